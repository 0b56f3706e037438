package stubs.backend;

import static stubs.backend.HomeMethods.money;

import java.util.Map;

/** Transaction-password gate, payouts, recharge, wallet transfer. */
final class PayoutMethods {
    private static final String INDIA = "98";

    private PayoutMethods() {
    }

    static void register(Map<String, BackendServer.Method> methods) {
        methods.put("VerifyPasswords", PayoutMethods::verifyPasswords);
        methods.put("paypal", PayoutMethods::paypal);
        methods.put("GetIndiaProvider", p -> providers(INDIA));
        methods.put("recharge", PayoutMethods::recharge);
        methods.put("transfermoney", PayoutMethods::transferMoney);
        BackendServer.PATHS.put("GetProvider", TopUpProvider::getProvider);
    }

    /** id "Y" when the password is the account's transaction password; else the reason. */
    private static String verifyPasswords(Map<String, String> p) {
        Store.Account a = Store.find(p.get("uniqueId"));
        if (a == null) {
            return Xml.status("Invalid User", "unknown user");
        }
        if (a.transPassword.isEmpty() || !a.transPassword.equals(p.getOrDefault("password", ""))) {
            return Xml.status("Invalid Transaction Password", "wrong transaction password");
        }
        return Xml.status("Y", "verified");
    }

    /** Debits the amount for a PayPal payout; JSON champ.code / champ.result. */
    private static String paypal(Map<String, String> p) {
        Store.Account a = Store.find(p.get("uniqueid"));
        String paypalId = p.getOrDefault("paypalid", "").trim();
        double amount = amount(p.get("amount"));
        String refusal = a == null ? "Invalid User"
                : paypalId.isEmpty() || "null".equals(paypalId) ? "Invalid PayPal ID"
                : amount <= 0 ? "Invalid Amount"
                : !Store.post(a, "paypal", -amount, "PayPal payout to " + paypalId) ? "Insufficient Balance"
                : null;
        String code = refusal == null ? "Y" : "N";
        String result = refusal != null ? refusal
                : "Your PayPal request of C$ " + money(amount) + " to " + paypalId + " is received. Balance C$ " + money(a.balance);
        return "{\"champ\":{\"code\":\"" + code + "\",\"result\":\"" + json(result) + "\"}}";
    }

    /** provider_id / provider_name rows of one country. */
    private static String providers(String countryId) {
        Xml xml = new Xml();
        for (String[] row : Data.rows("providers.tsv")) {
            if (row[0].equals(countryId)) {
                xml.row("provider", "provider_id", row[1], "provider_name", row[2]);
            }
        }
        return xml.toString();
    }

    /**
     * Debits a prepaid recharge. The screen treats any reply holding "id" as a failure, so a
     * refusal is an id/desc status and an accepted recharge answers code/result/desc only.
     */
    private static String recharge(Map<String, String> p) {
        Store.Account a = Store.find(p.get("uniqueid"));
        String mobile = p.getOrDefault("mobileno", "").trim();
        String operator = p.getOrDefault("providerid", "").trim();
        String country = p.getOrDefault("countryid", "").trim();
        double amount = amount(p.get("rechargeamount"));
        boolean known = false;
        for (String[] row : Data.rows("providers.tsv")) {
            known |= row[0].equals(country) && (row[2].equalsIgnoreCase(operator) || row[1].equals(operator));
        }
        String refusal = a == null ? "Invalid User"
                : !mobile.matches("\\d{7,15}") ? "Invalid Mobile Number"
                : !known ? "Invalid Operator"
                : amount <= 0 ? "Invalid Amount"
                : !Store.post(a, "recharge", -amount, "Recharge of " + mobile + " (" + operator + ")") ? "Insufficient Balance"
                : null;
        if (refusal != null) {
            return Xml.status("N", refusal);
        }
        return new Xml().tag("code", "Y")
                .tag("result", "Recharge of " + mobile + " for C$ " + money(amount) + " accepted")
                .tag("desc", "Balance C$ " + money(a.balance)).toString();
    }

    /** Moves the amount from the sender's wallet to the account with the given refer id. */
    private static String transferMoney(Map<String, String> p) {
        Store.Account from = Store.find(p.get("fromid"));
        Store.Account to = Store.byReferId(p.get("toreferid"));
        double amount = amount(p.get("amount"));
        String comment = p.getOrDefault("comment", "").trim();
        String refusal = from == null ? "Invalid User"
                : to == null ? "Invalid Refer ID"
                : to == from ? "You cannot transfer to your own account"
                : amount <= 0 ? "Invalid Amount"
                : !Store.post(from, "transfer", -amount, "Transfer to " + to.referId + ": " + comment) ? "Insufficient Balance"
                : null;
        if (refusal != null) {
            return new Xml().tag("result", "N").tag("desc", refusal).toString();
        }
        Store.post(to, "transfer", amount, "Transfer from " + from.referId + ": " + comment);
        return new Xml().tag("result", "Y")
                .tag("desc", "C$ " + money(amount) + " transferred to " + to.referId).toString();
    }

    private static double amount(String text) {
        try {
            double d = Double.parseDouble(text == null ? "" : text.replace("$", "").trim());
            return Double.isNaN(d) || Double.isInfinite(d) ? 0 : d;
        } catch (NumberFormatException e) {
            return 0;
        }
    }


    private static String json(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
