/*
 * Carries the wall's query options between components by writing fields to a Parcel and reading
 * them back through CREATOR. The Parcel constructor must read exactly the order writeToParcel
 * writes, field by field.
 */
package com.optimisepublishersdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the product wall is asked to show, as SdkSession.showProductWall sets it and hands it to
 * the wall under "product_param".
 */
public class ProductParams implements Parcelable {
    private int agencyId;
    private String merchantId;
    private int categoryId;
    private int status;
    private String keyword;
    private String merchantCode;
    private boolean discountedOnly;
    private String searchTerm;
    private int pageSize;

    /**
     * Leaves the ints at 0, the strings null and discountedOnly false until the setters run.
     */
    public ProductParams() {
    }

    /**
     * Mirrors writeToParcel: a new field must be written and read at the same position in both, or
     * every later field is read wrongly.
     */
    protected ProductParams(Parcel in) {
        agencyId = in.readInt();
        merchantId = in.readString();
        categoryId = in.readInt();
        status = in.readInt();
        keyword = in.readString();
        merchantCode = in.readString();
        // Parcel has no boolean write here, so the flag travels as 1 or 0, and any nonzero value
        // reads back as true.
        discountedOnly = in.readInt() != 0;
        searchTerm = in.readString();
        pageSize = in.readInt();
    }

    /**
     * Parcelable requires a static field with this exact name to rebuild instances.
     */
    public static final Creator<ProductParams> CREATOR = new Creator<ProductParams>() {
        @Override
        public ProductParams createFromParcel(Parcel in) {
            return new ProductParams(in);
        }

        @Override
        public ProductParams[] newArray(int size) {
            // Returns an array of nulls of the requested size.
            return new ProductParams[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(agencyId);
        dest.writeString(merchantId);
        dest.writeInt(categoryId);
        dest.writeInt(status);
        dest.writeString(keyword);
        dest.writeString(merchantCode);
        dest.writeInt(discountedOnly ? 1 : 0);
        dest.writeString(searchTerm);
        dest.writeInt(pageSize);
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    public void setAgencyId(int agencyId) {
        this.agencyId = agencyId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setMerchantCode(String merchantCode) {
        this.merchantCode = merchantCode;
    }

    public void setDiscountedOnly(boolean discountedOnly) {
        this.discountedOnly = discountedOnly;
    }

    public void setSearchTerm(String searchTerm) {
        this.searchTerm = searchTerm;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
