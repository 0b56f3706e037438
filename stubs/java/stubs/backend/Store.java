package stubs.backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The backend's state, in memory: accounts with their sponsor links and wallets. */
public final class Store {
    /** One registered user. */
    public static final class Account {
        public String userId;
        /** The id the member gives friends: the user id, as DashBoard shows it. */
        public String referId;
        /** The userId of the account whose refer id was given at sign-up; "" for the root. */
        public String sponsorId = "";
        public String name = "";
        public String email = "";
        public String mobile = "";
        public String countryId = "";
        public String dob = "";
        public String city = "";
        public String state = "";
        public String password = "";
        public String transPassword = "";
        public String deviceId = "";
        public String joined = today();
        public double balance;
        public final List<Entry> wallet = new ArrayList<>();
        /** Further fields a screen stores on the account (profile, KYC...). */
        public final Map<String, String> fields = new HashMap<>();
    }

    /** One wallet credit (positive amount) or debit (negative). */
    public static final class Entry {
        public final String id;
        public final String type;
        public final double amount;
        public final String description;
        public final String date;

        Entry(String id, String type, double amount, String description) {
            this.id = id;
            this.type = type;
            this.amount = amount;
            this.description = description;
            this.date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        }
    }

    public static final Map<String, Account> ACCOUNTS = new LinkedHashMap<>();
    /** Ids have five digits: TransferMoney and ChangeTransPwd take no shorter refer id. */
    private static int nextId = 10000;
    private static int nextEntry = 1;

    private Store() {
    }

    public static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** Forgets every account: each test starts from an empty backend. */
    public static synchronized void reset() {
        ACCOUNTS.clear();
        nextId = 10000;
        nextEntry = 1;
    }

    public static Account create() {
        Account a = new Account();
        a.userId = String.valueOf(++nextId);
        a.referId = a.userId;
        ACCOUNTS.put(a.userId, a);
        return a;
    }

    public static Account find(String userId) {
        return userId == null ? null : ACCOUNTS.get(userId.trim());
    }

    public static Account byReferId(String referId) {
        for (Account a : ACCOUNTS.values()) {
            if (a.referId.equalsIgnoreCase(referId == null ? "" : referId.trim())) {
                return a;
            }
        }
        return null;
    }

    public static Account byEmail(String email) {
        for (Account a : ACCOUNTS.values()) {
            if (!a.email.isEmpty() && a.email.equalsIgnoreCase(email == null ? "" : email.trim())) {
                return a;
            }
        }
        return null;
    }

    public static Account byMobile(String mobile) {
        for (Account a : ACCOUNTS.values()) {
            if (!a.mobile.isEmpty() && mobile != null && !mobile.trim().isEmpty()
                    && (a.mobile.endsWith(mobile.trim()) || mobile.trim().endsWith(a.mobile))) {
                return a;
            }
        }
        return null;
    }

    public static Account byDevice(String deviceId) {
        for (Account a : ACCOUNTS.values()) {
            if (!a.deviceId.isEmpty() && a.deviceId.equals(deviceId)) {
                return a;
            }
        }
        return null;
    }

    /** The accounts sponsored directly by the given one. */
    public static List<Account> children(Account sponsor) {
        List<Account> out = new ArrayList<>();
        for (Account a : ACCOUNTS.values()) {
            if (a.sponsorId.equals(sponsor.userId)) {
                out.add(a);
            }
        }
        return out;
    }

    /** The rank code (1 Bronze ... 9 RoyalAmbassador) a downline of this size earns, from stubs/data/ranks.txt. */
    public static int rankCode(int downlineSize) {
        int code = 1;
        for (String[] r : Data.rows("ranks.txt")) {
            if (downlineSize >= Integer.parseInt(r[2].trim())) {
                code = Integer.parseInt(r[0].trim());
            }
        }
        return code;
    }

    /** Adds a wallet entry and moves the balance; refuses a debit the balance does not cover. */
    public static boolean post(Account a, String type, double amount, String description) {
        if (amount < 0 && a.balance + amount < 0) {
            return false;
        }
        a.balance += amount;
        a.wallet.add(new Entry(String.valueOf(nextEntry++), type, amount, description));
        return true;
    }
}
