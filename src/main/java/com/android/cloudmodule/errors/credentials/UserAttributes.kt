/*
 * Lateinit user attribute strings; reading any of them before it is set throws.
 */
package com.android.cloudmodule.errors.credentials

class UserAttributes {

    lateinit var keyName: String
    lateinit var keyFamilyName: String
    lateinit var keyLcaPassword: String
    lateinit var keyEmail: String

    lateinit var keyMaxRouterState :String

    /**
     * Omits keyEmail, and throws UninitializedPropertyAccessException if any of the four printed
     * fields is unset.
     */
    override fun toString(): String {
        return "keyName =$keyName, keyFamilyName =$keyFamilyName, " +
                "keyLcaPassword= $keyLcaPassword, keyMaxRouterState :- $keyMaxRouterState"
    }
}
