/*
 * Holds one time rule both as an ORMLite row in TIMERULE and as Java-serialized data. All five
 * rule values are Strings, so any parsing of times, days or the enable flag happens in the code
 * that reads them.
 */
package com.calbevel.sbc.ormlite.model.parentalcontrol;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * One time block of a parental-control profile. Serializable because PCProfileDBModel stores
 * whole lists of these in one column.
 */
@DatabaseTable(tableName = "TIMERULE")
public class TimeRuleDBModel implements Serializable {

    /**
     * Generated on insert, with no accessor. No serialVersionUID is declared, so the JVM derives
     * one from the class shape; adding, removing or renaming fields can make earlier serialized
     * copies unreadable.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private int id;

    @DatabaseField(columnName = "IDX")
    private String idx;

    @DatabaseField(columnName = "ENABLE")
    private String enable;

    @DatabaseField(columnName = "STARTTIME")
    private String startTime;

    @DatabaseField(columnName = "ENDTIME")
    private String endTime;

    @DatabaseField(columnName = "DAYS")
    private String days;

    public String getIdx() {
        return idx;
    }

    public void setIdx(String idx) {
        this.idx = idx;
    }

    public String getEnable() {
        return enable;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }
}
