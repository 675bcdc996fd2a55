/*
 * Drives the app's splash, permission, product-choice, sign-in, sign-up, migration and setup
 * screens end to end under Robolectric, with CloudStandIn started before each test. settle acts as
 * the clock: it idles the main looper in 200 ms steps, hands a newly started intent to follow and
 * polls a condition, so each tap or text entry is settled before the next assertion. follow
 * replaces activity with the started screen when its class lies in the authetication or migration
 * packages, except OnBoardingActivity, and otherwise stores the intent in elsewhere, which
 * grantLastRequest and the onboarding test read back. Choices carried between screens are written
 * and read through Hawk keys.
 */
package com.calbevel.sbc.ui.fragment.authentication

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Looper
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import cloud.CloudStandIn
import cloud.CognitoStandIn
import com.android.cloudmodule.CloudModule
import com.android.cloudmodule.devices.ExceptionResponse
import com.android.cloudmodule.info.LocationInfo
import com.android.cloudmodule.model.NetworkDetails
import com.android.cloudmodule.model.ResultListener
import com.android.cloudmodule.model.ValueErrorPair
import com.calbevel.sbc.R
import com.calbevel.sbc.ui.activity.authetication.ConfirmPasscodeActivity
import com.calbevel.sbc.ui.activity.authetication.OnBoardingActivity
import com.calbevel.sbc.ui.activity.authetication.OnBoardingDescriptionActivity
import com.calbevel.sbc.ui.activity.authetication.RegistrationActivity
import com.calbevel.sbc.ui.activity.authetication.SignInActivity
import com.calbevel.sbc.ui.activity.authetication.SplashActivity
import com.calbevel.sbc.ui.activity.migration.MigrationActivity
import com.calbevel.sbc.ui.fragment.migration.MigrationExistFragment
import com.calbevel.sbc.ui.fragment.migration.MigrationInstallFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.staticscreens.RouterSetupScreenSixFragment
import com.calbevel.sbc.ui.fragment.onBoardingDescription.OnBoardingDescriptionFragment
import com.calbevel.sbc.ui.fragment.productcategory.ProductCategoryFragment
import com.calbevel.sbc.ui.fragment.productcategory.ProductListingFragment
import com.calbevel.sbc.woba.WifiObaBaseActivity
import com.orhanobut.hawk.Hawk
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The account jobs as a user walks them, from the screen the app opens, against the cloud and
 * sign-in stand-ins. The account screens are followed; what they start elsewhere (the permission
 * dialog, the router onboarding) is only recorded.
 */
@RunWith(RobolectricTestRunner::class)
class AccountScreensTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Set only by follow, so any helper that reads it before the first follow throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var activity: Activity
    /** The last intent the app started outside the account screens. */
    private var elsewhere: Intent? = null

    @Before
    fun startTheStandIns() {
        CloudStandIn.start()
    }

    /** Lets the app run (main looper and its background calls) until [done] or 20 s pass. */
    private fun settle(done: () -> Boolean = { true }) {
        // Wall-clock time, not looper time: background calls run on real threads, so the loop
        // sleeps 20 ms between rounds. With the default condition it returns after one round; if
        // the condition never holds, it simply ends after 20 s and the next assertion reports the
        // failure.
        val end = System.currentTimeMillis() + 20000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            // Only one started intent is taken per round; any others are picked up in later
            // rounds.
            shadowOf(app).nextStartedActivity?.let { follow(it) }
            if (done()) return
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
    }

    @Suppress("UNCHECKED_CAST")
    private fun follow(intent: Intent) {
        val name = intent.component?.className ?: ""
        // && binds tighter than ||, so an intent is recorded rather than followed when its class
        // is in neither package, or when it is OnBoardingActivity, which sits in the authetication
        // package. An intent with no component gives an empty name and is recorded too.
        if (!name.contains(".authetication.") && !name.contains(".migration.") || name == OnBoardingActivity::class.java.name) {
            elsewhere = intent
            return
        }
        // setup() creates, starts, resumes and shows the activity, so its fragments are in place
        // once the looper is idled.
        activity = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup().get()
    }

    /**
     * The cast throws if the current screen is not a FragmentActivity.
     */
    private fun shown(): Fragment? =
        (activity as FragmentActivity).supportFragmentManager.findFragmentById(R.id.container)

    private fun click(id: Int) {
        activity.findViewById<View>(id)!!.performClick()
        settle()
    }

    private fun type(id: Int, text: String) {
        activity.findViewById<EditText>(id)!!.setText(text)
        settle()
    }

    /** Taps the row or button that shows [text], once it is there. */
    private fun clickText(text: String) {
        // Waits up to 20 s for the text, then climbs from the matching TextView to the nearest
        // ancestor with a click listener, since a list row may hold the listener rather than its
        // label; if no ancestor has one, the !! fails.
        settle { find(activity.window.decorView, text) != null }
        var view = find(activity.window.decorView, text)
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        view!!.performClick()
        settle()
    }

    /**
     * Depth-first search in child order; the return inside forEach leaves find itself with the
     * first exact match.
     */
    private fun find(view: View, text: String): View? {
        if (view is TextView && view.text.toString() == text) return view
        if (view is ViewGroup) (0 until view.childCount).forEach { i -> find(view.getChildAt(i), text)?.let { return it } }
        return null
    }

    /** The phone's answer to the app's last permission request: granted. */
    private fun grantLastRequest() {
        // receiveResult hands the reply to the activity against elsewhere, the last intent follow
        // recorded, so a request must have been recorded first. The extras pair each requested
        // name with PERMISSION_GRANTED at the same index; for example, two names give IntArray(2)
        // of granted.
        val request = shadowOf(activity).lastRequestedPermission
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        shadowOf(activity).receiveResult(elsewhere!!, Activity.RESULT_OK, Intent()
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS,
                IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED }))
        settle()
    }

    private fun await(call: (ResultListener<ValueErrorPair<NetworkDetails, ExceptionResponse>>) -> Unit) {
        // Success and failure both set done, so the wait ends either way and existingAccount does
        // not check that a step worked.
        var done = false
        call(object : ResultListener<ValueErrorPair<NetworkDetails, ExceptionResponse>> {
            override fun onCompletion(outcome: ValueErrorPair<NetworkDetails, ExceptionResponse>) { done = true }
        })
        settle { done }
    }

    /** An account made and confirmed at the stand-in user pool by an earlier install. */
    private fun existingAccount(email: String, password: String) {
        // The email goes into country and url, and the password into ip, as registerUser is called
        // here; verifyOtp then sends back the code CognitoStandIn recorded for that email.
        val account = LocationInfo().apply { country = email; ip = password; url = email; city = "Ann"; region = "Lee" }
        await { CloudModule.registerUser(account, it, 0) }
        await { CloudModule.verifyOtp(email, CognitoStandIn.sentCode(email), it, 0) }
    }

    /** The sign-in screen as the splash and the product screens open it. */
    private fun startSignIn() {
        // Uses the same CLEAR_TOP and NEW_TASK flags the opening screens use, then waits until
        // SignInFragment fills the container.
        follow(Intent(app, SignInActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK))
        settle { shown() is SignInFragment }
    }

    @Test
    fun firstStartWelcomesAsksThePermissionsAndLeadsThroughTheProductToSignIn() {
        // GPS is reported as on before launch, so the permission steps are walked with location
        // enabled.
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        follow(app.packageManager.getLaunchIntentForPackage(app.packageName)!!.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        assertTrue(activity is SplashActivity)
        settle { shown() is WelcomeScreenFragment }
        assertTrue(shown() is WelcomeScreenFragment)

        click(R.id.btn_start_welcome)
        assertTrue(shown() is PermissionManagerFragment)
        // location, then storage and phone, each asked and granted
        click(R.id.btn_fragment_permission_continue)
        grantLastRequest()
        click(R.id.btn_fragment_permission_continue)
        grantLastRequest()
        grantLastRequest()
        assertTrue(shown() is ProductCategoryFragment)

        clickText("Routers")
        click(R.id.btn_product_next)
        assertTrue(shown() is ProductListingFragment)
        clickText("Mesh router W31")
        click(R.id.btn_selection_next)
        settle { activity is SignInActivity }
        assertTrue(activity is SignInActivity)
        // Choosing Routers and then W31 must leave BOBA under key_router_selectiontype.
        assertEquals("BOBA", Hawk.get("key_router_selectiontype", ""))
    }

    @Test
    fun aPermissionRequestThatWasInterruptedIsAskedAgainOnContinue() {
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // Location and storage are granted up front, so the single continue asks only for the
        // phone permission, which the interrupted reply below answers.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE)
        follow(app.packageManager.getLaunchIntentForPackage(app.packageName)!!.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        settle { shown() is WelcomeScreenFragment }
        click(R.id.btn_start_welcome)
        click(R.id.btn_fragment_permission_continue)
        // the phone permission's dialog is interrupted: its answer names no permission and no result
        shadowOf(activity).receiveResult(elsewhere!!, Activity.RESULT_CANCELED, Intent()
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, arrayOf<String>())
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, IntArray(0)))
        settle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertTrue(shown() is PermissionManagerFragment)

        click(R.id.btn_fragment_permission_continue)
        grantLastRequest()
        assertTrue(shown() is ProductCategoryFragment)
    }

    @Test
    fun aGatewayOfTheOlderAppLeadsToTheMigrationAndItsGatewaySignIn() {
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // All three permissions are granted up front, so one continue goes straight to the product
        // category.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CALL_PHONE)
        follow(app.packageManager.getLaunchIntentForPackage(app.packageName)!!.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        settle { shown() is WelcomeScreenFragment }
        click(R.id.btn_start_welcome)
        click(R.id.btn_fragment_permission_continue)
        clickText("Gateways")
        click(R.id.btn_product_next)
        clickText("Cable gateway SBG8300")
        click(R.id.btn_selection_next)
        settle { activity is MigrationActivity && shown() is MigrationInstallFragment }
        assertTrue(shown() is MigrationInstallFragment)

        click(R.id.app_previously_install)
        assertTrue(shown() is MigrationExistFragment)
        click(R.id.btn_migrate_app)
        assertTrue(shown() is SignInPasswordFragmentGOB)
    }

    @Test
    fun signUpCreatesTheAccountAndTheSentCodeConfirmsItThenTheSetupBegins() {
        val email = "new.owner@home.example"
        signUp(email, "Ann")
        // Waits for both the passcode screen and the code recorded as sent to this email; typing
        // the code is the whole confirmation, since no submit button is tapped.
        settle { activity is ConfirmPasscodeActivity && CognitoStandIn.sentCode(email) != null }
        assertTrue(activity is ConfirmPasscodeActivity)

        type(R.id.etConfirmPasscode, CognitoStandIn.sentCode(email))
        settle { shown() is ConfirmSuccessFragment }
        assertTrue(shown() is ConfirmSuccessFragment)
        click(R.id.next_button)
        settle { activity is OnBoardingDescriptionActivity }
        assertTrue(shown() is OnBoardingDescriptionFragment)
    }

    @Test
    fun signInSavesTheTokensAndOpensTheProductCategory() {
        val email = "owner@home.example"
        // The account exists in the user pool before the app starts, and Hawk holds the same email
        // and password, so the form submits with no typing.
        existingAccount(email, "Generated-1")
        // what this phone keeps from the account's sign-up
        Hawk.put("KEY_EMAIL_ID", email)
        Hawk.put("KEY_GENERATED_PASSWORD", "Generated-1")
        startSignIn()
        click(R.id.btnSubmit)
        settle { shown() is ProductCategoryFragment }

        assertTrue(activity is SignInActivity && shown() is ProductCategoryFragment)
        // key_auth_token is a JWT: the second of its dot-separated parts is the payload, so
        // decoding it as URL-safe Base64 yields the JSON that must carry the email claim.
        val idToken = Hawk.get("key_auth_token", "").split(".")[1]
        assertTrue(String(Base64.decode(idToken, Base64.URL_SAFE)).contains("\"email\":\"$email\""))
        assertEquals(email, Hawk.get("key_auth_username", ""))
    }

    @Test
    fun signInWhoseStoredPasswordIsRefusedResetsItWithASentCode() {
        val email = "other.phone@home.example"
        // Unlike the test above, no password is put in Hawk for this email; the submit must lead
        // to ConfirmPasscodeFragment with key_exception_type set to 2.
        existingAccount(email, "Generated-1")
        startSignIn()
        type(R.id.etEmail, email)
        click(R.id.btnSubmit)
        settle { activity is ConfirmPasscodeActivity && shown() is ConfirmPasscodeFragment }
        assertEquals(2, activity.intent.getIntExtra("key_exception_type", 0))

        // Entering the sent code alone must reach ConfirmSuccessFragment.
        type(R.id.etConfirmPasscode, CognitoStandIn.sentCode(email))
        settle { shown() is ConfirmSuccessFragment }
        assertTrue(shown() is ConfirmSuccessFragment)
    }

    @Test
    fun theSetupStepsLeadToTheRouterOnboardingOfTheChosenKind() {
        // the router chosen on the product screens
        Hawk.put("key_router_selectiontype", "BOBA")
        Hawk.put("SELECTED_MODEM", "W31")
        follow(Intent(app, OnBoardingDescriptionActivity::class.java))
        settle { shown() is OnBoardingDescriptionFragment }
        // skip_optimization, then the six buttons in order, with each tap settled before the next,
        // must end on RouterSetupScreenSixFragment.
        click(R.id.skip_optimization)
        for (next in listOf(R.id.btn_routersetUp_one, R.id.btn_routersetUp_two, R.id.btn_routersetUp_combin,
                R.id.btn_screenThree, R.id.btn_screenFour, R.id.btn_screenFive)) click(next)
        assertTrue(shown() is RouterSetupScreenSixFragment)

        // The same button starts a different activity depending on key_router_selectiontype at the
        // moment of the tap. follow only records both targets, so activity still shows screen six
        // for the second tap.
        click(R.id.btn_screenSix)
        assertEquals(OnBoardingActivity::class.java.name, elsewhere!!.component!!.className)
        Hawk.put("key_router_selectiontype", "WOBA")
        click(R.id.btn_screenSix)
        assertEquals(WifiObaBaseActivity::class.java.name, elsewhere!!.component!!.className)
    }

    @Test
    fun cancelOnThePermissionScreenGoesBackToTheWelcome() {
        // Neither GPS nor any permission is set up; only the cancel button is under test.
        follow(app.packageManager.getLaunchIntentForPackage(app.packageName)!!.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        settle { shown() is WelcomeScreenFragment }
        click(R.id.btn_start_welcome)
        assertTrue(shown() is PermissionManagerFragment)
        click(R.id.btn_cancel_permissions)
        assertTrue(shown() is WelcomeScreenFragment)
    }

    @Test
    fun aFirstNameOfOnlySpacesIsNotSignedUp() {
        // The first name is three spaces, so the wait for ConfirmPasscodeActivity runs its full 20
        // s and the registration screen must still be showing.
        signUp("spaces.name@home.example", "   ")
        settle { activity is ConfirmPasscodeActivity }
        assertTrue(activity is RegistrationActivity)
    }

    /** From the sign-in screen: the sign-up form filled in, the terms read to their end and agreed to, Sign up tapped. */
    private fun signUp(email: String, firstName: String) {
        Hawk.put("key_router_selectiontype", "BOBA") // the router chosen on the product screens
        startSignIn()
        click(R.id.tvCreateAccount)
        settle { activity is RegistrationActivity && shown() is RegistrationFragment }
        type(R.id.etRegistrationEmail, email)
        type(R.id.etFirstName, firstName)
        type(R.id.etLastName, "Lee")
        // Ticking the box opens the terms dialog, and Agree is tapped only after the text has been
        // scrolled to its end.
        click(R.id.cbtermsandcondition)
        val terms = ShadowDialog.getLatestDialog()
        val page = terms.findViewById<NestedScrollView>(R.id.nestedScrollView)!!
        // A minimum height of 5000 px makes the text taller than its scroll view, so a real scroll
        // is needed; the layout request and the settle let both views be measured before
        // scrolling.
        terms.findViewById<View>(R.id.t_and_c_detailed)!!.minimumHeight = 5000
        page.requestLayout()
        settle()
        // Scrolls by content height minus viewport height, landing exactly at the bottom; for
        // example, 5000 − 800 = 4200.
        page.scrollTo(0, page.getChildAt(0)!!.measuredHeight - page.measuredHeight)
        terms.findViewById<View>(R.id.btAgreeTermsAndConditions)!!.performClick()
        settle()
        click(R.id.btnSignUp)
    }

    @Test
    fun backOnTheForgotPasswordScreenReturnsToTheGatewaySignIn() {
        Hawk.put("SELECTED_MODEM", "SBG8300") // the gateway chosen on the product screens
        // Opens MigrationActivity directly, without the product screens, and the two taps below
        // reach SignInPasswordFragmentGOB as in the gateway test.
        follow(Intent(app, MigrationActivity::class.java))
        settle { shown() is MigrationInstallFragment }
        click(R.id.app_previously_install)
        click(R.id.btn_migrate_app)
        // the back icon, then the button, each on the forgot password screen over the sign-in
        for (back in listOf(R.id.ic_back_icon, R.id.btnBackToSignIn)) {
            (activity as FragmentActivity).supportFragmentManager.beginTransaction()
                .add(R.id.container, ForgotPassordFragment()).addToBackStack(null).commit()
            // commit is asynchronous, so settle lets the transaction run before the back control
            // is looked up.
            settle()
            // Each round adds a fresh ForgotPassordFragment to the back stack, so each back
            // control is tried on its own, and both must return to SignInPasswordFragmentGOB.
            click(back)
            assertTrue(shown() is SignInPasswordFragmentGOB)
        }
    }
}
