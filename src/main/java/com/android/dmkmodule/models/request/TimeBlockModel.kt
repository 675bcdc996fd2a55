/*
 * Plain holder for a weekday selection and a daysSelected string; with no Gson annotations, fields
 * serialize under their Kotlin names.
 */
package com.android.dmkmodule.models.request

class TimeBlockModel {

    var isMonday: Boolean = false
    var isTuesday: Boolean = false
    var isWednesday: Boolean = false
    var isThursday: Boolean = false
    var isFriday: Boolean = false
    var isSaturday: Boolean = false
    var isSunday: Boolean = false
    var isEveryDay: Boolean = false
    var daysSelected: String = ""
}
