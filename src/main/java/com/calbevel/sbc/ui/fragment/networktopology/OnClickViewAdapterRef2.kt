/*
 * Binds one RouterMapFragment as the receiver so that its viewAdapter can be read and written
 * through a Kotlin property reference. The remaining overrides give the property's name, owning
 * class and JVM getter signature.
 */
package com.calbevel.sbc.ui.fragment.networktopology

import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/** Mutable reference to [RouterMapFragment.viewAdapter]. */
internal class OnClickViewAdapterRef2(fragment: RouterMapFragment) : MutablePropertyReference0(fragment) {
    public override fun get(): Any? {
        return (this.receiver as RouterMapFragment).viewAdapter
    }

    /**
     * A value that is not an adapter, or null, fails the cast and throws before the field is
     * assigned.
     */
    public override fun set(value: Any?) {
        (this.receiver as RouterMapFragment).viewAdapter = value as RecyclerView.Adapter<*>
    }

    public override val name: String
        get() {
            return "viewAdapter"
        }

    public override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(RouterMapFragment::class.java)
    }

    public override fun getSignature(): String {
        return "getViewAdapter()Landroidx/recyclerview/widget/RecyclerView\$Adapter;"
    }
}
