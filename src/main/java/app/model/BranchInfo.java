/*
 * Branch record that Gson fills from the server's branch JSON and that Android can pass in a
 * Parcel. The Parcel constructor and writeToParcel must keep the same six-string order: name,
 * phone, location, latitude, longitude, km.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BranchInfo implements Parcelable {

    @SerializedName("BranchName")
    public String branchName;

    @SerializedName("Phone")
    public String phone;

    @SerializedName("Location")
    public String location;

    @SerializedName("KM")
    public String km;

    @SerializedName("Longitude")
    public String longitude;

    /**
     * What a map marker's tag shows of the branch (its name or its location).
     */
    public String details;

    public BranchInfo() {

    }

    public BranchInfo(Parcel in) {
        branchName = in.readString();
        phone = in.readString();
        location = in.readString();
        // The latitude slot is read to keep the later fields aligned, then discarded, since the
        // class has no latitude field.
        String latitude = in.readString();
        longitude = in.readString();
        km = in.readString();
    }

    /**
     * Recreates branches through the Parcel constructor; details is not written to the parcel, so
     * it comes back null.
     */
    public static final Creator<BranchInfo> CREATOR = new Creator() {
        @Override
        public BranchInfo createFromParcel(Parcel in) {
            return new BranchInfo(in);
        }

        @Override
        public BranchInfo[] newArray(int size) {
            return new BranchInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeString(branchName);
        parcel.writeString(phone);
        parcel.writeString(location);
        // Latitude is not kept; its slot stays empty
        parcel.writeString(null);
        parcel.writeString(longitude);
        parcel.writeString(km);
    }
}
