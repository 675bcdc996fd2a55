/*
 * Success step of BLE device registration. Setup reports this screen's alias to the presenter as
 * the last BLE screen and wires the continue button, which asks the presenter to navigate to
 * placement. A GATT disconnect is forwarded to the presenter, and the other view callbacks,
 * including all tracking hooks, are empty.
 */
package com.calbevel.sbc.ui.fragment.bleonboarding.bledeviceregister

import android.view.View
import android.widget.Button
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.bledeviceregistermodel.RegisterSuccessModel
import com.calbevel.sbc.mvp.presenter.bledeviceregisterpresenter.RegisterSuccessPresenter
import com.calbevel.sbc.mvp.view.bledeviceregisterview.RegisterSuccessView
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.screenmap.RegisterSuccess

@MvpContract(
    model = RegisterSuccessModel::class,
    presenter = RegisterSuccessPresenter::class,
    screenMapEntry = RegisterSuccess::class
)
class RegisterSuccessFragment(
) : MvpBaseFragment<RegisterSuccessModel, RegisterSuccessView, RegisterSuccessPresenter>(),
    RegisterSuccessView {
    override fun setupViews() {
        // The screen id alias is recorded through lastBLEScreen before the click listener is
        // attached, so it is already set when the continue button can first be pressed.
        presenter.lastBLEScreen(presenter.getScreenMapEntry().screenId.alias)
        requireView().findViewById<Button>(R.id.btn_register_success_continue)
            .setOnClickListener(this)
    }

    /**
     * A null view yields Unit through the elvis, and any id other than the continue button falls
     * through the when and does nothing.
     */
    override fun onClick(view: View?) = view?.run {
        when (view.id) {
            R.id.btn_register_success_continue -> {
                presenter.navigateToPlacement()
            }
        }
    } ?: Unit


    override fun layoutResId(): Int = R.layout.fragment_register_success
    override fun errorGATTDisconnected() {
       presenter.errorGATTDisconnected()
    }
    override fun failToStopBLE(service: String, charValue: String) {}
    override fun reConnectionRequest() {
      
    }

    override fun bluetoothdisable() {
      
    }

    override fun serviceDisconnected() {
       
    }

    override fun updateEventAttributes() {}
    override fun trackScreenEntry(screenid: String?) {}
    override fun trackScreenExit(screenid: String?) {}
    override fun trackScreenHelp(screenid: String?) {}
    override fun addEventAttributes(key: String, value: String) {}
}
