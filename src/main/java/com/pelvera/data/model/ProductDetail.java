/*
 * Holds a product page and copies it through a Parcel. The Parcel constructor and writeToParcel
 * process the fifteen fields in one order. The boxed ids go through readValue and writeValue, so a
 * null id survives the trip, while the primitive fields use fixed-size reads and writes. Only
 * imageUrl can be changed after the object is built.
 */
package com.pelvera.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A product's page: its texts, brand, category and sub-category, ratings, and whether the current
 * user has it as a must-have or has rated it. Parcelable so it travels in fragment arguments.
 */
public class ProductDetail implements Parcelable {

    /**
     * id, brandId and subCategoryId are Integer and may be null; categoryId is a plain int and is
     * 0 when absent.
     */
    private Integer id;
    private String name;
    private String description;
    private String imageUrl;
    private String link;
    private Integer brandId;
    private String brandName;
    private int categoryId;
    private String categoryName;
    private Integer subCategoryId;
    private String subCategoryName;
    private float avgRate;
    private int totalRate;
    private boolean isMustHave;
    private boolean isRate;

    public ProductDetail() {
    }

    protected ProductDetail(Parcel in) {
        // readValue reads a type tag before the value, so it pairs only with writeValue. A written
        // null reads back as null, and the cast to Integer throws if any other type was written.
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        name = in.readString();
        description = in.readString();
        imageUrl = in.readString();
        link = in.readString();
        brandId = (Integer) in.readValue(Integer.class.getClassLoader());
        brandName = in.readString();
        // categoryId is primitive, so it uses readInt and writeInt and cannot carry null.
        categoryId = in.readInt();
        categoryName = in.readString();
        subCategoryId = (Integer) in.readValue(Integer.class.getClassLoader());
        subCategoryName = in.readString();
        avgRate = in.readFloat();
        totalRate = in.readInt();
        // Both flags are single bytes; a non-zero byte reads as true, matching the 1 or 0 written
        // below.
        isMustHave = in.readByte() != 0;
        isRate = in.readByte() != 0;
    }

    public static final Creator<ProductDetail> CREATOR = new Creator<ProductDetail>() {
        @Override
        public ProductDetail createFromParcel(Parcel in) {
            return new ProductDetail(in);
        }

        @Override
        public ProductDetail[] newArray(int size) {
            return new ProductDetail[size];
        }
    };

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLink() {
        return link;
    }

    public Integer getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public Integer getSubCategoryId() {
        return subCategoryId;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }

    public float getAvgRate() {
        return avgRate;
    }

    public int getTotalRate() {
        return totalRate;
    }

    public boolean isMustHave() {
        return isMustHave;
    }

    public boolean isRate() {
        return isRate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records the type along with the value, so a null id is written as null;
        // writeInt would throw while unboxing it.
        dest.writeValue(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(imageUrl);
        dest.writeString(link);
        dest.writeValue(brandId);
        dest.writeString(brandName);
        dest.writeInt(categoryId);
        dest.writeString(categoryName);
        dest.writeValue(subCategoryId);
        dest.writeString(subCategoryName);
        dest.writeFloat(avgRate);
        dest.writeInt(totalRate);
        dest.writeByte((byte) (isMustHave ? 1 : 0));
        dest.writeByte((byte) (isRate ? 1 : 0));
    }
}
