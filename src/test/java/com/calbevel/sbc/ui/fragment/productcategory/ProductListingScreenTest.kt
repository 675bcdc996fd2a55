/*
 * Opens OnBoardingActivity as if it came from the splash screen, loads ProductListingFragment with
 * a single router model under the router category, and checks the screen across a rotation and
 * before any product is chosen.
 */
package com.calbevel.sbc.ui.fragment.productcategory

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import cloud.CloudStandIn
import com.android.cloudmodule.appconfig.ProductCategoryTypeModel
import com.calbevel.sbc.R
import com.calbevel.sbc.ui.activity.authetication.OnBoardingActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The product list that the chosen category opens. */
@RunWith(RobolectricTestRunner::class)
class ProductListingScreenTest {

    /** The routers' list, as the category screen of the onboarding opens it. */
    private fun openTheRouters(): ActivityController<OnBoardingActivity> {
        CloudStandIn.start()
        val app = RuntimeEnvironment.getApplication()
        // The location permission is granted before the activity is built, so the screen starts
        // with it already held.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val intent = Intent(app, OnBoardingActivity::class.java).putExtra("is_from_splash", true)
        val screen = Robolectric.buildActivity(OnBoardingActivity::class.java, intent).setup()
        val routers = listOf(ProductCategoryTypeModel(model = "W31", name = "Mesh router W31"))
        // The list holds only W31, and CATEGORY_ROUTER gives the fragment the category it is
        // listing.
        screen.get().loadFragment(ProductListingFragment(routers, ProductListingFragment.CATEGORY_ROUTER), true)
        // Idling the main looper commits the fragment transaction, so the fragment's views exist
        // when a test reads them.
        shadowOf(Looper.getMainLooper()).idle()
        return screen
    }

    @Test
    fun theProductListOutlivesARotation() {
        val screen = openTheRouters()
        // recreate destroys and rebuilds the activity as a configuration change would, so the
        // listing must come back through the fragment manager's restore rather than through this
        // setup code.
        screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.get().supportFragmentManager.findFragmentById(R.id.container) is ProductListingFragment)
    }

    @Test
    fun nextWaitsForAProductToBeChosen() {
        val screen = openTheRouters()
        // Nothing is selected yet, so Next must start out disabled.
        assertFalse(screen.get().findViewById<View>(R.id.btn_selection_next)!!.isEnabled)
    }
}
