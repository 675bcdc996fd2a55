/*
 * Fragment form of the service sample screen, with the same callback mode and global EventBus mode
 * as the activity. It builds the callback and wires the four buttons in setupViews, using the
 * inherited mServiceManager to get the sample service and giving it this fragment's own
 * DataSource. Results are written into tv_result: from the UserGroup in callback mode, or from the
 * Hawk value under "SampleServiceResponse" when a SampleServiceEvent arrives. It also implements
 * ServiceSampleView, and its tracking hooks do nothing.
 */
package com.calbevel.sbc.services.sample

import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.networkhealth.NetworkHealthModel
import com.calbevel.sbc.mvp.presenter.networkhealth.NetworkHealthPresenter
import com.calbevel.sbc.services.DataSource
import com.calbevel.sbc.services.ErrorResponse
import com.calbevel.sbc.services.ResponseCompletion
import com.calbevel.sbc.services.ResponseHolder
import com.calbevel.sbc.services.SuccessResponse
import com.calbevel.sbc.ui.events.SampleServiceEvent
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.orhanobut.hawk.Hawk
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

@MvpContract(model = NetworkHealthModel::class, presenter = NetworkHealthPresenter::class)
class ServiceSampleFragment : MvpBaseFragment<ServiceSampleModel, ServiceSampleView, ServiceSamplePresenter>(), View.OnClickListener, ServiceSampleView {

    private val dataSource = DataSource()

    lateinit var sampleService: SampleService

    // add callback response
    lateinit var callBack: ResponseCompletion<ResponseHolder<SuccessResponse, ErrorResponse>>


    /**
     * Uses the same layout as the activity, so the same button and text ids apply.
     */
    override fun layoutResId(): Int = R.layout.activity_service_sample

    override fun setupViews() {

        // The service must be fetched before setDataSource, because sampleService is lateinit.
        sampleService = mServiceManager.getSampleService()

        sampleService.setDataSource(dataSource)

        // initialize response
        callBack = object : ResponseCompletion<ResponseHolder<SuccessResponse, ErrorResponse>> {
            override fun onCompletion(response: ResponseHolder<SuccessResponse, ErrorResponse>) {

                // responseModel must be a non-null UserGroup, or the cast throws.
                val result = response.responseData?.responseModel as UserGroup
                val users = result.users
                val creationDate = result.creationDate
                val counter = result.counter

                Log.e(TAG, "=======> onCompletion ${result.toString()}")
                // If the fragment is no longer attached to an activity, nothing is posted and the
                // result is dropped.
                activity?.runOnUiThread {
                    // If the view is gone by the time the block runs, the block returns without
                    // touching the UI.
                    val tvResult: TextView = view?.findViewById(R.id.tv_result) ?: return@runOnUiThread
                    val response = StringBuilder()
                    // For example, counter 2 with a single user x gives "Local: 2: <date>", a
                    // blank line, then " Users: [x]".
                    response.append("Local: ").append(counter).append(": ").append(creationDate)
                            .append("\n\n Users: ").append(users.map { user -> user.userName })
                    tvResult.text = response.toString()
                }
            }
        }

        // view!! requires that setupViews runs while the fragment's view exists.
        view!!.findViewById<Button>(R.id.subscribe).setOnClickListener(this)
        view!!.findViewById<Button>(R.id.unsubscribe).setOnClickListener(this)
        view!!.findViewById<Button>(R.id.subscribe_global).setOnClickListener(this)
        view!!.findViewById<Button>(R.id.unsubscribe_global).setOnClickListener(this)

    }

    // response from service for global subscription
    @Subscribe
    fun onEventMainThread(event: SampleServiceEvent) {
        Log.e(TAG, "=======> SampleServiceEvent")
        // The default posting thread mode may deliver off the main thread, so the update is posted
        // to the UI thread.
        activity?.runOnUiThread {
            // Unlike the callback, this throws if the view is already gone when the block runs.
            val tvResult: TextView = view!!.findViewById(R.id.tv_result)
            // Shows "Not Found" when no response has been stored yet.
            val response = Hawk.get("SampleServiceResponse", "Not Found")
            tvResult.text = response
        }
    }

    override fun onClick(v: View?) {

        when (v?.id) {
            R.id.subscribe -> { // callback button
                // Leaves global mode so that events stop overwriting the callback's output; the
                // service keeps running.
                EventBus.getDefault().unregister(this@ServiceSampleFragment)
                sampleService.subscribeToService(callBack)
            }

            R.id.subscribe_global -> { // global subscription button
                // The check avoids a second registration, which EventBus rejects with an
                // exception.
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this@ServiceSampleFragment)
                }
                // Drops the callback so that updates come only through the event.
                sampleService.unsubscribeFromService(callBack)
                sampleService.startService()
            }

            R.id.unsubscribe -> { // callback unsubscription
                sampleService.unsubscribeFromService(callBack)
            }

            R.id.unsubscribe_global -> { // global un subscription
                // Stops the service but keeps any EventBus registration.
                sampleService.stopService()
            }
        }
    }

    override fun showSampleMessage(value: String) {
        TODO("Not yet implemented")
    }

    /**
     * The BaseView tagging and tracking hooks below are empty, so calling them does nothing.
     */
    override fun updateEventAttributes() {

    }

    override fun addEventAttributes(key: String, value: String) {

    }

    override fun trackScreenEntry(screenNameForTagging: String?) {

    }

    override fun trackScreenHelp(screenNameForHelp: String?) {

    }

    override fun trackScreenExit(screenNameForTagging: String?) {

    }

}
