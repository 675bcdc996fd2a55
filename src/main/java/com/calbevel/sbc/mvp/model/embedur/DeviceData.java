/*
 * A parcelable value for one selectable row. Every field except the selection flag is fixed at
 * construction, and that flag can be changed through set_isSelected. writeToParcel and the Parcel
 * constructor must stay in lockstep, because fields are read back by position in the order they
 * were written.
 */
package com.calbevel.sbc.mvp.model.embedur;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.DrawableRes;

/**
 * One product row of the router selection lists: the model number, the name shown, whether the
 * row is ticked, the router name (also the name of its app-config image), a fallback drawable
 * (-1 for a row that shows only its message), the product message (the model that selection
 * stores) and the Wi-Fi line. It travels to RouterSelectionFragment in a bundle.
 */
public class DeviceData implements Parcelable {
    private final String deviceModelNumber;
    private final String deviceName;
    /**
     * The only mutable field, so a row's ticked state can change after the row is built; a parcel
     * carries whatever value it holds when writeToParcel runs.
     */
    private boolean _isSelected;
    private final String routerName;
    @DrawableRes
    private final int image;
    private final String productMessage;
    private final String wifiInfo;
    /**
     * False unless the eight-argument constructor is used; it crosses the parcel as one byte at
     * the end.
     */
    private final boolean fromProductCategory;

    public DeviceData(String deviceModelNumber, String deviceName, boolean isSelected, String routerName,
                      @DrawableRes int image, String productMessage, String wifiInfo) {
        // Delegates with fromProductCategory set to false.
        this(deviceModelNumber, deviceName, isSelected, routerName, image, productMessage, wifiInfo, false);
    }

    public DeviceData(String deviceModelNumber, String deviceName, boolean isSelected, String routerName,
                      @DrawableRes int image, String productMessage, String wifiInfo, boolean fromProductCategory) {
        this.deviceModelNumber = deviceModelNumber;
        this.deviceName = deviceName;
        this._isSelected = isSelected;
        this.routerName = routerName;
        this.image = image;
        this.productMessage = productMessage;
        this.wifiInfo = wifiInfo;
        this.fromProductCategory = fromProductCategory;
    }

    /**
     * Reads in exactly the order writeToParcel writes: string, string, byte, string, int, string,
     * string, byte. A byte of 0 reads as false and any other value as true.
     */
    protected DeviceData(Parcel in) {
        this(in.readString(), in.readString(), in.readByte() != 0, in.readString(), in.readInt(), in.readString(),
                in.readString(), in.readByte() != 0);
    }

    public String getDeviceModelNumber() {
        return deviceModelNumber;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public boolean get_isSelected() {
        return _isSelected;
    }

    /**
     * Changes only this object; a copy already written to a parcel or bundle keeps its old value.
     */
    public void set_isSelected(boolean isSelected) {
        this._isSelected = isSelected;
    }

    public String getRouterName() {
        return routerName;
    }

    public int getImage() {
        return image;
    }

    public String getProductMessage() {
        return productMessage;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceModelNumber);
        dest.writeString(deviceName);
        // Booleans travel as one byte, 1 for true and 0 for false, matching the != 0 test on the
        // read side.
        dest.writeByte((byte) (_isSelected ? 1 : 0));
        dest.writeString(routerName);
        // The drawable id travels as a plain int, so a row built with -1 still holds -1 after the
        // round trip.
        dest.writeInt(image);
        dest.writeString(productMessage);
        dest.writeString(wifiInfo);
        // Written last, so it must stay the last value read by the Parcel constructor.
        dest.writeByte((byte) (fromProductCategory ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings, bytes and an int are written, with no file descriptors.
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild rows from a bundle: createFromParcel delegates to the Parcel
     * constructor, and newArray returns an array of nulls of the given size.
     */
    public static final Creator<DeviceData> CREATOR = new Creator<DeviceData>() {
        @Override
        public DeviceData createFromParcel(Parcel in) {
            return new DeviceData(in);
        }

        @Override
        public DeviceData[] newArray(int size) {
            return new DeviceData[size];
        }
    };
}
