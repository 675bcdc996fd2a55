/*
 * Mutable holder of userName, password and wobaLoginPerms strings, all starting empty.
 */
package com.android.dmkmodule.models.woba

class WobaUserDetails {
    var userName = ""
    var password = ""
    var wobaLoginPerms = ""
}
