package stubs.backend;

import java.security.SecureRandom;
import java.util.Map;
import java.util.regex.Pattern;

/** Countries, sign-up and its checks. */
final class AccountMethods {
    private static final Pattern EMAIL = Pattern.compile("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}");
    private static final SecureRandom RANDOM = new SecureRandom();
    /** Prefix of the referrer's fields entry that holds a sign-up code sent to a mobile (code@device once checked). */
    static final String CODE = "signupcode:";

    private AccountMethods() {
    }

    static void register(Map<String, BackendServer.Method> methods) {
        methods.put("getcountry", p -> countries());
        methods.put("checkuser", AccountMethods::checkUser);
        methods.put("getuserinfo", AccountMethods::userInfo);
        methods.put("getsignupcode", AccountMethods::signupCode);
        methods.put("checksignupcode", AccountMethods::checkSignupCode);
        methods.put("registeruser", AccountMethods::registerUser);
    }

    /** JSON {"champ":{"root":{"getcountry":[{Id,Prefix,countryname,alias}...]}}} from countries.txt. */
    static String countries() {
        StringBuilder json = new StringBuilder("{\"champ\":{\"root\":{\"getcountry\":[");
        String sep = "";
        for (String[] c : Data.rows("countries.txt")) {
            json.append(sep).append("{\"Id\":").append(quote(c[0])).append(",\"Prefix\":").append(quote(c[1]))
                    .append(",\"countryname\":").append(quote(c[2])).append(",\"alias\":").append(quote(c[3])).append('}');
            sep = ",";
        }
        return json.append("]}}}").toString();
    }

    private static String quote(String s) {
        return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    /** Whether the country whose prefix starts the full mobile number gets SMS codes (longest prefix wins). */
    private static boolean smsCountry(String mobile) {
        String best = "";
        boolean sms = false;
        for (String[] c : Data.rows("countries.txt")) {
            if (mobile.startsWith(c[1]) && c[1].length() > best.length()) {
                best = c[1];
                sms = "Y".equals(c[4]);
            }
        }
        return sms;
    }

    private static String get(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    /** Refuses an invalid or taken e-mail and a missing or taken mobile; else 000 with the referral hint. */
    static String checkUser(Map<String, String> p) {
        String email = get(p, "email");
        String mobile = get(p, "mobile");
        if (!EMAIL.matcher(email).matches()) {
            return Xml.status("001", "Enter a valid email id");
        }
        if (Store.byEmail(email) != null) {
            return Xml.status("002", "This email id is already registered");
        }
        if (mobile.isEmpty()) {
            return Xml.status("001", "Enter a valid mobile number");
        }
        if (Store.byMobile(mobile) != null) {
            return Xml.status("003", "This mobile number is already registered");
        }
        // refer id | sponsor | two spare parts: nothing on record links a new user to a referrer yet
        return Xml.status("000", "N|N|N|N");
    }

    /** The member a refer id belongs to, as ReferenceId shows it before confirming. */
    static String userInfo(Map<String, String> p) {
        Store.Account a = Store.byReferId(get(p, "uniqueid"));
        if (a == null) {
            return new Xml().tag("id", "N").tag("desc", "Invalid refer Id").toString();
        }
        Store.Account sponsor = Store.find(a.sponsorId);
        return new Xml().tag("id", "000").tag("desc", "Active").tag("name", a.name).tag("loginid", a.email)
                .tag("referid", a.referId).tag("sponserid", sponsor == null ? "" : sponsor.referId)
                .tag("country", a.countryId).tag("balance", a.balance).tag("image", "N")
                .tag("rank", a.fields.getOrDefault("rank", "")).toString();
    }

    /** Sends a code to the mobile (Y) where SMS reaches its country, else N: register without one. */
    static String signupCode(Map<String, String> p) {
        Store.Account referrer = Store.byReferId(get(p, "referid"));
        String mobile = get(p, "mobile");
        if (referrer == null) {
            return new Xml().tag("id", "001").tag("result", "Invalid refer Id").toString();
        }
        if (Store.byEmail(get(p, "email")) != null || Store.byMobile(mobile) != null) {
            return new Xml().tag("id", "002").tag("result", "This email id or mobile number is already registered").toString();
        }
        if (!smsCountry(mobile)) {
            return new Xml().tag("id", "N").tag("result", "No code needed").toString();
        }
        String code = String.valueOf(100000 + RANDOM.nextInt(900000));
        referrer.fields.put(CODE + mobile, code);
        return new Xml().tag("id", "Y").tag("result", "Code sent").toString();
    }

    /**
     * Accepts a code sent for a sign-up under this referrer and binds it to the device that gives
     * it: no other device can check it, and only this one can register the mobile it was sent to.
     */
    static String checkSignupCode(Map<String, String> p) {
        Store.Account referrer = Store.byReferId(get(p, "referid"));
        String code = get(p, "code");
        String bound = code + "@" + get(p, "imei");
        if (referrer != null && !code.isEmpty()) {
            for (Map.Entry<String, String> e : referrer.fields.entrySet()) {
                if (e.getKey().startsWith(CODE) && (e.getValue().equals(code) || e.getValue().equals(bound))) {
                    e.setValue(bound);
                    return new Xml().tag("id", "Y").tag("result", "Code verified").toString();
                }
            }
        }
        return new Xml().tag("id", "N").tag("result", "Invalid OTP. Please try again.").toString();
    }

    /** Creates the account bound to the device, under the referrer's account; Y|userId. */
    static String registerUser(Map<String, String> p) {
        String device = get(p, "uniqueid");
        String email = get(p, "emailid");
        String mobile = get(p, "mobile");
        if (device.isEmpty()) {
            return new Xml().tag("id", "004").tag("desc", "Device id missing").toString();
        }
        Store.Account onDevice = Store.byDevice(device);
        if (onDevice != null) {
            return new Xml().tag("id", "003").tag("desc", "This device is already registered with Refer Id " + onDevice.referId).toString();
        }
        Store.Account sponsor = Store.byReferId(get(p, "registerby"));
        String refusal = sponsor == null ? "Invalid refer Id"
                : get(p, "firstname").isEmpty() ? "Enter your name"
                : !EMAIL.matcher(email).matches() ? "Enter a valid email id"
                : Store.byEmail(email) != null ? "This email id is already registered"
                : mobile.isEmpty() || Store.byMobile(mobile) != null ? "This mobile number is already registered"
                : !sponsor.fields.getOrDefault(CODE + mobile, "@" + device).endsWith("@" + device) ? "Verify the code sent to your mobile"
                : null;
        if (refusal != null) {
            return new Xml().tag("id", "N").tag("result", "N|" + refusal).toString();
        }
        sponsor.fields.remove(CODE + mobile);
        Store.Account a = Store.create();
        a.sponsorId = sponsor.userId;
        a.name = get(p, "firstname");
        a.email = email;
        a.mobile = mobile;
        a.countryId = get(p, "country");
        a.dob = get(p, "dob");
        a.city = get(p, "city");
        a.state = get(p, "state");
        a.password = get(p, "password");
        a.transPassword = get(p, "tpassword");
        a.deviceId = device;
        for (String key : new String[]{"loginid", "gender", "address", "pincode", "image", "devicename", "ifroot"}) {
            a.fields.put(key, get(p, key));
        }
        a.fields.put("devicetoken", get(p, "devicekey"));
        return new Xml().tag("id", "000").tag("desc", "Registered").tag("result", "Y|" + a.userId).toString();
    }
}
