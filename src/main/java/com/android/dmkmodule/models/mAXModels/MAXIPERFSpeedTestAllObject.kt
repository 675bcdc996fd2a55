/*
 * One ENABLE field, kept as a string rather than a boolean.
 */
package com.android.dmkmodule.models.mAXModels

import com.google.gson.annotations.SerializedName

class MAXIPERFSpeedTestAllObject {
    @SerializedName("ENABLE")
    var enable: String? = null
}
