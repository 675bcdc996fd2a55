package com.calbevel.sbc.mvp.model.parentalcontrol;

/**
 * One connected device as the add-device, device-priority, LAN IP reservation and parental
 * control lists show it: its name, MAC address, type and whether the user picked it.
 * Callers read the pick both as deviceSelected and as isDeviceSelected.
 */
public class AllDevicesModel {
    private String deviceName;
    private String macAddress;
    private String deviceType;
    private boolean deviceSelected;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public boolean getDeviceSelected() {
        return deviceSelected;
    }

    public boolean isDeviceSelected() {
        return deviceSelected;
    }

    public void setDeviceSelected(boolean deviceSelected) {
        this.deviceSelected = deviceSelected;
    }
}
