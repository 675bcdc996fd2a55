/*
 * Handles a device click by posting a DeviceDetailsEvent on the default EventBus.
 */
package com.calbevel.sbc.ui.fragment.gatewayonboarding

import android.view.View
import com.calbevel.sbc.database.entity.DeviceInfoDB
import com.calbevel.sbc.ui.events.DeviceDetailsEvent
import com.calbevel.sbc.utils.NetworkUtil
import org.greenrobot.eventbus.EventBus

internal class DeviceClickListener(private val device: DeviceInfoDB) : View.OnClickListener {
    override fun onClick(view: View) {
        // A failed internet check or a null macaddress drops the click silently, and the posted
        // event carries no device data.
        if (NetworkUtil.internetCheck() && device.macaddress != null)
            EventBus.getDefault().post(DeviceDetailsEvent())
    }
}
