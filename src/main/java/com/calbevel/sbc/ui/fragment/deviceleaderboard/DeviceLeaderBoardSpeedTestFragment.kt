/*
 * Lists the saved speed-test history inside the shared statistics dialog layout, in a fragment
 * tied to MultiSpeedTestModel and SpeedTestPresenter through the MvpContract annotation.
 * setupViews does all the work: it hides the host activity's toolbar, footer, menu and other
 * chrome, and sets the toolbar title to the home string. It then hides the layout's heading,
 * spinner and third column, and asks the presenter for history through dbHelper. A non-empty list
 * is sorted and shown through SpeedTestDialogAdapter in a LinearLayoutManager; an empty list hides
 * the recycler. The tracking, event and click overrides are all empty.
 */
package com.calbevel.sbc.ui.fragment.deviceleaderboard

import android.util.DisplayMetrics
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.speedtest.MultiSpeedTestModel
import com.calbevel.sbc.mvp.presenter.speedtest.SpeedTestPresenter
import com.calbevel.sbc.mvp.view.SpeedTestView
import com.calbevel.sbc.ormlite.model.SpeedTestHistory
import com.calbevel.sbc.ui.adapters.SpeedTestDialogAdapter
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import java.util.Collections
import java.util.Comparator

@MvpContract(
    model = MultiSpeedTestModel::class,
    presenter = SpeedTestPresenter::class
)
class DeviceLeaderBoardSpeedTestFragment :
    MvpBaseFragment<MultiSpeedTestModel, SpeedTestView, SpeedTestPresenter>() {

    /**
     * Assigned in setupViews before it is attached to the recycler; it is lateinit, so reading it
     * before setupViews runs throws.
     */
    private lateinit var viewManager: RecyclerView.LayoutManager

    private lateinit var viewAdapter: RecyclerView.Adapter<*>
    lateinit var recycler: RecyclerView
    /**
     * Pixel width and height of the default display, filled by getWidthAndHeight during setupViews
     * and zero until then.
     */
    var screenWidth: Int = 0
    var screenHeight: Int = 0
    override fun updateEventAttributes() {

    }

    override fun onClick(v: View?) {

    }

    override fun trackScreenEntry(screenName: String?) {
    }

    override fun trackScreenExit(screenName: String?) {
    }

    override fun trackScreenHelp(screenName: String?) {
    }

    override fun addEventAttributes(key: String, value: String) {
    }

    /**
     * The statistics_dialog layout holds a spinner, a heading and a third column that setupViews
     * hides for this screen.
     */
    override fun layoutResId(): Int {
        return R.layout.statistics_dialog
    }

    override fun setupViews() {

        navigationListener.forDashboard.handleBottomBar(true)
        // When the fragment has no view yet, the whole setup is skipped, so nothing is hidden,
        // measured or listed.
        if (view != null) {
            if (activity != null) {
                // Each lookup is checked for null first, so a host layout that lacks a given view
                // is skipped without failing; top_footer is hidden here and again below through
                // the nullable activity reference.
                if (requireActivity().findViewById<View?>(R.id.top_footer) != null) {
                    requireActivity().findViewById<View>(R.id.top_footer)
                        .visibility = View.GONE
                }
                if (requireActivity().findViewById<AppCompatImageView?>(R.id.img_menu) != null) {
                    requireActivity().findViewById<AppCompatImageView>(R.id.img_menu)
                        .visibility = View.GONE
                }
                if ((activity?.findViewById<Toolbar?>(R.id.toolbar)) != null) {
                    activity?.findViewById<Toolbar?>(R.id.toolbar)
                        ?.visibility = View.GONE
                }
                if ((activity?.findViewById<View?>(R.id.top_footer)) != null) {
                    activity?.findViewById<View?>(R.id.top_footer)?.visibility = View.GONE
                }
                // This line has no separate check like its neighbours; the safe call alone skips
                // the change when the view is missing.
                activity?.findViewById<AppCompatImageView>(R.id.img_edit_profile_name)
                    ?.visibility = View.GONE
                if ((activity?.findViewById<TextView?>(R.id.txtToolBarTitle)) != null) {
                    activity?.findViewById<TextView?>(R.id.txtToolBarTitle)
                        ?.text = getString(R.string.home)
                }
                if ((activity?.findViewById<AppCompatImageView?>(R.id.helpIcon)) != null) {
                    activity?.findViewById<AppCompatImageView?>(R.id.helpIcon)
                        ?.visibility = View.GONE
                }
                if (activity?.findViewById<View?>(R.id.layout_select_device) != null) {
                    activity?.findViewById<View?>(R.id.layout_select_device)?.visibility =
                        View.GONE
                }

            }
            getWidthAndHeight()

            // The presenter reads the history through dbHelper; the !! below throws if it returns
            // null instead of an empty list.
            val speedTestHistory = presenter.getSpeedTestHistory(dbHelper)
            val dialogHeading = requireView().findViewById<View?>(R.id.apSpeedTestHeading) as TextView
            val deviceListSpinner = requireView().findViewById<View>(R.id.spinnerItems) as Spinner
            val deviceListSpinnerLayout =
                requireView().findViewById<View>(R.id.spinnerItemsLayout) as ConstraintLayout

            // Layout parts that history does not use are hidden: the spinner, its container, the
            // heading and the third column.
            deviceListSpinnerLayout.visibility = View.GONE

            val headerTxt = requireView().findViewById<View>(R.id.txtHeader) as TextView
            val three = requireView().findViewById<View>(R.id.txtThree) as TextView
            three.visibility = View.GONE
            headerTxt.text = requireContext().getString(R.string.speed_test_history_header)
            viewManager = LinearLayoutManager(context)
            deviceListSpinner.visibility = View.GONE
            recycler = requireView().findViewById(R.id.rcyclrDevices)
            dialogHeading.visibility = View.GONE
            // An empty list hides the recycler instead of attaching an adapter.
            if (speedTestHistory!!.isNotEmpty()) {
                viewManager = LinearLayoutManager(context)
                // Newest entries first
                Collections.sort(speedTestHistory, object : Comparator<SpeedTestHistory> {
                    override fun compare(
                        o1: SpeedTestHistory?,
                        o2: SpeedTestHistory?
                    ): Int {
                        // Orders by dateTimeSpeedHistory, largest first. With o1 at 5 and o2 at 3,
                        // o2 < o1 returns -1, so o1 comes first. A null entry or a null date
                        // throws from the !!.
                        return when {
                            o2?.dateTimeSpeedHistory!! < o1?.dateTimeSpeedHistory!! -> -1
                            o2?.dateTimeSpeedHistory!! == o1?.dateTimeSpeedHistory!! -> 0
                            else -> 1
                        }
                    }
                })
                // The adapter is built after sorting, so it receives the list already in its final
                // order.
                viewAdapter = SpeedTestDialogAdapter(
                    requireContext(),
                    speedTestHistory
                )
                recycler.setHasFixedSize(false)
                recycler.layoutManager = viewManager
                recycler.adapter = viewAdapter
            } else {
                recycler.visibility = View.GONE
            }
        }

    }

    /**
     * Reads the pixel size of the activity's default display into screenWidth and screenHeight;
     * requireActivity throws if the fragment is not attached.
     */
    private fun getWidthAndHeight() {
        val displaymetrics = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(displaymetrics)
        screenHeight = displaymetrics.heightPixels
        screenWidth = displaymetrics.widthPixels
    }




}
