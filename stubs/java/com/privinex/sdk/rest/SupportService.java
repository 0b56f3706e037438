/*
 * Stand-in for the offer wall's support service (its server is an ad service not rebuilt here).
 * The support screen hands it an inquiry; it only keeps the inquiries sent in this process.
 */
package com.privinex.sdk.rest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SupportService {
    public static final List<List<String>> SENT = Collections.synchronizedList(new ArrayList<List<String>>());

    public static void sendInquiry(String name, String email, String subject, String offerName,
                                   String offerDate, String message) {
        SENT.add(Arrays.asList(name, email, subject, offerName, offerDate, message));
    }
}
