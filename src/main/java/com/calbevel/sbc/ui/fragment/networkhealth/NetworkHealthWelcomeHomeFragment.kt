/*
 * Runs a two-page welcome pager for network health and then hands off to
 * NetworkHealthDashboardFragment. onViewCreated builds a ViewPagerAdapterExtension holding two
 * NetworkHealthWelcomeFragment pages, attaches it to the ViewPager, registers this fragment as
 * page-change and click listener, and draws the indicator for page 0. Each page selection tells
 * that page's fragment which position it is on and rebuilds the dots and button labels through
 * addNetworkBottomDots, which calls handleButtons. Continue moves from page 0 to page 1; on page 1
 * it stores false under "network_health_first_time" with Hawk and opens the dashboard, while Skip
 * opens the dashboard without storing that flag.
 */
package com.calbevel.sbc.ui.fragment.networkhealth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.calbevel.sbc.R
import com.calbevel.sbc.ui.activity.dashboard.DashboardActivity
import com.calbevel.sbc.ui.adapters.ViewPagerAdapterExtension
import com.calbevel.sbc.ui.fragment.DaggerFragment
import com.orhanobut.hawk.Hawk

class NetworkHealthWelcomeHomeFragment : DaggerFragment(),
    View.OnClickListener, ViewPager.OnPageChangeListener {
    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    override fun onPageSelected(position: Int) {

        // The adapter is only assigned in onViewCreated, so a page event before that returns
        // without touching the dots.
        val adapter = this.adapter ?: return
        // The cast holds because onViewCreated registers only NetworkHealthWelcomeFragment pages;
        // registering any other page type would make this line throw ClassCastException.
        val fragment = adapter.getRegisteredFragment(position) as NetworkHealthWelcomeFragment
        fragment.updateViewItems(position)

        addNetworkBottomDots(position)


    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onClick(v: View?) {
        val id = v?.id ?: return

        when(id) {

            R.id.txtSkip -> {
                navigateToDashboard()
            }

            R.id.btnContinue -> {
                // Only page 0 counts as the first step. With two pages, Continue on page 0 sets
                // the item to 0 + 1 = 1, and ViewPager then reports the change through
                // onPageSelected, which redraws the dots and labels. Continue on page 1 takes the
                // else branch.
                val isFirstTime = requireView().findViewById<ViewPager>(R.id.nwWelcomeViewPager)?.currentItem == 0
                if(isFirstTime) {
                    requireView().findViewById<ViewPager>(R.id.nwWelcomeViewPager).currentItem =
                        requireView().findViewById<ViewPager>(R.id.nwWelcomeViewPager).currentItem + 1
                } else {
                    // The flag is written only when the user finishes through Continue on the last
                    // page; the Skip path in onClick leaves it unchanged.
                    Hawk.put("network_health_first_time", false)
                    navigateToDashboard()

                }
            }
            else -> {}
        }
    }

    private fun navigateToDashboard() {
        val activity = this.activity
        // The back stack is cleared only when the host is DashboardActivity; under any other host
        // the replace below still runs, on top of the existing stack.
        if (activity is DashboardActivity) {
            activity.clearFragmentBackStack()
        }
        navigationListener.forDashboard.loadFragmentReplace(NetworkHealthDashboardFragment())
    }

    private var adapter: ViewPagerAdapterExtension? = null

    /**
     * One slot per pager page. The loop in addNetworkBottomDots walks these indices, so the array
     * size sets the number of dots drawn, whatever the adapter holds.
     */
    private val networkDots = arrayOfNulls<TextView>(2)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(
            R.layout.fragment_networkhealth_welcome_home,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter = ViewPagerAdapterExtension(childFragmentManager)


        adapter?.addFragment(NetworkHealthWelcomeFragment(), "")
        adapter?.addFragment(NetworkHealthWelcomeFragment(), "")

        requireView().findViewById<ViewPager>(R.id.nwWelcomeViewPager).adapter = adapter

        requireView().findViewById<ViewPager>(R.id.nwWelcomeViewPager).addOnPageChangeListener(this)

        requireView().findViewById<Button>(R.id.btnContinue).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.txtSkip).setOnClickListener(this)





        // The initial page is not reported through onPageSelected, so the dots and button labels
        // for page 0 are drawn here once.
        addNetworkBottomDots(0)
    }


    private fun addNetworkBottomDots(currentPage: Int) {

        handleButtons(currentPage)


        // Every call creates fresh TextViews, so the old dots are removed first; without this each
        // page change would append two more dots.
        requireView().findViewById<LinearLayout>(R.id.layoutDots).removeAllViews()

        for (i in networkDots.indices) {
            networkDots[i] = TextView(requireContext())
            networkDots[i]?.text = ""






            networkDots[i]?.textSize = this.context?.resources?.getDimension(R.dimen.text_button_small)!!
            val params = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
            // Each dot gets the half margin, truncated to whole pixels, on its left and right and
            // none above or below, spacing the dots evenly in the row.
            params.setMargins(this.context?.resources?.getDimension(R.dimen.default_half_margin)!!.toInt(), 0,
                this.context?.resources?.getDimension(R.dimen.default_half_margin)!!.toInt(), 0)

            networkDots[i]?.layoutParams = params



            // Exactly one dot is active. For currentPage 1, dot 0 gets the inactive drawable and
            // dot 1 the active one.
            if (i == currentPage) {
                networkDots[i]?.setBackgroundResource(R.drawable.ic_grey_pager_active)
            } else {
                networkDots[i]?.setBackgroundResource(R.drawable.ic_grey_pager_inactive)
            }

            requireView().findViewById<LinearLayout>(R.id.layoutDots).addView(networkDots[i])
        }
    }

    /**
     * Position 0 shows the next label and the Skip link. Any other position shows the got-it label
     * and makes Skip INVISIBLE, which unlike GONE keeps its space in the layout.
     */
    private fun handleButtons(position: Int) {

        if (position == 0) {
            requireView().findViewById<Button>(R.id.btnContinue).text = getText(R.string.next_button_text)
            requireView().findViewById<TextView>(R.id.txtSkip).visibility = View.VISIBLE
        } else {
            requireView().findViewById<Button>(R.id.btnContinue).text = getText(R.string.got_it_button_text)
            requireView().findViewById<TextView>(R.id.txtSkip).visibility = View.INVISIBLE
        }
    }


    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to this screen applies handleBottomBar(false)
        // again.
        navigationListener.forDashboard.handleBottomBar(false)
    }

}
