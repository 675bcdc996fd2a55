package com.calbevel.sbc.utils.alertdialog

import android.widget.NumberPicker
import kotlin.jvm.internal.Ref

/*
* OnValueChangeListener class to get the values while scrolling the value of Hours Picker
* */
private class HoursPickerValueChangeListener(var textVal: Ref.ObjectRef<String>) : NumberPicker.OnValueChangeListener {
    override fun onValueChange(
        picker: NumberPicker,
        oldVal: Int,
        newVal: Int
    ) {
        // Stores the new value as text in the shared ref so the caller can read the last scrolled
        // value.
        textVal.element = newVal.toString()

    }
}
