/*
 * Holds one time-zone entry with its identifier, offset and visibility, all as strings, plus a
 * selected flag that exists only on the client. isVisible returns the VISIBLE text rather than a
 * boolean, so callers must compare its value themselves.
 */
package com.android.dmkmodule.models.superset;

import com.google.gson.annotations.SerializedName;

public class TimeZoneStaticList {
    @SerializedName("TIMEZONE_IDENTIFIER")
    private String timeZoneIdentifier;

    @SerializedName("TIMEZONE_OFFSET")
    private String timeZoneOffSet;

    @SerializedName("VISIBLE")
    private String visible;

    /**
     * transient makes Gson skip this field by default. Every parsed entry therefore starts
     * unselected (false), and serializing an entry leaves the choice out.
     */
    private transient boolean selected;

    public String getTimeZoneIdentifier() {
        return timeZoneIdentifier;
    }

    public void setTimeZoneIdentifier(String timeZoneIdentifier) {
        this.timeZoneIdentifier = timeZoneIdentifier;
    }

    public String getTimeZoneOffSet() {
        return timeZoneOffSet;
    }

    public void setTimeZoneOffSet(String timeZoneOffSet) {
        this.timeZoneOffSet = timeZoneOffSet;
    }

    public String isVisible() {
        return visible;
    }

    public void setVisible(String visible) {
        this.visible = visible;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
