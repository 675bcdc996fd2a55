/*
 * Holds nine parallel string lists that describe BLE onboarding error entries, and moves them
 * between components as a Parcelable. writeToParcel writes the lists in a fixed order, and the
 * Parcel constructor reads them back in exactly that order. clearAll empties every list in place
 * and keeps the same list instances, so any holder of a list reference sees it emptied.
 */
package com.calbevel.sbc.ui.fragment.bleonboarding

import android.os.Parcel
import android.os.Parcelable

class ErrorKeyParcelable : Parcelable {

    constructor() {

    }

    /**
     * With no primary constructor, the property initializers run first. The assignments below then
     * replace those empty lists with the lists read from the parcel.
     */
    constructor(parcel: Parcel) {
        // The read order must match writeToParcel exactly. A reordering would silently put values
        // into the wrong list.
        errorType = parcel.createStringArrayList() as ArrayList<String>
        errorRecovery = parcel.createStringArrayList() as ArrayList<String>
        customMessage = parcel.createStringArrayList() as ArrayList<String>
        keyRequest = parcel.createStringArrayList() as ArrayList<String>
        localServicesKeys = parcel.createStringArrayList() as ArrayList<String>
        localCharactersticKeys = parcel.createStringArrayList() as ArrayList<String>
        isNeededToShow = parcel.createStringArrayList() as ArrayList<String>
        screenType = parcel.createStringArrayList() as ArrayList<String>
        modelDeviceType = parcel.createStringArrayList() as ArrayList<String>
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(errorType)
        parcel.writeStringList(errorRecovery)
        parcel.writeStringList(customMessage)
        parcel.writeStringList(keyRequest)
        parcel.writeStringList(localServicesKeys)
        parcel.writeStringList(localCharactersticKeys)
        parcel.writeStringList(isNeededToShow)
        parcel.writeStringList(screenType)
        parcel.writeStringList(modelDeviceType)
    }

    /**
     * Returns zero because the contents hold only strings and no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Lists are emptied in place rather than reassigned, so references held elsewhere also become
     * empty.
     */
    fun clearAll() {
        localServicesKeys.clear()
        localCharactersticKeys.clear()
        errorType.clear()
        errorRecovery.clear()
        customMessage.clear()
        keyRequest.clear()
        isNeededToShow.clear()
        screenType.clear()
        modelDeviceType.clear()
    }

    var localServicesKeys = ArrayList<String>()
    var localCharactersticKeys = ArrayList<String>()
    var errorType = ArrayList<String>()
    var errorRecovery = ArrayList<String>()
    var customMessage = ArrayList<String>()
    var keyRequest = ArrayList<String>()
    var isNeededToShow = ArrayList<String>()
    var screenType = ArrayList<String>()
    var modelDeviceType = ArrayList<String>()

    /**
     * The companion is named CREATOR so the Parcelable machinery can find it when rebuilding
     * instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<ErrorKeyParcelable> {
        override fun createFromParcel(parcel: Parcel): ErrorKeyParcelable {
            return ErrorKeyParcelable(parcel)
        }

        override fun newArray(size: Int): Array<ErrorKeyParcelable?> {
            // Every slot starts as null until it is filled.
            return arrayOfNulls(size)
        }
    }

}
