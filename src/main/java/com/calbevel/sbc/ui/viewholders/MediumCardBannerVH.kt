/*
 * Fills one medium promotional banner card from a DashboardAd: header, offer, link and dismiss
 * texts, card and button tints, a product logo and a banner image. The constructor attaches one
 * shared click listener to the remove, learn-more and dismiss views. onBindView then stores the
 * bound ad in each of those views' tags, so that one listener can tell which ad was tapped. Image
 * paths come from the application's config manager, keyed by the modem model saved in Hawk under
 * SELECTED_MODEM.
 */
package com.calbevel.sbc.ui.viewholders

import android.graphics.Color
import android.graphics.PorterDuff
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentActivity

import com.android.cloudmodule.appconfig.AppConfigType
import com.android.cloudmodule.appconfig.DashboardAd
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.R
import com.calbevel.sbc.utils.ArrisUtils
import com.orhanobut.hawk.Hawk

import java.util.ArrayList

/**
 * activity is nullable here, but onBindView dereferences it with !! when it resolves the banner
 * image, so a null activity throws there.
 */
class MediumCardBannerVH(
    itemView: View,
    listener: View.OnClickListener,
    private val activity: FragmentActivity?,
    private val mBannerList: ArrayList<DashboardAd>
) : ViewHolder(itemView) {

    /**
     * Views are looked up once per holder; the later !! uses assume the layout holds each of these
     * ids, or a NullPointerException is thrown.
     */
    private var rootLayout: CardView? = this.itemView.findViewById(R.id.rootLayout)
    private var tvOfferDetail: TextView? = itemView.findViewById(R.id.tvOfferDetail)
    private var tvDontWantToSeeThis: TextView? = itemView.findViewById(R.id.tvDontWantToSeeThis)
    private var tvLearnMore: TextView? = itemView.findViewById(R.id.tvLearnMore)
    private var tvAddName: TextView? = itemView.findViewById(R.id.tvAddName)
    private var ivRemove: ImageView? = itemView.findViewById(R.id.ivRemove)
    private var ivPromotional: ImageView? = itemView.findViewById(R.id.ivPromotional)
    private var progressBar: ProgressBar? = itemView.findViewById(R.id.progressPromotional)
    private var ivProductLogo: ImageView? = itemView.findViewById(R.id.ivProductLogo)

    init {
        ivRemove!!.setOnClickListener(listener)
        tvLearnMore!!.setOnClickListener(listener)
        tvDontWantToSeeThis!!.setOnClickListener(listener)
    }

    /**
     * Each text and color is set in both branches because RecyclerView reuses holders, and a view
     * left untouched would keep the previous ad's value.
     */
    override fun onBindView(item: Any, index: Int) {

        rootLayout?.let { ArrisUtils.setLayoutWidth(it, index, activity, mBannerList) }

        // Throws ClassCastException for any item that is not a DashboardAd; after this line item
        // is smart-cast for the rest of the method.
        item as DashboardAd

        // The tags are refreshed on every bind so they hold the ad now shown, not the one this
        // recycled holder showed before.
        ivRemove!!.tag = item
        tvLearnMore!!.tag = item
        tvDontWantToSeeThis!!.tag = item

        // TextUtils.isEmpty is true for null as well as "", so a missing header1 and a missing
        // text both clear the view.
        if (!TextUtils.isEmpty(item.header1?.text)) {
            tvAddName!!.text = item.header1?.text
        } else {
            tvAddName!!.text = ""
        }

        if (!TextUtils.isEmpty(item.header2?.text)) {
            tvOfferDetail!!.text = item.header2?.text
        } else {
            tvOfferDetail!!.text = ""
        }

        if (!TextUtils.isEmpty(item.link1?.text)) {
            tvLearnMore!!.text = item.link1?.text
        } else {
            tvLearnMore!!.text = ""
        }

        if (!TextUtils.isEmpty(item.dismissButton?.text)) {
            tvDontWantToSeeThis!!.text = item.dismissButton?.text
        } else {
            tvDontWantToSeeThis!!.text = ""
        }

        //Set layout background color
        if (!TextUtils.isEmpty(item.bgColor)) {
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException otherwise; SRC_IN keeps the background's shape and alpha
            // but replaces its color with the tint.
            rootLayout!!.background.setTint(Color.parseColor(item.bgColor))
            rootLayout!!.background.setTintMode(PorterDuff.Mode.SRC_IN)
        } else {
            rootLayout!!.background.setTint(this.itemView.context.getColor(R.color.app_theme))
            rootLayout!!.background.setTintMode(PorterDuff.Mode.SRC_IN)
        }

        //Set header text color
        if (!TextUtils.isEmpty(item.header1?.linkColor)) {
            // Header texts fall back to black when no color is given, while the link and dismiss
            // texts fall back to app_theme.
            tvAddName!!.setTextColor(Color.parseColor(item.header1?.linkColor))
        } else {
            tvAddName!!.setTextColor(this.itemView.context.getColor(R.color.black))
        }

        if (!TextUtils.isEmpty(item.header2?.linkColor)) {
            tvOfferDetail!!.setTextColor(Color.parseColor(item.header2?.linkColor))
        } else {
            tvOfferDetail!!.setTextColor(this.itemView.context.getColor(R.color.black))
        }

        //Set link button color
        if (!TextUtils.isEmpty(item.link1?.bgColor)) {
            tvLearnMore!!.background.setTint(Color.parseColor(item.link1?.bgColor))
            tvLearnMore!!.background.setTintMode(PorterDuff.Mode.SRC_IN)
        } else {
            tvLearnMore!!.background.setTint(this.itemView.context.getColor(R.color.app_theme))
            tvLearnMore!!.background.setTintMode(PorterDuff.Mode.SRC_IN)
        }

        //Set link text color
        if (!TextUtils.isEmpty(item.link1?.linkColor)) {
            tvLearnMore!!.setTextColor(Color.parseColor(item.link1?.linkColor))
        } else {
            tvLearnMore!!.setTextColor(this.itemView.context.getColor(R.color.app_theme))
        }

        //Set dismiss text color
        if (!TextUtils.isEmpty(item.dismissButton?.linkColor)) {
            tvDontWantToSeeThis!!.setTextColor(Color.parseColor(item.dismissButton?.linkColor))
        } else {
            tvDontWantToSeeThis!!.setTextColor(this.itemView.context.getColor(R.color.app_theme))
        }

        //Set Logo
        val appConfigManager = ArrisApplication.getInstance().appConfigManager
        // Hawk returns "" when no modem has been saved, and that value goes to the path resolver
        // unchanged.
        var modelSelected: String = Hawk.get("SELECTED_MODEM", "")
        var logoPath = appConfigManager.resolveImagePath(
            AppConfigType.PROMOTIONAL_CONTENT_LOGO_IMAGE,
            "logo", modelSelected
        )
        ivProductLogo?.let { ArrisUtils.showSVGImage(logoPath, it) }

        //Set image
        var deviceType = ArrisUtils.getDeviceDensityString(activity!!, "IDG")
        // The user type is prefixed with "ut-" and passed as the last part of the template image
        // lookup.
        var customUserType = "ut-" + ArrisUtils.getPPTUserType()
        modelSelected = Hawk.get("SELECTED_MODEM", "")
        var filePath = ArrisApplication.getInstance().appConfigManager.resolveTemplateImagePath(AppConfigType.PROMOTIONAL_CONTENT_PROD_IMAGE,
            deviceType, modelSelected, "banner",customUserType)
        // The banner image loads only when the progressPromotional view is present.
        progressBar?.let { ArrisUtils.showPNGImage(filePath, it, ivPromotional) }

    }
}
