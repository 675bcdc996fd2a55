/*
 * Posts a DeviceDetailsEvent on the default EventBus when the view is clicked, but only if the
 * connectivity check passes and the device has a MAC address.
 */
package com.calbevel.sbc.ui.fragment.networktopology

import android.view.View
import com.calbevel.sbc.database.entity.DeviceInfoDB
import com.calbevel.sbc.ui.events.DeviceDetailsEvent
import com.calbevel.sbc.utils.NetworkUtil
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus

internal class DeviceClickListener(private val device: Ref.ObjectRef<*>):
    View.OnClickListener {
    override fun onClick(v: View?) {
        // The connectivity check runs first, so clicks while offline skip the DeviceInfoDB cast.
        if (NetworkUtil.internetCheck() && (device.element as DeviceInfoDB).macaddress!= null)
            EventBus.getDefault().post(DeviceDetailsEvent())

    }
}
