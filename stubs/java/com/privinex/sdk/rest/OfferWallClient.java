/*
 * Stand-in for the offer wall's API client behind ProfileStore.getClient()/getApiClient() (its
 * server is an ad service not rebuilt here). Requests go nowhere and no callback is answered.
 */
package com.privinex.sdk.rest;

import android.content.Context;

import java.util.Hashtable;

import unnamed.AnswersCallback;
import unnamed.OffersCallback;
import unnamed.SurveyResponseListener;

public class OfferWallClient {
    public void fetchOfferHistory(String accountId, String historyKey, String userId, OffersCallback callback) {
    }

    public void submitProfile(Context context, String accountId, String profileKey, String userId,
                              AnswersCallback callback) {
    }

    public void getSurveys(Context context, String publisherId, String adwallId, String subId,
                           Hashtable<String, String> params, SurveyResponseListener listener) {
    }
}
