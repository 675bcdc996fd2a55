/*
 * Shows the network map screen through the base activity's layout setup. It passes the network map
 * title and logs creation with that same string.
 */
package com.calbevel.sbc.ui.activity.dashboard

import android.os.Bundle
import com.calbevel.sbc.R
import com.calbevel.sbc.ui.activity.BaseActivity
import com.calbevel.sbc.utils.ArrisLog
import com.calbevel.sbc.utils.TagUtil

class NetworkMapActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // This base-class overload takes the layout and a title string instead of the plain
        // Bundle-only call.
        super.onCreate(savedInstanceState, R.layout.activity_networkmap, getString(R.string.get_network_map_all))
        ArrisLog.saveLog(TagUtil.shortFrom(this), "OnCreate",
                getString(R.string.get_network_map_all))
    }
}
