package stubs.backend;

import java.net.URI;
import java.net.URLDecoder;
import java.util.Base64;
import java.util.Map;

/** Profile, KYC, account deletion, member activation; the stored photos and KYC documents. */
final class ProfileMethods {
    /** Where the uploaded KYC documents are shown from. */
    static final String KYC_IMAGES = "http://images.example/kyc/";
    /** The path under which the profile screen shows the stored photo's name. */
    private static final String PHOTOS = "/idproof/";
    private static final String[] DOCS = {"", "pan", "id", "cheque"};
    private static final String[] DOC_NAMES = {"", "PAN card", "ID proof", "cancelled cheque"};

    private ProfileMethods() {
    }

    static void register(Map<String, BackendServer.Method> methods) {
        methods.put("viewuser", ProfileMethods::viewUser);
        methods.put("updateprofile", ProfileMethods::updateProfile);
        methods.put("updatepass", p -> {
            Store.Account a = Store.find(p.get("uniqueid"));
            if (a == null) {
                return Xml.status("001", "Account not found");
            }
            if (!a.password.equals(p.getOrDefault("oldpass", ""))) {
                return Xml.status("N", "Old password is not correct");
            }
            String newPass = p.getOrDefault("newpass", "");
            if (newPass.length() < 4) {
                return Xml.status("N", "New password must have at least 4 characters");
            }
            a.password = newPass;
            return Xml.status("Y", "Password changed successfully");
        });
        methods.put("delete_account", p -> {
            Store.Account a = Store.find(p.get("unique_id"));
            if (a == null) {
                return Xml.status("001", "Account not found");
            }
            if (!a.deviceId.equals(p.getOrDefault("imei", ""))) {
                return Xml.status("002", "This account is not registered on this mobile");
            }
            if (!a.password.equals(p.getOrDefault("password", ""))) {
                return Xml.status("N|Password is not correct", "Password is not correct");
            }
            Store.ACCOUNTS.remove(a.userId);
            return Xml.status("Y|Account deleted", "Account deleted");
        });
        methods.put("viewkyc", p -> {
            Store.Account a = Store.find(p.get("uniqueid"));
            if (a == null) {
                return Xml.status("001", "Account not found");
            }
            Xml xml = new Xml().tag("pan_status", docStatus(a, 1)).tag("idcard_status", docStatus(a, 2))
                    .tag("cheque_status", docStatus(a, 3));
            for (String name : new String[]{"user_name", "address", "city", "state", "pincode", "pan_number",
                    "bank_account", "bank_name", "bank_ifsc"}) {
                xml.tag(name, a.fields.getOrDefault("kyc_" + name, "N"));
            }
            return xml.toString();
        });
        methods.put("upload_kyc", p -> {
            Store.Account a = Store.find(p.get("user_id"));
            String image = URLDecoder.decode(p.getOrDefault("image", ""), "UTF-8");
            String t = p.getOrDefault("type", "");
            int type = t.matches("[123]") ? Integer.parseInt(t) : 0;
            String reply;
            if (a == null) {
                reply = "Account not found";
            } else if (type == 0) {
                reply = "Unknown document type";
            } else if (!isJpeg(image)) {
                reply = "The image could not be read, kindly choose another image";
            } else {
                a.fields.put("kyc_image_" + type, image);
                String url = KYC_IMAGES + a.userId + "_" + DOCS[type] + ".jpg";
                a.fields.put("kyc_url_" + type, url);
                reply = "Y|" + url;
            }
            return champ(reply);
        });
        methods.put("kycdetailupdate", p -> {
            Store.Account a = Store.find(p.get("uniqueid"));
            if (a == null) {
                return champ("N|N|N|N|Account not found");
            }
            String[][] names = {{"user_name", "user_name_bank"}, {"address", "address"}, {"city", "city"},
                    {"state", "state"}, {"pincode", "pincode"}, {"pan_number", "panno"},
                    {"bank_account", "bankaccountno"}, {"bank_name", "bankname"}, {"bank_ifsc", "ifsc"}};
            for (String[] n : names) {
                String value = URLDecoder.decode(p.getOrDefault(n[1], ""), "UTF-8").trim();
                if (!value.isEmpty()) {
                    a.fields.put("kyc_" + n[0], value);
                }
            }
            StringBuilder reply = new StringBuilder("Y");
            StringBuilder missing = new StringBuilder();
            for (int type = 1; type <= 3; type++) {
                boolean has = a.fields.containsKey("kyc_url_" + type);
                reply.append(has ? "|Y" : "|N");
                if (!has) {
                    missing.append(missing.length() == 0 ? "" : ", ").append(DOC_NAMES[type]);
                }
            }
            reply.append('|').append(missing.length() == 0 ? "KYC details saved"
                    : "Details saved. Kindly upload your " + missing);
            return champ(reply.toString());
        });
        methods.put("id_activater", ProfileMethods::activate);
    }

    private static String viewUser(Map<String, String> p) {
        Store.Account a = Store.find(p.get("uniqueid"));
        if (a == null) {
            return Xml.status("001", "Account not found");
        }
        Store.Account sponsor = Store.find(a.sponsorId);
        String sponsorFlag = sponsor == null ? "1" : sponsor.fields.getOrDefault("phone_visible", "1");
        return new Xml().tag("referid", a.referId).tag("firstname", a.name).tag("mobile", a.mobile)
                .tag("credit", String.format("%.2f", a.balance))
                .tag("joiningamount", Store.children(a).size())
                .tag("loginid", a.email)
                .tag("country", a.fields.getOrDefault("country", a.countryId))
                .tag("gender", a.fields.getOrDefault("gender", "male")).tag("dob", a.dob)
                .tag("nominee", a.fields.getOrDefault("nominee", "N"))
                .tag("relation", a.fields.getOrDefault("relation", "N"))
                .tag("city", a.city).tag("state", a.state)
                .tag("image", a.fields.getOrDefault("image", "N"))
                .tag("phone_visible", a.fields.getOrDefault("phone_visible", "1"))
                .tag("sponserdetail", sponsor == null ? "||1" : sponsor.name + "|" + sponsor.mobile + "|" + sponsorFlag)
                .tag("upline_phone", sponsor == null ? "" : sponsor.mobile)
                .tag("uplinevisibility", sponsorFlag)
                .toString();
    }

    private static String updateProfile(Map<String, String> p) {
        Store.Account a = Store.find(p.get("uniqueid"));
        if (a == null) {
            return champ("Account not found");
        }
        String mobile = p.getOrDefault("mobile", "").trim();
        String email = p.getOrDefault("emailid", "").trim();
        Store.Account other = Store.byMobile(mobile);
        if (other != null && other != a) {
            return champ("This mobile number is registered to another account");
        }
        other = Store.byEmail(email);
        if (other != null && other != a) {
            return champ("This e-mail is registered to another account");
        }
        String image = p.getOrDefault("image", "N");
        if (!image.equals("N")) {
            if (!isJpeg(image)) {
                return champ("The photo could not be read, kindly choose another image");
            }
            a.fields.put("image_data", image);
            a.fields.put("image", a.userId + ".jpg");
        }
        a.name = p.getOrDefault("firstname", a.name).trim();
        a.mobile = mobile;
        a.email = email;
        a.dob = p.getOrDefault("dob", a.dob);
        a.city = p.getOrDefault("city", a.city);
        a.state = p.getOrDefault("state", a.state);
        for (String[] n : new String[][]{{"gender", "gender"}, {"country", "country"}, {"nominee", "nominee"},
                {"relation", "relation"}, {"phone_visible", "phonevisiblity"}}) {
            if (!p.getOrDefault(n[1], "").isEmpty()) {
                a.fields.put(n[0], p.get(n[1]));
            }
        }
        return champ("Y|Your profile has been updated");
    }

    private static String activate(Map<String, String> p) {
        Store.Account sponsor = Store.find(p.get("sponserid"));
        Store.Account member = Store.byReferId(p.get("referid"));
        String email = p.getOrDefault("email", "").trim();
        if (sponsor == null) {
            return Xml.status("001", "Account not found");
        }
        if (member == null) {
            return Xml.status("002", "No member has this refer id");
        }
        if (!member.sponsorId.equals(sponsor.userId)) {
            return Xml.status("003", "This member is not in your level one");
        }
        if (!email.isEmpty() && !email.equalsIgnoreCase(member.email)) {
            return Xml.status("004", "The e-mail does not match this member");
        }
        if ("Y".equals(member.fields.get("active"))) {
            return Xml.status("005", "This ID is already active");
        }
        if (Store.today().equals(sponsor.fields.get("last_activation"))) {
            return Xml.status("005", "You can activate only 1 ID in a day");
        }
        member.fields.put("active", "Y");
        sponsor.fields.put("last_activation", Store.today());
        return Xml.status("Y", "ID " + member.referId + " is activated");
    }

    /** The photo or KYC document stored for the path of a URL the app shows it from, or null. */
    static byte[] upload(String path) {
        for (Store.Account a : Store.ACCOUNTS.values()) {
            if (a.fields.containsKey("image_data") && path.equals(PHOTOS + a.fields.get("image"))) {
                return Base64.getDecoder().decode(a.fields.get("image_data"));
            }
            for (int type = 1; type <= 3; type++) {
                String data = a.fields.get("kyc_image_" + type);
                if (data != null && path.equals(URI.create(a.fields.get("kyc_url_" + type)).getPath())) {
                    return Base64.getDecoder().decode(data);
                }
            }
        }
        return null;
    }

    private static String docStatus(Store.Account a, int type) {
        String url = a.fields.get("kyc_url_" + type);
        return url == null ? "N" : "Y|" + url;
    }

    /** The image the app sends must be Base64 of a JPEG. */
    private static boolean isJpeg(String base64) {
        try {
            byte[] data = Base64.getDecoder().decode(base64);
            return data.length > 2 && (data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** A reply whose only content is the text of the root element, as the KYC and profile screens read it. */
    private static String champ(String text) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><champ>" + Xml.escape(text) + "</champ>";
    }
}
