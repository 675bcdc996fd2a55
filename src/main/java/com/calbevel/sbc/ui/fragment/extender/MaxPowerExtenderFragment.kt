/*
 * Shows a screen with a single continue button. Its click branch is empty, so tapping it does
 * nothing in this fragment. The analytics hooks required by the base class are also empty, so this
 * screen records no events.
 */
package com.calbevel.sbc.ui.fragment.extender

import android.view.View
import android.widget.Button

import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.extendermodel.MaxPowerExtenderModel
import com.calbevel.sbc.mvp.presenter.extenderpresenter.MaxPowerExtenderPresenter
import com.calbevel.sbc.mvp.view.extenderview.MaxPowerExtenderView
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.screenmap.MaxPowerExtender

@MvpContract(model = MaxPowerExtenderModel::class,
    presenter = MaxPowerExtenderPresenter::class, screenMapEntry = MaxPowerExtender::class)
class MaxPowerExtenderFragment : MvpBaseFragment<MaxPowerExtenderModel,
        MaxPowerExtenderView, MaxPowerExtenderPresenter>(), MaxPowerExtenderView {

    override fun setupViews() {
        // The only view wired here; onClick matches this id and runs an empty branch.
        requireView().findViewById<Button>(R.id.btn_max_power_extender_continue).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Clicks on the continue button reach this empty branch, so no navigation or presenter
            // call follows.
            R.id.btn_max_power_extender_continue -> {
            }
        }
    }


    override fun layoutResId() = R.layout.fragment_max_power_extender

    override fun updateEventAttributes() {
    }

    override fun addEventAttributes(key: String, value: String) {

    }

    override fun trackScreenEntry(eventName: String?) {

    }

    override fun trackScreenExit(eventName: String?) {

    }

    override fun trackScreenHelp(eventName: String?) {

    }
}
