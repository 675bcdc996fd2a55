package com.calbevel.sbc.ui.fragment.productcategory

import android.Manifest
import android.content.Intent
import android.os.Looper
import cloud.CloudStandIn
import com.android.cloudmodule.appconfig.ProductCategoryTypeModel
import com.calbevel.sbc.R
import com.calbevel.sbc.ui.activity.authetication.OnBoardingActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The product list that the chosen category opens. */
@RunWith(RobolectricTestRunner::class)
class ProductListingScreenTest {

    @Test
    fun theProductListOutlivesARotation() {
        CloudStandIn.start()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val intent = Intent(app, OnBoardingActivity::class.java).putExtra("is_from_splash", true)
        val screen = Robolectric.buildActivity(OnBoardingActivity::class.java, intent).setup()
        val routers = listOf(ProductCategoryTypeModel(model = "W31", name = "Mesh router W31"))
        screen.get().loadFragment(ProductListingFragment(routers, ProductListingFragment.CATEGORY_ROUTER), true)
        shadowOf(Looper.getMainLooper()).idle()
        screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.get().supportFragmentManager.findFragmentById(R.id.container) is ProductListingFragment)
    }
}
