/*
 * Turns a caller's request model into a device-specific POST body: each function stores the model
 * in the shared DMKBaseLayer.postBaseModel and then calls a fresh generator whose content lambda
 * reads that field back and casts it. The branch is chosen from DMKBaseLayer.deviceType at call
 * time, and the result is returned untyped as Any?.
 */
package com.android.dmkmodule.models.modelGenerator

import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.enums.DeviceType

object PostModelGenerator {

    // Initializing Time Zone Content data
    fun timezoneSet(postModel: Any?): Any?{
        // Must come before the generator call, because its lambdas cast postBaseModel and throw if
        // it is null or not a CurrentTimeZoneBaseModel.
        DMKBaseLayer.postBaseModel = postModel
        return when(DMKBaseLayer.deviceType){

            // Every type other than MAX, RDK included, gets the RDK shape.
            DeviceType.MAX -> TimeZoneSetModelGenerator().maxContent()

            else -> TimeZoneSetModelGenerator().rdkContent()
        }
    }

    // Initializing Login Content data
    fun loginConfigSet(postModel: Any?): Any?{
        DMKBaseLayer.postBaseModel = postModel
        return when(DMKBaseLayer.deviceType){

            DeviceType.MAX -> LoginConfigSetModelGenerator().maxContent()

            else -> LoginConfigSetModelGenerator().rdkContent()
        }
    }

    // Initializing WiFi Optimization Content data
    fun wifiOptimizationSet(postModel: Any?): Any?{
        DMKBaseLayer.postBaseModel = postModel
        return when(DMKBaseLayer.deviceType){

            // The fallback here is TouchStone, so RDK devices also get that shape.
            DeviceType.MAX -> WIFIOptimizationSetModelGenerator().maxContent()

            else -> WIFIOptimizationSetModelGenerator().touchStoneContent()
        }
    }

    // Initializing IPERF SpeedTest Content data
    fun iperfSpeedTestOptimizationSet(postModel: Any?): Any?{

        DMKBaseLayer.postBaseModel = postModel

        return when(DMKBaseLayer.deviceType){

            DeviceType.MAX -> IPERFSpeedTestSetModelGenerator().maxContent()

            DeviceType.RDK -> IPERFSpeedTestSetModelGenerator().rdkContent()

            else -> IPERFSpeedTestSetModelGenerator().touchStoneContent()
        }

    }

    // Initializing Device Info Content data
    fun deviceInfoOptimizationSet(postModel: Any?): Any?{

        DMKBaseLayer.postBaseModel = postModel

        // There is no device-type switch here: one shape is used for all devices.
        return DeviceInfoSetModelGenerator().deviceInfoSetContent()
    }

    // Initializing Trusted Device Content data
    fun trustedDeviceSetModifyDelete(postModel: Any?): Any?{

        DMKBaseLayer.postBaseModel = postModel

        return when(DMKBaseLayer.deviceType){

            // Only RDK is singled out; MAX and every other type get the TouchStone body.
            DeviceType.RDK -> TrustedDeviceModelGenerator().rdkModifyDeleteContent()

            else -> TrustedDeviceModelGenerator().touchStoneModifyDeleteContent()
        }
    }

    // Initializing Ookla SpeedTest Content data
    fun ooklaSpeedTestSet(postModel: Any?): Any?{

        DMKBaseLayer.postBaseModel = postModel

        return when(DMKBaseLayer.deviceType){

            DeviceType.MAX -> OoklaSpeedTestSetModelGenerator().maxContent()

            else -> OoklaSpeedTestSetModelGenerator().rdkContent()
        }
    }
}
