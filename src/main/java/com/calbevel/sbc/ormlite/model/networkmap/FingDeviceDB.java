/*
 * Maps one device's identification details to a row of the FingDeviceDB table through ORMLite
 * annotations, with plain getters and setters over the private fields. ORMLite builds instances
 * with the implicit no-argument constructor and fills the annotated fields by reflection, so the
 * field initialisers give a new object its starting rank and hit count until values read from a
 * row replace them.
 */
package com.calbevel.sbc.ormlite.model.networkmap;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Device recognition results from Fing, one row per MAC address. A new row has rank -1 (not yet
 * recognised) and hitCount 0; hitCount counts the lookups of the device.
 */
@DatabaseTable(tableName = "FingDeviceDB")
public class FingDeviceDB {

    /**
     * Filled in by the database on insert and set by ORMLite when rows are read; no getter or
     * setter exposes it.
     */
    @DatabaseField(generatedId = true, columnName = "ID")
    private int id;

    /**
     * A plain column with no unique or index setting, so keeping one row per MAC is up to the code
     * that writes rows.
     */
    @DatabaseField(columnName = "MAC")
    private String mac;

    /**
     * A boxed Integer, so setRank(null) is accepted and is stored as a NULL column rather than as
     * the -1 default.
     */
    @DatabaseField(columnName = "RANK")
    private Integer rank = -1;

    @DatabaseField(columnName = "TYPE")
    private String type;

    @DatabaseField(columnName = "TYPE_NAME")
    private String typeName;

    @DatabaseField(columnName = "TYPE_GROUP_NAME")
    private String typeGroupName;

    @DatabaseField(columnName = "OS_NAME")
    private String osName;

    @DatabaseField(columnName = "OS_VER")
    private String osVersion;

    @DatabaseField(columnName = "MAC_VENDOR")
    private String macVendor;

    @DatabaseField(columnName = "BRAND")
    private String brand;

    @DatabaseField(columnName = "MODEL")
    private String model;

    @DatabaseField(columnName = "HIT_COUNT")
    private Integer hitCount = 0;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeGroupName() {
        return typeGroupName;
    }

    public void setTypeGroupName(String typeGroupName) {
        this.typeGroupName = typeGroupName;
    }

    public String getOsName() {
        return osName;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getMacVendor() {
        return macVendor;
    }

    public void setMacVendor(String macVendor) {
        this.macVendor = macVendor;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public Integer getHitCount() {
        return hitCount;
    }

    public void setHitCount(Integer hitCount) {
        this.hitCount = hitCount;
    }
}
