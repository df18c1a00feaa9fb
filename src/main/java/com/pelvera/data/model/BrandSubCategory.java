/*
 * Holds one sub-category and moves it through a Parcel: writeToParcel writes id, name and
 * groupName, and the Parcel constructor reads them back in that same order.
 */
package com.pelvera.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A sub-category of a brand's category; Parcelable so a list of them travels in fragment
 * arguments and saved state.
 */
public class BrandSubCategory implements Parcelable {

    private int id;
    private String name;
    private String groupName;

    public BrandSubCategory() {
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them; a new field must go at the
     * same position in both, or every later value is read from the wrong slot.
     */
    protected BrandSubCategory(Parcel in) {
        id = in.readInt();
        name = in.readString();
        groupName = in.readString();
    }

    public static final Creator<BrandSubCategory> CREATOR = new Creator<BrandSubCategory>() {
        @Override
        public BrandSubCategory createFromParcel(Parcel in) {
            return new BrandSubCategory(in);
        }

        @Override
        public BrandSubCategory[] newArray(int size) {
            return new BrandSubCategory[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getGroupName() {
        return groupName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(groupName);
    }
}
