/*
 * Bound property reference to mOBAServices on the DMKBaseLayer passed in as receiver. get and set
 * read and write that field. set casts its argument, so a null value or one that is not an
 * IDMKOBAServices throws. The remaining members describe the property to Kotlin reflection.
 */
package com.android.dmkmodule

import com.android.dmkmodule.services.IDMKOBAServices
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class OnboardingServicesReference(layer: DMKBaseLayer):MutablePropertyReference0(layer) {
    override fun get(): Any =
            (receiver as DMKBaseLayer).mOBAServices
    override fun set(value: Any?) {
        (receiver as DMKBaseLayer).mOBAServices = value as IDMKOBAServices
    }

    override val name: String
        get() = "mOBAServices"

    override fun getOwner(): KDeclarationContainer =
            Reflection.getOrCreateKotlinClass(DMKBaseLayer::class.java)

    override fun getSignature(): String =
            "getMOBAServices()Lcom/android/dmkmodule/services/IDMKOBAServices;"
}
