/*
 * Injects a DaggerFragment from the application's component. Then, for each ViewModelModule method
 * annotated with ViewModelKey, it asks the injected factory to create the key class and expects
 * exactly that class back. ArrisApplication is the test's application, so its sAppComponent is
 * available when the test starts.
 */
package com.calbevel.sbc.di

import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.di.module.ViewModelKey
import com.calbevel.sbc.di.module.ViewModelModule
import com.calbevel.sbc.mvp.model.onboardingdescriptionmodel.RouterSetupCombineModel
import com.calbevel.sbc.ui.fragment.DaggerFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The app's object graph hands each screen the model its contract names. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ArrisApplication::class)
class AppGraphTest {

    @Test
    fun everyScreenModelComesFromItsOwnFactory() {
        val fragment = DaggerFragment()
        ArrisApplication.sAppComponent!!.inject(fragment)
        // Reflection collects each key class from the module's annotated methods; the contains
        // check keeps the loop below from passing on an empty list.
        val models = ViewModelModule::class.java.declaredMethods.mapNotNull { it.getAnnotation(ViewModelKey::class.java)?.value?.java }
        assertTrue(models.contains(RouterSetupCombineModel::class.java))
        models.forEach { assertEquals(it, fragment.viewModelFactory.create(it).javaClass) }
    }
}
