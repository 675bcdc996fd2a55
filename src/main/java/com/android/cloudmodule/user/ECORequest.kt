package com.android.cloudmodule.user

import com.android.cloudmodule.info.LocationInfo

/**
 * A cloud account to register, in the names the app fills it with; CloudModule.registerUser reads
 * it as the LocationInfo that CognitoAuthService.registerUser maps to the sign-up attributes.
 */
class ECORequest : LocationInfo() {
    var ssoKey: String
        get() = country
        set(value) { country = value }
    var ssoEncryptedPassword: String
        get() = ip
        set(value) { ip = value }
    var email: String
        get() = url
        set(value) { url = value }
    var firstName: String
        get() = city
        set(value) { city = value }
    var lastName: String
        get() = region
        set(value) { region = value }
}
