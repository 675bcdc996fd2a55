/*
 * Open holder for userName, password and RouterDetails; reading any lateinit field before it is
 * set throws.
 */
package com.android.dmkmodule.models.request

open class UserDetail {

    /**
     * An inner class, so each instance must be created through a UserDetail object.
     */
    inner class RouterDetails {
        var serialNumber: String? = null
        override fun toString(): String {
            return "RouterDetails(userName='$serialNumber')"
        }
    }

    lateinit var password: String
    lateinit var routerDetails: RouterDetails
    lateinit var userName: String
}
