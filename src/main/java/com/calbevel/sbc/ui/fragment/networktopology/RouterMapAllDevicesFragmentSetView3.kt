/*
 * Gets and sets firstSatelliteDevicesAdapter on a single RouterMapAllDevicesFragment, and reports
 * the property's name, its declaring class and its getter's JVM signature.
 */
package com.calbevel.sbc.ui.fragment.networktopology

import androidx.recyclerview.widget.RecyclerView
import kotlin.reflect.KClass

// Property reference to the fragment's firstSatelliteDevicesAdapter
class RouterMapAllDevicesFragmentSetView3(private val fragment: RouterMapAllDevicesFragment) {
    fun get(): Any? = fragment.firstSatelliteDevicesAdapter

    @Suppress("UNCHECKED_CAST")
    fun set(value: Any?) {
        // Because of type erasure, only the Adapter class is checked here and not the ViewHolder
        // type argument; a value that is not an adapter throws.
        fragment.firstSatelliteDevicesAdapter = value as RecyclerView.Adapter<RecyclerView.ViewHolder>
    }

    val name: String
        get() = "firstSatelliteDevicesAdapter"

    val owner: KClass<*>
        get() = RouterMapAllDevicesFragment::class

    /**
     * The getter's JVM descriptor: its name, no parameters, and a RecyclerView.Adapter return type
     * written with $ for the nested class.
     */
    val signature: String
        get() = "getFirstSatelliteDevicesAdapter()Landroidx/recyclerview/widget/RecyclerView\$Adapter;"
}
