/*
 * Holds a launch jump instruction made of a type, a value, optional details and a loading text,
 * filled either by Gson through the serialized field names or by the constructor, so callers can
 * reject incomplete data before acting on it.
 */
package com.welnemex.sdk.frame.info;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class AppLaunchDataInfo {

    @SerializedName("jumpType")
    private String jumpType;
    @SerializedName("jumpValue")
    private String jumpValue;
    @SerializedName("jumpDetails")
    private String jumpDetails;
    @SerializedName("jumpLoadingDesc")
    private String jumpLoadingDesc;

    /**
     * The loading text comes first in the argument list, ahead of type, value and details, unlike
     * the field order above.
     */
    public AppLaunchDataInfo(String jumpLoadingDesc,String jumpType, String jumpValue,String jumpDetails) {
        this.jumpLoadingDesc = jumpLoadingDesc;
        this.jumpType = jumpType;
        this.jumpValue = jumpValue;
        this.jumpDetails = jumpDetails;
    }

    /**
     * Returns true when the loading text, type or value is null or empty; details are not checked,
     * so an instance missing only jumpDetails still counts as complete.
     */
    public boolean isIncomplete() {
        return TextUtils.isEmpty(getJumpLoadingDesc()) ||
                TextUtils.isEmpty(getJumpType()) ||
                TextUtils.isEmpty(getJumpValue());
    }

    @Override
    public String toString() {
        return "AppLaunchDataInfo [jumpLoadingDesc=" + jumpLoadingDesc + ", jumpType=" + jumpType
                + ", jumpValue=" + jumpValue + ", jumpDetails=" + jumpDetails + "]";
    }

    public String getJumpDetails(){
        return jumpDetails;
    }

    public String getJumpLoadingDesc() {
        return jumpLoadingDesc;
    }

    public String getJumpType() {
        return jumpType;
    }

    public String getJumpValue() {
        return jumpValue;
    }
}
