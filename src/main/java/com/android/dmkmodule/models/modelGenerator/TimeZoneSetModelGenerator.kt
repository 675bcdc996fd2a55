/*
 * Builds the time-zone POST body for MAX or RDK devices from the CurrentTimeZoneBaseModel held in
 * DMKBaseLayer.postBaseModel, which must be set before either lambda runs.
 */
package com.android.dmkmodule.models.modelGenerator

import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.models.RDKModels.RDKTimeZoneSetModel
import com.android.dmkmodule.models.RDKModels.RDKTimeZoneSetObject
import com.android.dmkmodule.models.mAXModels.MAXTimeZoneSetModel
import com.android.dmkmodule.models.mAXModels.MAXTimeZoneSetObject
import com.android.dmkmodule.models.superset.CurrentTimeZoneBaseModel

class TimeZoneSetModelGenerator {

    var maxContent: () -> MAXTimeZoneSetModel = {
        val base = DMKBaseLayer.postBaseModel as CurrentTimeZoneBaseModel
        val model = MAXTimeZoneSetModel()
        val timeZoneObject = MAXTimeZoneSetObject()

        model.operType = base.opertype
        val time = base.time
        if (time != null) {
            // MAX reads the nested time object and copies its four fields; if time is null, the
            // model still carries an empty MAXTimeZoneSetObject.
            timeZoneObject.enable = time.enable
            timeZoneObject.localTimeZone = time.localTimeZone
            timeZoneObject.timeZone = time.timeZone
            timeZoneObject.dstEnable = time.dstEnable
        }
        model.time = timeZoneObject
        model
    }

    var rdkContent: () -> RDKTimeZoneSetModel = {
        val base = DMKBaseLayer.postBaseModel as CurrentTimeZoneBaseModel
        val model = RDKTimeZoneSetModel()
        val timeZoneObject = RDKTimeZoneSetObject()

        model.opertype = base.opertype
        val timeZone = base.timeZone
        if (timeZone != null) {
            // RDK reads a different nested object, timeZone rather than time, and sends only the
            // selected zone; the operation type is copied even when timeZone is null.
            timeZoneObject.timezoneSelected = timeZone.timezoneSelected
        }
        model.timeResponse = timeZoneObject
        model
    }
}
