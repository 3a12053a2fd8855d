/*
 * Describes one camera (id, name, type, open state and an optical zoom flag) by keeping every
 * value in a Bundle under fixed keys, so parcelling writes just that one Bundle. Getters fall back
 * to defaults when a key is absent: id -1, name NOT_SET, type UNKNOWN, open false.
 */
package app.camera2;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.core.PrefsMap;
import app.stream.config.BaseConfig;

public class CameraInfo extends BaseConfig{

    // Member Variables
    private final Bundle params;

    // Camera Properties
    private static final String KEY_ID = "param_ID";
    private static final String KEY_NAME = "param_NAME";
    private static final String KEY_TYPE = "param_TYPE";
    private static final String KEY_OPTICAL_ZOOM = "param_OPTICALZOOM";
    private static final String KEY_OPEN = "param_OPEN";

    public enum CameraType{
        UNKNOWN,
        INTERNAL, EXTERNAL_RTSP, EXTERNAL_USB
    }

    public CameraInfo(){
        params = new Bundle();
    }

    public int getId() {
        return params.getInt(KEY_ID, -1);
    }

    public String getName(){
        return params.getString(KEY_NAME, "NOT_SET");
    }

    /**
     * The type is stored as the enum constant's name. valueOf throws IllegalArgumentException if
     * the stored string is not one of CameraType's names.
     */
    public CameraType getType() {
        return CameraType.valueOf(params.getString(KEY_TYPE, CameraType.UNKNOWN.toString()));
    }

    public boolean isOpen(){
        return params.getBoolean(KEY_OPEN, false);
    }

    public void setId(int val){
        params.putInt(KEY_ID, val);
    }

    public void setName(String val){
        params.putString(KEY_NAME, val);
    }

    public void setType(CameraType val){
        params.putString(KEY_TYPE, val.toString());
    }

    /**
     * Stored in the Bundle and carried through parcelling; no getter reads it back here.
     */
    public void setOpticalZoom(boolean val) {
        params.putBoolean(KEY_OPTICAL_ZOOM, val);
    }

    public void setOpen(boolean val){
        params.putBoolean(KEY_OPEN, val);
    }

    @Override
    public void writeParams(PrefsMap prefsMap) {
    }

    @Override
    public int describeContents(){
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags){
        out.writeBundle(params);
    }

    /**
     * Used by CREATOR. It reads back exactly the Bundle that writeToParcel wrote, so the two must
     * stay in step.
     */
    protected CameraInfo(Parcel in){
        this.params = in.readBundle();
    }

    public static final Parcelable.Creator<CameraInfo> CREATOR = new Parcelable.Creator<CameraInfo>(){

        @Override public CameraInfo createFromParcel(Parcel in){
            return new CameraInfo(in);
        }

        @Override public CameraInfo[] newArray(int size){
            return new CameraInfo[size];
        }
    };
}
