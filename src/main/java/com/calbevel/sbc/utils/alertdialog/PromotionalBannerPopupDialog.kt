package com.calbevel.sbc.utils.alertdialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.android.cloudmodule.appconfig.DashboardAdObj
import com.android.cloudmodule.appconfig.Header
import com.android.cloudmodule.appconfig.PopupBanner
import com.calbevel.sbc.R
import com.calbevel.sbc.mvp.presenter.dashboard.GOBDashboardPresenter

/**
 * The promotional pass pop-ups: a dashboard card's "learn more" pop-up and the "don't show this
 * again" confirmation. What the user chooses goes to the dashboard presenter.
 */
object PromotionalBannerPopupDialog {

    /** Asks to hide the ad for good; ok hands it to the presenter as dismissed. */
    fun dismissThisAdConfirmationDialog(
        ad: DashboardAdObj, context: Context, presenter: GOBDashboardPresenter?, dashboardPresenter: Any?, isGateway: Boolean
    ) {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.error_dialog)
        dialog.setCancelable(false)
        dialog.findViewById<TextView>(R.id.error_header_dialog)!!.text = context.getString(R.string.promotional_dismiss_title)
        dialog.findViewById<TextView>(R.id.error_description)!!.text = context.getString(R.string.promotional_dismiss_message)
        val ok = dialog.findViewById<TextView>(R.id.ok_dialog)!!
        val cancel = dialog.findViewById<TextView>(R.id.cancel_dialog)!!
        ok.text = context.getString(R.string.ok)
        cancel.text = context.getString(R.string.cancel)
        ok.setOnClickListener {
            dialog.dismiss()
            if (isGateway) presenter?.onPromotionalContentDismiss(ad)
        }
        cancel.setOnClickListener { dialog.dismiss() }
        dialog.findViewById<View>(R.id.close_img)!!.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /** The card's pop-up: learn more, close, or hide the ad. */
    fun cardPopupTemplate(activity: Activity, presenter: GOBDashboardPresenter?, ad: DashboardAdObj, context: Context) {
        showPopup(context, cardPopup(ad),
            onLearnMore = { presenter?.onLearnMoreClicked(ad) },
            onClose = { presenter?.onCrossCloseClicked(ad) },
            onDismiss = { dismissThisAdConfirmationDialog(ad, context, presenter, null, true) })
    }

    /** A card's own pop-up, else one made of the card's headers, link and dismiss word. */
    fun cardPopup(ad: DashboardAdObj): PopupBanner =
        ad.popupTemplate ?: PopupBanner(h1 = ad.header1, h2 = ad.header2, link1 = ad.link1, dismissButton = ad.dismissButton)

    /** A banner pop-up with its headers, a learn-more link and a dismiss word. */
    fun showPopup(context: Context, banner: PopupBanner, onLearnMore: () -> Unit, onClose: () -> Unit, onDismiss: () -> Unit) {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.promotional_popup_dialog)
        dialog.setCancelable(false)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        fun show(id: Int, header: Header?) = dialog.findViewById<TextView>(id)!!.apply {
            text = header?.text ?: ""
            visibility = if (header?.text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        show(R.id.popupH1, banner.h1)
        show(R.id.popupH2, banner.h2)
        show(R.id.popupH3, banner.h3)
        show(R.id.popupDismiss, banner.dismissButton).setOnClickListener {
            dialog.dismiss()
            onDismiss()
        }
        dialog.findViewById<TextView>(R.id.popupLearnMore)!!.apply {
            text = banner.link1?.text ?: context.getString(R.string.learn_more)
            setOnClickListener {
                dialog.dismiss()
                onLearnMore()
            }
        }
        dialog.findViewById<View>(R.id.popupClose)!!.setOnClickListener {
            dialog.dismiss()
            onClose()
        }
        dialog.show()
    }
}
