/*
 * Shows two ways of getting results from the sample service and prints both into tv_result. In
 * callback mode, a ResponseCompletion is handed to subscribeToService and renders the UserGroup it
 * receives. In global mode, the activity registers on EventBus, drops the callback and starts the
 * service; each SampleServiceEvent then makes it read the stored text from Hawk under
 * "SampleServiceResponse". The four buttons switch between these modes, and onDestroy removes any
 * EventBus registration that is left.
 */
package com.calbevel.sbc.services.sample

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.calbevel.sbc.R
import com.calbevel.sbc.services.DataSource
import com.calbevel.sbc.services.ErrorResponse
import com.calbevel.sbc.services.ResponseCompletion
import com.calbevel.sbc.services.ResponseHolder
import com.calbevel.sbc.services.ServiceManager
import com.calbevel.sbc.services.SuccessResponse
import com.calbevel.sbc.ui.events.SampleServiceEvent
import com.orhanobut.hawk.Hawk
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ServiceSampleActivity : AppCompatActivity(), View.OnClickListener {

    // injection of service manager
    @Inject
    lateinit var serviceManager: ServiceManager

    val TAG: String = "ServiceSampleActivity"
    private lateinit var sampleService: SampleService
    /**
     * Each activity instance creates its own DataSource and hands it to the service in onCreate.
     */
    private val dataSource = DataSource()

    // add callback response
    lateinit var callBack: ResponseCompletion<ResponseHolder<SuccessResponse, ErrorResponse>>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_service_sample)

        // The service must be fetched before setDataSource, because the field is lateinit.
        sampleService = serviceManager.getSampleService()
        sampleService.setDataSource(dataSource)

        // initialize response
        callBack = object : ResponseCompletion<ResponseHolder<SuccessResponse, ErrorResponse>> {
            override fun onCompletion(response: ResponseHolder<SuccessResponse, ErrorResponse>) {
                // The response's responseModel must be a UserGroup; if it is null or of another
                // type, the cast throws inside onCompletion.
                val result = response.responseData?.responseModel as UserGroup
                val users = result.users
                val creationDate = result.creationDate
                val counter = result.counter
                // runOnUiThread posts the view update to the main thread, so this callback may be
                // called from any thread.
                runOnUiThread {
                    val tvResult: TextView = findViewById(R.id.tv_result)
                    val response = StringBuilder()
                    // With counter 3 and users named a and b, the text becomes "Local: 3: <date>",
                    // a blank line, then " Users: [a, b]".
                    response.append("Local: ").append(counter).append(": ").append(creationDate)
                            .append("\n\n Users: ").append(users.map { user -> user.userName })
                    tvResult.text = response.toString()
                }
                Log.e(TAG, "=======> onCompletion ${result.toString()}")
            }
        }

        // All four buttons share this activity as their listener, and onClick tells them apart by
        // view id.
        findViewById<Button>(R.id.subscribe).setOnClickListener(this)
        findViewById<Button>(R.id.unsubscribe).setOnClickListener(this)
        findViewById<Button>(R.id.subscribe_global).setOnClickListener(this)
        findViewById<Button>(R.id.unsubscribe_global).setOnClickListener(this)
    }

    // response from service for global subscription
    @Subscribe
    fun onEventMainThread(event: SampleServiceEvent) {
        Log.e(TAG, "=======> SampleServiceEvent")
        // @Subscribe with no thread mode runs on the posting thread, so the view change is moved
        // to the UI thread here.
        runOnUiThread {
            val tvResult: TextView = findViewById(R.id.tv_result)
            // If nothing is stored under the key yet, the text shown is "Not Found".
            val response = Hawk.get("SampleServiceResponse", "Not Found")
            tvResult.text = response
        }
    }

    override fun onDestroy() {
        // Only a registered subscriber is unregistered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this@ServiceSampleActivity)
        }
        super.onDestroy()
    }

    override fun onClick(v: View?) {

        // A null view gives a null id, which matches no branch.
        when (v?.id) {
            R.id.subscribe -> { // callback button
                // Leaves global mode so that events no longer overwrite the callback's output. The
                // service is not stopped here.
                EventBus.getDefault().unregister(this@ServiceSampleActivity)
                sampleService.subscribeToService(callBack)
            }

            R.id.subscribe_global -> { // global subscription button
                // Registering the same subscriber twice makes EventBus throw, hence the check.
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this@ServiceSampleActivity)
                }
                // Removes the callback so that results arrive only through the event and Hawk.
                sampleService.unsubscribeFromService(callBack)
                sampleService.startService()
            }

            R.id.unsubscribe -> { // callback unsubscription
                sampleService.unsubscribeFromService(callBack)
            }

            R.id.unsubscribe_global -> { // global un subscription
                // Only stops the service; the EventBus registration stays until callback mode is
                // chosen or the activity is destroyed.
                sampleService.stopService()
            }
        }
    }
}
