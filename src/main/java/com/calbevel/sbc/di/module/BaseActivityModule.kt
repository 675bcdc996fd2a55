/*
 * Dagger module built around one BaseActivity. It exposes the activity as BaseActivityView, so the
 * Bluetooth and location receivers depend only on that view type.
 */
package com.calbevel.sbc.di.module

import com.calbevel.sbc.R
import com.calbevel.sbc.mvp.view.blescanview.BaseActivityView
import com.calbevel.sbc.ui.activity.BaseActivity
import com.calbevel.sbc.utils.bluetoothutils.BluetoothReceiver
import com.calbevel.sbc.utils.locationutils.LocationReceiver
import dagger.Module
import dagger.Provides

@Module
class BaseActivityModule(val baseActivity: BaseActivity) {

    @Provides
    internal fun baseActivityView() : BaseActivityView{
        return baseActivity
    }

    @Provides
    fun provideBluetoothStateReciever(baseActivityView: BaseActivityView): BluetoothReceiver {
        // The receiver also gets the id of the activity's container layout.
        return BluetoothReceiver(baseActivityView, R.id.container)
    }

    @Provides
    fun provideLocationReciever(baseActivityView: BaseActivityView): LocationReceiver {
        // LocationReceiver takes both the view interface and the concrete activity.
        return LocationReceiver(baseActivityView, baseActivity)
    }

}
