package stubs.backend;

import java.security.SecureRandom;
import java.util.Map;

/**
 * Password recovery and change, device change. A recovery or device code is generated here, kept
 * on the account and "sent" to its e-mail and mobile: the message is added to the account's
 * {@code outbox} field, where the tests read it.
 */
final class PasswordMethods {
    /** The reset code of the last recovery request, and "Y" once verifycode accepted it. */
    static final String RESET_CODE = "pwd.code";
    static final String RESET_VERIFIED = "pwd.verified";
    /** The device code of the last changedevice request, and the device id it would bind. */
    static final String DEVICE_CODE = "device.code";
    static final String DEVICE_PENDING = "device.pending";
    static final String OUTBOX = "outbox";

    private static final SecureRandom RANDOM = new SecureRandom();

    private PasswordMethods() {
    }

    static void register(Map<String, BackendServer.Method> methods) {
        methods.put("getdetails", PasswordMethods::getDetails);
        methods.put("verifycode", PasswordMethods::verifyCode);
        methods.put("forgotpass", PasswordMethods::forgotPass);
        methods.put("changedevice", PasswordMethods::changeDevice);
        methods.put("changedevice_myshop", PasswordMethods::changeDeviceConfirm);
        methods.put("updatetpass", PasswordMethods::updateTransPass);
    }

    /**
     * password=N: login recovery by date of birth, mobile and e-mail; answers the user id and a
     * code. Otherwise transaction recovery: the dob slot names the account by user id or refer id
     * (empty: by e-mail), mobile and e-mail must match; the transaction password is sent and the
     * answer's id is the id the request named the account by.
     */
    private static String getDetails(Map<String, String> p) {
        String dob = p.getOrDefault("dob", "").trim();
        String mobile = p.getOrDefault("mobile", "");
        String email = p.getOrDefault("email", "");
        boolean login = "N".equals(p.get("password"));
        Store.Account a;
        if (login) {
            a = Store.byEmail(email);
            if (a != null && !a.dob.equals(dob)) {
                a = null;
            }
        } else {
            a = dob.isEmpty() ? Store.byEmail(email) : account(dob);
            if (a != null && !a.email.equalsIgnoreCase(email.trim())) {
                a = null;
            }
        }
        if (a == null || !sameMobile(a, mobile)) {
            return new Xml().tag("id", "N").tag("result", "Your details do not match our records.").toString();
        }
        String code = newCode();
        a.fields.put(RESET_CODE, code);
        a.fields.remove(RESET_VERIFIED);
        if (login) {
            send(a, "Your login code is: " + code + ".");
            return new Xml().tag("id", a.userId).tag("result", "Code sent").tag("code", code).toString();
        }
        send(a, "Your transaction password is: " + a.transPassword + ".");
        return new Xml().tag("id", dob.isEmpty() ? a.userId : dob)
                .tag("result", "Your password is sent to your registered email address and mobile number.")
                .tag("code", code).toString();
    }

    /** Both codes must equal the account's reset code; the reset is then allowed. */
    private static String verifyCode(Map<String, String> p) {
        Store.Account a = account(p.get("uniqueid"));
        String code = a == null ? null : a.fields.get(RESET_CODE);
        if (code == null || !code.equals(p.get("emailcode")) || !code.equals(p.get("mobcode"))) {
            return new Xml().tag("id", "N").tag("code", "").toString();
        }
        a.fields.put(RESET_VERIFIED, "Y");
        return new Xml().tag("id", a.userId).tag("code", code).toString();
    }

    /** type 1 sets the login password, type 2 the transaction password; needs a verified code. */
    private static String forgotPass(Map<String, String> p) {
        Store.Account a = account(p.get("uniqueid"));
        String password = p.getOrDefault("password", "");
        String type = p.get("type");
        if (a == null || !"Y".equals(a.fields.get(RESET_VERIFIED)) || password.length() < 4
                || !("1".equals(type) || "2".equals(type))) {
            return new Xml().tag("id", "N").toString();
        }
        if ("1".equals(type)) {
            a.password = password;
        } else {
            a.transPassword = password;
        }
        a.fields.remove(RESET_CODE);
        a.fields.remove(RESET_VERIFIED);
        return new Xml().tag("id", "Y").toString();
    }

    /** Refer id and transaction password identify the account; a code is sent to bind the new device. */
    private static String changeDevice(Map<String, String> p) {
        Store.Account a = Store.byReferId(p.get("referid"));
        String imei = p.getOrDefault("imei", "").trim();
        if (a == null || !a.transPassword.equals(p.get("transpass"))) {
            return new Xml().tag("id", "N").tag("result", "N").toString();
        }
        if (imei.isEmpty()) {
            return Xml.status("003", "This device cannot be identified.");
        }
        Store.Account owner = Store.byDevice(imei);
        if (owner == a) {
            return Xml.status("001", "Your account is already on this device.");
        }
        if (owner != null) {
            return Xml.status("002", "This device is registered with another account.");
        }
        String code = newCode();
        a.fields.put(DEVICE_CODE, code);
        a.fields.put(DEVICE_PENDING, imei);
        send(a, "Your device change code is: " + code + ".");
        return new Xml().tag("id", "000").tag("result", "Y").tag("email", a.email)
                .tag("mobile", a.mobile).tag("code", code).toString();
    }

    /** The code sent by changedevice (mpin) binds the account to the device that asked for it. */
    private static String changeDeviceConfirm(Map<String, String> p) {
        Store.Account a = Store.byReferId(p.get("referid"));
        if (a == null || !a.transPassword.equals(p.get("transpass"))) {
            return Xml.status("002", "Wrong credentials.");
        }
        String pending = a.fields.get(DEVICE_PENDING);
        if (pending == null) {
            return Xml.status("003", "No device change was requested.");
        }
        if (!p.getOrDefault("mpin", "").equals(a.fields.get(DEVICE_CODE))) {
            return Xml.status("001", "Invalid code.");
        }
        a.deviceId = pending;
        a.fields.remove(DEVICE_CODE);
        a.fields.remove(DEVICE_PENDING);
        return Xml.status("000", a.userId + "|Your account is now on this device.");
    }

    /** Changes the transaction password of the account bound to this device, given the old one. */
    private static String updateTransPass(Map<String, String> p) {
        Store.Account a = Store.find(p.get("uniqueid"));
        String newPass = p.getOrDefault("newpass", "");
        if (a == null || !a.deviceId.equals(p.getOrDefault("imei", ""))) {
            return Xml.status("N", "This account is not registered on this device.");
        }
        if (!a.transPassword.equals(p.get("oldpass"))) {
            return Xml.status("N", "Old transaction password is wrong.");
        }
        if (newPass.length() < 4) {
            return Xml.status("N", "Transaction password must have at least 4 characters.");
        }
        a.transPassword = newPass;
        return Xml.status("Y", "Transaction password changed successfully.");
    }

    private static Store.Account account(String id) {
        Store.Account a = Store.find(id);
        return a != null ? a : Store.byReferId(id);
    }

    private static boolean sameMobile(Store.Account a, String mobile) {
        String m = mobile == null ? "" : mobile.trim();
        return !a.mobile.isEmpty() && m.length() >= 10 && (m.endsWith(a.mobile) || a.mobile.endsWith(m));
    }

    private static String newCode() {
        return String.valueOf(100000 + RANDOM.nextInt(900000));
    }

    private static void send(Store.Account a, String message) {
        String before = a.fields.get(OUTBOX);
        a.fields.put(OUTBOX, (before == null ? "" : before + "\n") + "to " + a.email + ", " + a.mobile + ": " + message);
    }
}
