/*
 * Holds a time-zone reply: a STATUS string, the TIME_ZONE_STATIC_LIST entries and the current
 * TIME_ZONE as text. Only the list and the zone have getters, so status is parsed but never
 * exposed.
 */
package com.android.dmkmodule.models.superset;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TimeZoneAllBaseModel {
    @SerializedName("STATUS")
    private String status;

    @SerializedName("TIME_ZONE_STATIC_LIST")
    private List<TimeZoneStaticList> timeZoneStaticList;

    @SerializedName("TIME_ZONE")
    private String timeZone;

    public List<TimeZoneStaticList> getTimeZoneStaticList() {
        return timeZoneStaticList;
    }

    public String getTimeZone() {
        return timeZone;
    }
}
