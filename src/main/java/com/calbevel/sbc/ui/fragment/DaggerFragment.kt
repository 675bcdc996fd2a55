/*
 * A base fragment that, on attach, takes the host activity as its navigation listener if it
 * implements BaseNavigationListener and has the application component inject its services. It also
 * keeps a flag that is false from onCreate until the first onDestroyView, and true while the
 * fragment instance outlives its view, as on the back stack.
 */
package com.calbevel.sbc.ui.fragment

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.android.cloudmodule.analytics.AnalyticsManager
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.services.ServiceManager
import com.calbevel.sbc.ui.listeners.BaseNavigationListener
import javax.inject.Inject

open class DaggerFragment : Fragment() {
    /**
     * Subclasses can read this when their view is rebuilt for an existing instance.
     */
    protected var isRestoredFromBackStack: Boolean = false
    lateinit var navigationListener: BaseNavigationListener

    // For callers that ask through Java-style getters (here and for analyticsManager below); the
    // JVM names keep them apart from the properties' own getters.
    @JvmName("navigationListenerOf")
    fun getNavigationListener() = navigationListener

    @Inject
    lateinit var mServiceManager: ServiceManager
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject
    lateinit var analyticsManager : AnalyticsManager

    @JvmName("analyticsManagerOf")
    fun getAnalyticsManager() = analyticsManager

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the host does not implement the interface, navigationListener stays uninitialized,
        // and reading it throws.
        if (activity is BaseNavigationListener) {
            navigationListener = activity as BaseNavigationListener
        }
        // sAppComponent must be set before any fragment attaches, or !! throws; injection happens
        // here, before onCreate.
        ArrisApplication.sAppComponent!!.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isRestoredFromBackStack = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        isRestoredFromBackStack = true
    }
}
