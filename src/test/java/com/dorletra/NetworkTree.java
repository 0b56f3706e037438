package com.dorletra;

import org.robolectric.RuntimeEnvironment;

import stubs.backend.Store;
import unnamed.CashPrefs;

/**
 * A sponsor tree of four levels in the backend Store (the network fragments show in a {@link FragmentHost}).
 * user: Asha, Bala (level 1); Asha: Chitra, Deepa; Bala: Esha (level 2); Chitra: Farid, Gita
 * (level 3); Farid: Hari (level 4). Asha has 5 joins (Silver), the others fewer (Bronze). Members
 * of country 98 have the install challenge pending, the others (14) count as active.
 */
public final class NetworkTree {
    public static Store.Account user, asha, bala, chitra, deepa, esha, farid, gita, hari;

    private NetworkTree() {
    }

    public static void build() throws Exception {
        TestSupport.freshBackend();
        user = member("Ravi Kumar", null, "98", 0);
        asha = member("Asha Rao", user, "98", 50);
        bala = member("Bala Iyer", user, "14", 30);
        chitra = member("Chitra Das", asha, "98", 20);
        deepa = member("Deepa Nair", asha, "14", 10);
        esha = member("Esha Shah", bala, "98", 40);
        farid = member("Farid Khan", chitra, "14", 5);
        gita = member("Gita Bose", chitra, "98", 0);
        hari = member("Hari Lal", farid, "98", 0);
        logIn(user);
    }

    public static Store.Account member(String name, Store.Account sponsor, String countryId, double earned) {
        Store.Account a = Store.create();
        a.name = name;
        a.sponsorId = sponsor == null ? "" : sponsor.userId;
        a.countryId = countryId;
        a.mobile = "9100" + a.userId;
        if (earned > 0) {
            Store.post(a, "EM", earned, "offer");
        }
        return a;
    }

    public static void logIn(Store.Account a) {
        CashPrefs prefs = new CashPrefs(RuntimeEnvironment.getApplication());
        prefs.setUserId(a.userId);
        prefs.setUserName(a.name);
        prefs.setUserMobile(a.mobile);
        prefs.setImage("N"); // what sign-up stores for a user without a photo
    }
}
