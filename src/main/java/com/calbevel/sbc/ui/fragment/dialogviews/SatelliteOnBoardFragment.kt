/*
 * Shows a dialog with a header and a description taken from its arguments. The user cannot cancel
 * it and can close it only through its OK or close button. When its display type is "HOME",
 * closing it also stores false under a Hawk key.
 */
package com.calbevel.sbc.ui.fragment.dialogviews

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.DialogFragment
import com.calbevel.sbc.R
import com.orhanobut.hawk.Hawk

class SatelliteOnBoardFragment : DialogFragment(), View.OnClickListener {

    companion object {
        private val ERROR_HEADER = "ERROR_HEADER"
        private val ERROR_DESCRIPTION = "ERROR_DESCRIPTION"
        private val DISPLAY_TYPE = "DISPLAY_TYPE"


        /**
         * The values go into the arguments Bundle rather than fields, so they survive fragment
         * re-creation; build the fragment through this method so onViewCreated and onClick can
         * find them.
         */
        fun newInstance(header: String, description:String, displayType: String): SatelliteOnBoardFragment {
            val args = Bundle()
            args.putString(ERROR_HEADER, header)

            args.putString(DISPLAY_TYPE, displayType)
            args.putString(ERROR_DESCRIPTION, description)
            val fragment = SatelliteOnBoardFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.satellite_onbard_dialog, container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back presses and taps outside do not dismiss the dialog, so the two buttons are the only
        // way to close it.
        isCancelable = false

        // Without arguments, getString yields null and the header and description show blank.
        this.view!!.findViewById<TextView>(R.id.error_header_dialog).text = arguments?.getString(ERROR_HEADER,"")

        this.view!!.findViewById<TextView>(R.id.error_description).text = arguments?.getString(ERROR_DESCRIPTION,"")
        this.view!!.findViewById<TextView>(R.id.ok_dialog).setOnClickListener(this)

        this.view!!.findViewById<AppCompatImageView>(R.id.cancel_dialog).setOnClickListener(this)

    }

    override fun onClick(v: View?) {
        // Both buttons share this handler; only the "HOME" type writes false to Hawk before
        // dismissing.
        if(arguments?.getString(DISPLAY_TYPE,"") == "HOME") {
            Hawk.put("SATELLITE_ONBOARD_HOME_DIALOG",false)
        }
        dialog?.dismiss()
    }





}
