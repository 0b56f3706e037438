/*
 * Carries an offer's id and name across Parcel boundaries. Both fields default to empty strings,
 * are written in the order id then name, and are read back in that same order. CREATOR rebuilds
 * instances through the Parcel constructor.
 */
package com.dorletra.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

/**Parcelable model holding an offer's id and name.*/

public class OfferNModel  implements Parcelable {

    String offerId = "";
    String offerName = "";

    public OfferNModel(){

    }
    public OfferNModel(Parcel parcel) {
        readFromParcel(parcel);
    }
    public OfferNModel(String offerId, String offerName)
    {
        this.offerId = offerId;
        this.offerName = offerName;

    }
    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public String getOfferName() {
        return offerName;
    }

    public void setOfferName(String offerName) {
        this.offerName = offerName;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match readFromParcel, or the id and name come back swapped.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.offerId);
        parcel.writeString(this.offerName);


    }


    /**
     * Android requires this static CREATOR field to rebuild instances; both callbacks delegate to
     * the helper methods below.
     */
    public static final  Parcelable.Creator<OfferNModel> CREATOR = new Parcelable.Creator<OfferNModel>() {

        @Override
        public OfferNModel createFromParcel(Parcel source) {
            return createOffer(source);
        }

        @Override
        public OfferNModel[] newArray(int size) {
            return createOfferArray(size);
        }

        public OfferNModel createOffer(Parcel offer)
        {
            return new OfferNModel(offer);
        }

        public OfferNModel[] createOfferArray(int arg)
        {
            return new OfferNModel[arg];
        }

    };


    /**
     * Reads id then name, mirroring writeToParcel.
     */
    private void readFromParcel(Parcel in) {
        offerId = in.readString();
        offerName = in.readString();
    }
}
