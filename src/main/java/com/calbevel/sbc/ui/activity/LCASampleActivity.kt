/*
 * Activity that inflates its layout with the module title through the base class. As a network map
 * navigation listener, it opens the network map activity whenever asked.
 */
package com.calbevel.sbc.ui.activity

import android.os.Bundle
import com.calbevel.sbc.R
import com.calbevel.sbc.ui.activity.dashboard.NetworkMapActivity
import com.calbevel.sbc.ui.listeners.navigation.NetworkMapNavigationListener

class LCASampleActivity: BaseActivity() , NetworkMapNavigationListener{
    override fun showNetworkMap() {
        showActivity(NetworkMapActivity::class.java)
    }
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState, R.layout.activity_lca_sample, getString(R.string.lca_module))
    }

}
