/*
 * Wraps one fragment instance as a mutable property reference: get and set cast the stored
 * receiver and read or write its viewAdapter, while name, owner and signature describe that
 * property to Kotlin reflection.
 */
package com.calbevel.sbc.ui.fragment.gatewayonboarding

import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

// Bound reference to GOBRouterMapFragment.viewAdapter
internal final class ViewAdapterProperty2(fragment: GOBRouterMapFragment) : MutablePropertyReference0(fragment) {
    override fun get(): Any? {
        return (receiver as GOBRouterMapFragment).viewAdapter
    }

    /**
     * A null or non-adapter value makes the cast throw before the fragment is touched.
     */
    override fun set(value: Any?) {
        (receiver as GOBRouterMapFragment).viewAdapter = value as RecyclerView.Adapter<*>
    }

    override val name: String
        get() {
            return "viewAdapter"
        }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(GOBRouterMapFragment::class.java)
    }

    override fun getSignature(): String {
        return "getViewAdapter()Landroidx/recyclerview/widget/RecyclerView\$Adapter;"
    }
}
