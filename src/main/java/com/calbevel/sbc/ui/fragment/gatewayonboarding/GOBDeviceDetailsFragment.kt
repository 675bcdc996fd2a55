/*
 * Shows a device details screen for the selected gateway. On setup it sets the activity toolbar
 * title and asks the presenter to update the view. The per-model callbacks each write a fixed
 * model label into the product text, and setCommonView fills the service and hardware spec texts
 * from Hawk storage and ArrisUtils. The toolbar close button belongs to the activity: this
 * fragment routes its clicks to a back press and hides it again in onDestroy.
 */
package com.calbevel.sbc.ui.fragment.gatewayonboarding

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.navigationdrawer.NavigationDrawerModel
import com.calbevel.sbc.mvp.presenter.navigationdrawer.NavigationDrawerPresenter
import com.calbevel.sbc.mvp.view.navigationdrawer.NavigationDrawerView
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.screenmap.NavigationDrawerFragment
import com.calbevel.sbc.utils.ArrisUtils
import com.orhanobut.hawk.Hawk

/**
 * The annotation ties this screen to the navigation drawer model, presenter and screen map entry.
 */
@MvpContract(model = NavigationDrawerModel::class, presenter = NavigationDrawerPresenter::class, screenMapEntry = NavigationDrawerFragment::class)
class GOBDeviceDetailsFragment : MvpBaseFragment<NavigationDrawerModel, NavigationDrawerView, NavigationDrawerPresenter>(), NavigationDrawerView, View.OnClickListener {
    override fun onClick(view: View?) {
        // A null view throws here. Click ids other than the toolbar close are ignored.
        when (view!!.id) {
            R.id.close -> activity?.onBackPressed()
        }
    }

    override fun setupViews() {
        // The toolbar title lives in the activity layout, so it is looked up through the activity
        // rather than this fragment's view.
        navigationListener.forDashboard.handleBottomBar(true)
        val txtToolbarTitle = requireActivity().findViewById<TextView>(R.id.txtToolBarTitle)
        txtToolbarTitle.text = getString(R.string.device_details)
        // The presenter is asked to update the view only after the title is set.
        presenter.updateView()
    }

    /**
     * Analytics and response callbacks required by the view interface are no-ops here.
     */
    override fun addEventAttributes(key: String, value: String) {}

    override fun trackScreenEntry(mReferrer: String?) {}

    override fun trackScreenExit(mReferrer: String?) {}


    override fun updateEventAttributes() {}
    override fun trackScreenHelp(mReferrer: String?) {}

    override fun showErrorResponse(response: String, apiType: String, errorCode: String) {}

    override fun showResponse(`object`: Any?, apiType: String) {}

    override fun uiChanges(screenDetail: OnboardingScreenDetailModel) {}

    /**
     * The G34, G36 and Puma6 callbacks change nothing, so the product text keeps whatever it
     * already showed.
     */
    @SuppressLint("SetTextI18n")
    override fun updateG34RouterViews() {

    }

    override fun updateG36RouterViews() {
    }


    override fun updateSB8300ModemViews() {
        requireView().findViewById<AppCompatTextView>(R.id.tv_product_details).text = "SB8300"
    }

    @SuppressLint("SetTextI18n")
    override fun updateSB6121ModemViews() {
        requireView().findViewById<AppCompatTextView>(R.id.tv_product_details).text = "SB6121"
    }

    override fun updateSB6141ModemViews() {
        requireView().findViewById<AppCompatTextView>(R.id.tv_product_details).text = "SB6141"
    }

    override fun updateSB6183ModemViews() {
        requireView().findViewById<AppCompatTextView>(R.id.tv_product_details).text = "SB6183"
    }

    override fun updateSB6190ModemViews() {
        requireView().findViewById<AppCompatTextView>(R.id.tv_product_details).text = "SB6190"
    }

    override fun updateSB8200ModemViews() {
        requireView().findViewById<AppCompatTextView>(R.id.tv_product_details).text = "SB8200"
    }

    override fun updateSBV2402ModemViews() {
        requireView().findViewById<AppCompatTextView>(R.id.tv_product_details).text = "SBV2402"
    }

    override fun updateSBV3202ModemViews() {
        requireView().findViewById<AppCompatTextView>(R.id.tv_product_details).text = "SBV3202"
    }

    override fun updateModemSB33Views() {
        requireView().findViewById<AppCompatTextView>(R.id.tv_product_details).text = "S33"
    }

    override fun updateT25ModemViews() {
        requireView().findViewById<AppCompatTextView>(R.id.tv_product_details).text = "T25"
    }


    /**
     * The white and black variants show the same label as their base model.
     */
    override fun updateSB6183WhiteModem() {
        requireView().findViewById<AppCompatTextView>(R.id.tv_product_details).text = "SB6183"
    }

    override fun updateSB6183BlackModem() {
        requireView().findViewById<AppCompatTextView>(R.id.tv_product_details).text = "SB6183"
    }

    override fun updateSB6190WhiteModem() {
        requireView().findViewById<AppCompatTextView>(R.id.tv_product_details).text = "SB6190"
    }

    override fun updateSB6190BlackModem() {
        requireView().findViewById<AppCompatTextView>(R.id.tv_product_details).text = "SB6190"
    }

    override fun updatePuma6RouterViews() {

    }

    override fun setOnClickListener() {
        // The close image is in the activity toolbar, not this fragment's layout, so the activity
        // is searched for it.
        requireActivity().findViewById<AppCompatImageView>(R.id.close).setOnClickListener(this)
    }

    @SuppressLint("SetTextI18n")
    override fun setCommonView() {
        // The ISP name is written only when Hawk has it; otherwise the service text is left
        // unchanged.
        if (Hawk.contains(Const.ISP_NAME)) {
            requireView().findViewById<AppCompatTextView>(R.id.tv_service_details).text =
                Hawk.get(Const.ISP_NAME)
        }
        if (ArrisUtils.isCableModem()) {
            // A cable modem with an empty selected model skips this branch and drops to the router
            // name fallback.
            if (ArrisUtils.getRouterSelectedModel().isNotEmpty()) {
                val cmHardwareSpec = ArrisUtils.getCMHardwareSpec(ArrisUtils.getRouterSelectedModel())
                // A stored hardware spec wins. If it is empty, the listed DOCSIS 3.0 models get
                // that string, and any other model gets the 3.1 string. For example, "SB6141" maps
                // to 3.0, and "SB8200" or "S33" maps to 3.1.
                if (cmHardwareSpec.isNotEmpty()
                ) requireView().findViewById<AppCompatTextView>(R.id.tv_hardware_spec_details).text =
                    cmHardwareSpec
                else {
                    when (ArrisUtils.getRouterSelectedModel()) {
                        "SB6121",
                        "SB6141",
                        "SB6183",
                        "SB6190",
                        "SBV2402",
                        "SBV3202" -> {
                            requireView().findViewById<AppCompatTextView>(R.id.tv_hardware_spec_details).text =
                                getString(R.string.docsis_3_0)
                        }
                        else -> {
                            requireView().findViewById<AppCompatTextView>(R.id.tv_hardware_spec_details).text =
                                getString(R.string.docsis_3_1)
                        }
                    }
                }
                // Returning here keeps the router name fallback from overwriting the spec just
                // written.
                return
            }
        }

        // No cable modem model selected: fall back to the stored router name
        if (Hawk.contains("ROUTER_NAME")) {
            requireView().findViewById<AppCompatTextView>(R.id.tv_hardware_spec_details).text =
                Hawk.get("ROUTER_NAME")
        }
    }

    /**
     * Layout inflated for this screen.
     */
    override fun layoutResId(): Int = R.layout.devicedetails_layout


    override fun onDestroy() {
        super.onDestroy()
        // The close button outlives this fragment because it belongs to the activity, so it is
        // hidden as the fragment is destroyed.
        val imgBtnToolbarBack = requireActivity().findViewById<AppCompatImageView>(R.id.close)
        imgBtnToolbarBack.visibility = View.GONE
    }

}
