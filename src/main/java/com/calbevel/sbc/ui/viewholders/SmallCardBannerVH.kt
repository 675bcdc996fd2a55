/*
 * Fills one small promotional banner card from a DashboardAd with a header, a know-more link, card
 * and link tints and a banner image. The constructor attaches one shared click listener to the
 * know-more and remove views. onBindView stores the bound ad in both views' tags so that listener
 * can tell which ad was tapped. Unlike the medium card, it shows no logo or dismiss text and
 * passes the fixed "IDG" as the device type instead of a density string, so activity is never
 * dereferenced here.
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

class SmallCardBannerVH(
    itemView: View,
    listener: View.OnClickListener,
    private val activity: FragmentActivity?,
    private val mBannerList: ArrayList<DashboardAd>
) : ViewHolder(itemView) {

    private var rootLayout: CardView? = this.itemView.findViewById(R.id.rootLayout)
    private var tvKnowMore: TextView? = itemView.findViewById(R.id.tvKnowMore)
    private var tvAddName: TextView? = itemView.findViewById(R.id.tvAddName)
    private var ivRemove: ImageView? = itemView.findViewById(R.id.ivRemove)
    private var ivPromotional: ImageView? = itemView.findViewById(R.id.ivPromotional)
    private var progressBar: ProgressBar? = itemView.findViewById(R.id.progressPromotional)

    init {
        tvKnowMore!!.setOnClickListener(listener)
        ivRemove!!.setOnClickListener(listener)
    }

    override fun onBindView(item: Any, index: Int) {

        rootLayout?.let { ArrisUtils.setLayoutWidth(it, index, activity, mBannerList) }

        // Throws ClassCastException if item is not a DashboardAd; the tags are reset on every bind
        // because the holder is recycled.
        item as DashboardAd
        ivRemove!!.setTag(item)
        tvKnowMore!!.setTag(item)

        //Set layout background color
        if (!TextUtils.isEmpty(item.bgColor)) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot read, so a
            // malformed color aborts the bind.
            rootLayout!!.background.setTint(Color.parseColor(item.bgColor))
            rootLayout!!.background.setTintMode(PorterDuff.Mode.SRC_IN)
        } else {
            rootLayout!!.background.setTint(this.itemView.context.getColor(R.color.app_theme))
            rootLayout!!.background.setTintMode(PorterDuff.Mode.SRC_IN)
        }

        // Defaults differ from the medium card: header and link text fall back to app_theme, and
        // the link background falls back to white.
        if (!TextUtils.isEmpty(item.header1?.linkColor)) {
            tvAddName!!.setTextColor(Color.parseColor(item.header1?.linkColor))
        } else {
            tvAddName!!.setTextColor(this.itemView.context.getColor(R.color.app_theme))
        }

        if (!TextUtils.isEmpty(item.link1?.linkColor)) {
            tvKnowMore!!.setTextColor(Color.parseColor(item.link1?.linkColor))
        } else {
            tvKnowMore!!.setTextColor(this.itemView.context.getColor(R.color.app_theme))
        }

        if (!TextUtils.isEmpty(item.link1?.bgColor)) {
            tvKnowMore!!.background.setTint(Color.parseColor(item.link1?.bgColor))
            tvKnowMore!!.background.setTintMode(PorterDuff.Mode.SRC_IN)
        } else {
            tvKnowMore!!.background.setTint(this.itemView.context.getColor(R.color.white))
            tvKnowMore!!.background.setTintMode(PorterDuff.Mode.SRC_IN)
        }

        // Each text is cleared when missing, so a recycled holder does not keep the previous ad's
        // header or link label.
        if (!TextUtils.isEmpty(item.header1?.text)) {
            tvAddName!!.text = item.header1?.text
        } else {
            tvAddName!!.setText("")
        }

        if (!TextUtils.isEmpty(item.link1?.text)) {
            tvKnowMore!!.text = item.link1?.text
        } else {
            tvKnowMore!!.setText("")
        }

        var customUserType = "ut-" + ArrisUtils.getPPTUserType()

        val appConfigManager = ArrisApplication.getInstance().appConfigManager
        var modelSelected: String = Hawk.get("SELECTED_MODEM", "")
        // The modem model from Hawk defaults to "", and the user type is sent as "ut-" followed by
        // getPPTUserType().
        var filePath = appConfigManager.resolveTemplateImagePath(AppConfigType.PROMOTIONAL_CONTENT_PROD_IMAGE,
            "IDG", modelSelected, "banner",customUserType)
        progressBar?.let { ArrisUtils.showPNGImage(filePath, it, ivPromotional) }


    }
}
