package com.android.dmkmodule.models.modelGenerator

import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.models.RDKModels.RDKTimeZoneSetModel
import com.android.dmkmodule.models.RDKModels.RDKTimeZoneSetObject
import com.android.dmkmodule.models.mAXModels.MAXTimeZoneSetModel
import com.android.dmkmodule.models.mAXModels.MAXTimeZoneSetObject
import com.android.dmkmodule.models.superset.CurrentTimeZoneBaseModel

class TimeZoneSetModelGenerator {

    /**
     * Runs when invoked, so it reads whatever postBaseModel holds at call time; a null or
     * non-CurrentTimeZoneBaseModel value throws on the cast.
     */
    var maxContent: () -> MAXTimeZoneSetModel = {
        val base = DMKBaseLayer.postBaseModel as CurrentTimeZoneBaseModel
        val model = MAXTimeZoneSetModel()
        val object1 = MAXTimeZoneSetObject()

        model.operType = base.opertype
        val time = base.time
        if (time != null) {
            object1.enable = time.enable
            object1.localTimeZone = time.localTimeZone
            object1.timeZone = time.timeZone
            object1.dstEnable = time.dstEnable
        }
        model.time = object1
        model
    }

    var rdkContent: () -> RDKTimeZoneSetModel = {
        val base = DMKBaseLayer.postBaseModel as CurrentTimeZoneBaseModel
        val model = RDKTimeZoneSetModel()
        val object1 = RDKTimeZoneSetObject()

        model.opertype = base.opertype
        val timeZone = base.timeZone
        if (timeZone != null) {
            // RDK reads the timeZone field while MAX reads time; if it is missing, an empty object
            // is still attached.
            object1.timezoneSelected = timeZone.timezoneSelected
        }
        model.timeResponse = object1
        model
    }
}
