/*
 * Reads and writes mainDevicesAdapter on the given RouterMapAllDevicesFragment, and also exposes
 * the property's name, declaring class and getter JVM signature.
 */
package com.calbevel.sbc.ui.fragment.networktopology

import androidx.recyclerview.widget.RecyclerView
import kotlin.reflect.KClass

// Property reference to the fragment's mainDevicesAdapter
class RouterMapAllDevicesFragmentSetView9(private val fragment: RouterMapAllDevicesFragment) {
    fun get(): Any? = fragment.mainDevicesAdapter

    @Suppress("UNCHECKED_CAST")
    fun set(value: Any?) {
        // Erasure means only the Adapter class is verified at runtime, not the ViewHolder type
        // argument; any non-adapter value throws here.
        fragment.mainDevicesAdapter = value as RecyclerView.Adapter<RecyclerView.ViewHolder>
    }

    val name: String
        get() = "mainDevicesAdapter"

    val owner: KClass<*>
        get() = RouterMapAllDevicesFragment::class

    /**
     * The getter in JVM descriptor form: name, empty parameter list, then the return type, with $
     * separating the nested Adapter class.
     */
    val signature: String
        get() = "getMainDevicesAdapter()Landroidx/recyclerview/widget/RecyclerView\$Adapter;"
}
