/*
 * Lists the selected router's stored speed test results, or an empty-state text when none are
 * stored. The presenter loads the history from dbHelper once in setupViews, which also shows the
 * bottom bar and sets the toolbar title. The SpeedTestView callbacks and tracking hooks do
 * nothing, as this screen starts no test.
 */
package com.calbevel.sbc.ui.fragment.speedtest

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.speedtest.MultiSpeedTestModel
import com.calbevel.sbc.mvp.presenter.speedtest.SpeedTestPresenter
import com.calbevel.sbc.mvp.view.SpeedTestView
import com.calbevel.sbc.ui.adapters.SpeedTestAdapter
import com.calbevel.sbc.ui.fragment.MvpBaseFragment

/**
 * The stored speed tests of the selected router, newest first, one row each; opened from the
 * speed test screens' view-history link and the home screen's history card.
 */
@MvpContract(model = MultiSpeedTestModel::class, presenter = SpeedTestPresenter::class)
class SpeedTestHistoryFragment : MvpBaseFragment<MultiSpeedTestModel, SpeedTestView, SpeedTestPresenter>(),
    SpeedTestView {

    override fun layoutResId(): Int = R.layout.speed_test_history

    override fun setupViews() {
        // getForDashboard casts the host activity, so the host must implement
        // DashboardNavigationListener or this throws ClassCastException.
        navigationListener.getForDashboard().handleBottomBar(true)
        // Without an activity, or without that toolbar view in it, the title stays as it was.
        activity?.findViewById<TextView>(R.id.txtToolBarTitle)?.text = getString(R.string.speed_test_history_header)
        // Loaded once per setupViews, so results stored while the screen stays open are not shown
        // until it is set up again.
        val history = presenter.getSpeedTestHistory(dbHelper)
        val list = requireView().findViewById<RecyclerView>(R.id.speed_test_history_list)
        val empty = requireView().findViewById<TextView>(R.id.speed_test_history_empty)
        // Exactly one of the list and the empty text is visible. An empty history still gets an
        // adapter below, with no rows.
        list.visibility = if (history.isEmpty()) View.GONE else View.VISIBLE
        empty.visibility = if (history.isEmpty()) View.VISIBLE else View.GONE
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = SpeedTestAdapter(requireContext(), history)
    }

    override fun onClick(v: View?) {
    }

    override fun trackScreenEntry(screenName: String?) {
    }

    override fun trackScreenExit(screenName: String?) {
    }

    override fun trackScreenHelp(screenName: String?) {
    }

    override fun updateEventAttributes() {
    }

    override fun addEventAttributes(key: String, value: String) {
    }

    /**
     * This screen shows stored results, so live test updates are ignored.
     */
    override fun showDownloadSpeed(downloadSpeed: String) {
    }

    override fun showUploadSpeed(uploadSpeed: String) {
    }

    override fun showResponse(response: Any?, node_id: String) {
    }

    override fun showErrorResponse(code: String, title: String, node_id: String) {
    }

    override fun speedTestCompleted(completed: Boolean) {
    }

    override fun internetDownstreamSpeedInMbps(downstream: Double) {
    }

    override fun internetUpstreamSpeedInMbps(upstream: Double) {
    }
}
