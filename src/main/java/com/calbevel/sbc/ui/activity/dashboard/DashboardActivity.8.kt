package com.calbevel.sbc.ui.activity.dashboard

import android.os.Handler
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.calbevel.sbc.R
import com.calbevel.sbc.mvp.view.OnDismissEulaMessage
import com.calbevel.sbc.mvp.view.OnLoadFragment
import com.calbevel.sbc.ui.activity.BaseActivity
import com.calbevel.sbc.ui.fragment.DaggerFragment
import com.calbevel.sbc.ui.listeners.navigation.DashboardNavigationListener
import com.google.android.material.navigation.NavigationView

// This file shows part 9 of 17 of the DashboardActivity class. It handles the tutorial
// steps and adds fragments to the dashboard with back stack tracking.
// Members used here that are declared in other parts:
//   private fun onBackStackChangedEvent()
//   private fun handleExpandTutorial()
//   private fun handleTotalDeviceTutorial()
//   private fun handleSatelliteTutorial()
//   private fun handleNotificationTutorial()
//   private fun handleWelcomeTutorial()
//   private fun handleMenuTutorial()
//   private fun handleParentalControlTutorial()
class DashboardActivity : BaseActivity(),
    View.OnClickListener,
    OnDismissEulaMessage,
    OnLoadFragment,
    DashboardNavigationListener,
    NavigationView.OnNavigationItemSelectedListener {

    private var counter: Int = 0

    override fun loadFragmentAdd(loadFragment: DaggerFragment) {
        try {
            // A fragment that is already visible is not added a second time.
            if (!loadFragment.isVisible) {
                val fragTransactionBottom = supportFragmentManager.beginTransaction()
                // The class's simple name serves as both the fragment tag and the back stack entry
                // name.
                fragTransactionBottom.add(R.id.contentFrame, loadFragment, loadFragment.javaClass.simpleName)
                fragTransactionBottom.addToBackStack(loadFragment.javaClass.simpleName)
                fragTransactionBottom.commit()
                supportFragmentManager.addOnBackStackChangedListener(backStackListener)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * This is set at construction, so it exists before loadFragmentAdd can first run.
     */
    private val backStackListener: FragmentManager.OnBackStackChangedListener =
        FragmentManager.OnBackStackChangedListener { onBackStackChangedEvent() }

    /**
     * Shows the tutorial step for the given counter after a delay; a counter past the
     * last step skips the tutorial.
     *
     * @param step the tutorial step to show
     */
    fun setTutorialView(step: Int) {
        when (step) {
            0 -> {
                // Handler() binds to the calling thread's Looper, so this must be called on a
                // thread that has one, such as the main thread.
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        handleWelcomeTutorial()
                    }
                }, 600)
            }
            else -> {
                // Step 0 leaves counter unchanged. Every other value is stored, including negative
                // ones and those past the last step.
                counter = step
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        when (step) {
                            1 -> {
                                handleMenuTutorial()
                            }
                            2 -> {
                                handleNotificationTutorial()
                            }
                            3 -> {
                                handleSatelliteTutorial()
                            }
                            4 -> {
                                handleExpandTutorial()
                            }
                            5 -> {
                                handleTotalDeviceTutorial()
                            }
                            6 -> {
                                handleParentalControlTutorial()
                            }
                        }
                    }
                }, 3000)
            }
        }

        // Steps above 6 still go through the else branch, so counter takes the value and a delayed
        // run that matches no case is posted. The skip click itself fires at once, not after the
        // delay.
        if (step > 6) {
            findViewById<TextView>(R.id.txt_tutorial_skip)?.performClick()
        }
    }
}
