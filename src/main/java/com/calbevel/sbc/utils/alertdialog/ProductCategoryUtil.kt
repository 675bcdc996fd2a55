/*
 * Shows a simple information dialog on the shared error layout. The caller's header, message and
 * OK label are filled in, and the alert image and cancel button are hidden. Every control only
 * dismisses the dialog and gives no callback to the caller.
 */
package com.calbevel.sbc.utils.alertdialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.calbevel.sbc.R

open class ProductCategoryUtil {


	fun infoDialog(context: Context, errorMessage: String, headerMessage: String, okMessage: String, cancelMessage: String) {
		val alertDialog = Dialog(context)
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
		alertDialog.setContentView(R.layout.error_dialog)
		// Because the dialog can't be cancelled, back presses and outside taps do nothing; the
		// user must tap OK or the close icon.
		alertDialog.setCancelable(false)
		val errorHeader: TextView = alertDialog.findViewById(R.id.error_header)
		val errorDescription: TextView = alertDialog.findViewById(R.id.error_description)
		val okButton: TextView = alertDialog.findViewById(R.id.ok)
		val cancelButton: TextView = alertDialog.findViewById(R.id.cancel)
		val closeIcon: AppCompatImageView = alertDialog.findViewById(R.id.close)
		val alertImage: AppCompatImageView = alertDialog.findViewById(R.id.alert_image)
		errorDescription.text = errorMessage
		okButton.text = okMessage
		cancelButton.text = cancelMessage
		errorHeader.text = headerMessage
		// Unlike the network warnings, the alert image is hidden here, so the dialog shows only
		// text and the OK button.
		alertImage.visibility = View.GONE
		cancelButton.visibility = View.GONE

		okButton.setOnClickListener {
			alertDialog.dismiss()
		}

		cancelButton.setOnClickListener {
			alertDialog.dismiss()
		}
		closeIcon.setOnClickListener {
			alertDialog.dismiss()
		}
		alertDialog.show()
	}
}
