package unnamed;

import com.privinex.sdk.rest.OfferWallClient;

import java.util.Arrays;
import java.util.Date;

/**
 * The answers of the offer wall's profile questionnaire, kept for the session. getInstance and
 * getProfile return the same object. An index of -1 means the question is not answered yet.
 */
public class ProfileStore {
    private static ProfileStore instance;
    private static final OfferWallClient client = new OfferWallClient();

    /** The offer wall's ids sent with its requests. */
    public static String publisherId, adwallId, subId, accountId, historyKey, profileKey, userId;

    public String firstname;
    public String lastname;
    public String email;
    /** "m" or "f". */
    public String gender;
    public Date dob;
    public Date childDob;
    public String address1;
    public String address2;
    public String city;
    public String state;
    public String zip;

    public int countryIndex = -1;
    public int maritalAnswerIndex = -1;
    public int highestEducationIndex = -1;
    public int preTaxIndex = -1;
    public int residenceIndex = -1;
    public int currentEmploymentIndex = -1;
    public int occupationIndex = -1;
    public int hispanicIndex = -1;
    public int childrenAnswerIndex = -1;
    public int ethnicIndex = -1;
    /** Slot i holds i when device i (entry i of survey_profile_devices) is owned, else -1. */
    public int[] devicesOwnIndex = new int[6];
    /** Slot i is true when pet i (entry i of survey_profile_pets_answers) is chosen. */
    public boolean[] petIndices = new boolean[6];

    private ProfileStore() {
        Arrays.fill(devicesOwnIndex, -1);
    }

    public static synchronized ProfileStore getInstance() {
        if (instance == null) {
            instance = new ProfileStore();
        }
        return instance;
    }

    public static ProfileStore getProfile() {
        return getInstance();
    }

    public static OfferWallClient getClient() {
        return client;
    }

    public static OfferWallClient getApiClient() {
        return client;
    }
}
