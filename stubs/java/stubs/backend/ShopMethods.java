package stubs.backend;

import static stubs.backend.NetworkMethods.money;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Earn More, shopping, offer status and shop reports.
 *
 * Each user's offer status is kept in the account's fields ("em.status.OFFER", "sp.status.OFFER").
 * Shopping sales are kept in the field "shop.sales", one line per sale:
 * id TAB date TAB offerId TAB offerName TAB amount TAB status (9 pending, 10 approved, 11 rejected).
 * Sales and the advertiser's confirmation of an install task reach the backend from the merchant
 * or the advertiser, not from the app: recordSale and confirmOffer stand for those reports.
 */
public final class ShopMethods {
    static final String PENDING = "9";
    static final String APPROVED = "10";
    static final String REJECTED = "11";
    private static final int PAGE = 10;

    private ShopMethods() {
    }

    static void register(Map<String, BackendServer.Method> methods) {
        methods.put("em_update_offer_status", p -> updateStatus(p, "em.status."));
        methods.put("sp_update_offer_status", p -> updateStatus(p, "sp.status."));
        methods.put("getspbalance", ShopMethods::balance);
        methods.put("shoppingtrans", ShopMethods::transactions);
        methods.put("shoppingMonth", ShopMethods::month);
        methods.put("offer_by_country", ShopMethods::offersByCountry);
    }

    /** A merchant reports a sale through the user's shopping link; an approved sale is credited. */
    public static void recordSale(Store.Account a, String offerId, String offerName, double amount, String status) {
        String id = String.valueOf(sales(a).size() + 1);
        String line = String.join("\t", id, Store.today(), offerId, offerName, money(amount), status);
        String old = a.fields.getOrDefault("shop.sales", "");
        a.fields.put("shop.sales", old.isEmpty() ? line : old + "\n" + line);
        if (APPROVED.equals(status)) {
            Store.post(a, "Shopping", amount, "Shopping at " + offerName);
        }
    }

    /** An install task the user reported done (status 3); the advertiser confirms it and its AMOUNT is paid. */
    public static boolean confirmOffer(Store.Account a, String offerId) {
        for (String[] r : Data.rows("offers.tsv")) {
            if (r[0].equals("2") && r[1].equals(offerId) && "3".equals(status(a, "em.status.", offerId))) {
                a.fields.put("em.status." + offerId, "4");
                return Store.post(a, "Earn More", Double.parseDouble(r[9]), "Earn More: " + r[2]);
            }
        }
        return false;
    }

    /**
     * Earn More (EM, type 2) or shopping (SP, type 10) offers open to members of one country, as
     * em_get_offers lists them from offers.tsv; offer_countries.tsv names each offer's countries
     * ("*" for all).
     */
    private static String offersByCountry(Map<String, String> p) {
        Store.Account a = Store.find(p.get("user_id"));
        String type = "SP".equalsIgnoreCase(p.get("offer_type")) ? "10" : "2";
        String country = p.getOrDefault("country_id", "").trim();
        Xml xml = new Xml();
        for (String[] r : Data.rows("offers.tsv")) {
            boolean open = false;
            for (String[] c : Data.rows("offer_countries.tsv")) {
                open |= r[0].equals(type) && c[0].equals(r[1]) && ("*".equals(c[1]) || ("," + c[1] + ",").contains("," + country + ","));
            }
            if (open) {
                xml.row("getoffers", "OFR_ID", r[1], "NAME", r[2], "DESCS", r[3], "IMAGE", r[4], "PKG_NAME", r[6],
                        "PRV_URL", r[7], "OFR_URL", r[8], "result", "Y", "AMOUNT", r[9], "STATUS", a == null ? "" : status(a, type.equals("2") ? "em.status." : "sp.status.", r[1]),
                        "desc1", r[10], "desc2", r[11], "desc3", r[12], "button", r[13], "timer", r[14], "offertypes", r[15], "point", r[16]);
            }
        }
        return xml.toString();
    }

    /** The status the user has reached on an offer ("" if never touched). */
    public static String status(Store.Account a, String prefix, String offerId) {
        return a.fields.getOrDefault(prefix + offerId, "");
    }

    /** Status 1 clicked, 2 installed, 3 done (pending the advertiser), 4 paid: a status never goes back. */
    private static String updateStatus(Map<String, String> p, String prefix) {
        Store.Account a = Store.find(p.get("uniqueid"));
        String offerId = p.getOrDefault("offerid", "").trim();
        String status = p.getOrDefault("status", "").trim();
        if (a == null) {
            return Xml.status("001", "Invalid user");
        }
        if (offerId.isEmpty() || !status.matches("[1-3]")) {
            return Xml.status("002", "Invalid offer status");
        }
        String old = status(a, prefix, offerId);
        if (old.isEmpty() || old.compareTo(status) < 0) {
            a.fields.put(prefix + offerId, status);
        }
        return Xml.status("000", "Offer status updated");
    }

    private static String balance(Map<String, String> p) {
        Store.Account a = Store.find(p.get("uniqueid"));
        if (a == null) {
            return Xml.status("001", "Invalid user");
        }
        double approved = 0, pending = 0, today = 0, month = 0;
        String thisMonth = Store.today().substring(0, 7);
        for (String[] s : sales(a)) {
            double amount = Double.parseDouble(s[4]);
            if (PENDING.equals(s[5])) {
                pending += amount;
            } else if (APPROVED.equals(s[5])) {
                approved += amount;
                today += s[1].equals(Store.today()) ? amount : 0;
                month += s[1].startsWith(thisMonth) ? amount : 0;
            }
        }
        return new Xml().tag("shopping_balance", money(approved)).tag("shopping_approved", money(approved))
                .tag("shopping_pending", money(pending)).tag("today_earning", money(today))
                .tag("this_month", money(month)).tag("id", "000").tag("desc", "Success").toString();
    }

    /**
     * The sales of the member with refer id uniqueid and of the members below them, each with its
     * level under that member (0 for the member); that member must be the asker (myreferid) or in
     * the asker's downline. month/year carry the from and to dates; limit is the 1-based row to
     * start from.
     */
    private static String transactions(Map<String, String> p) {
        Store.Account me = Store.byReferId(p.get("myreferid"));
        Store.Account base = Store.byReferId(p.get("uniqueid"));
        Xml xml = new Xml();
        if (me == null || base == null || level(me, base) < 0) {
            return xml.tag("id", "001").tag("desc", "No Data Found").toString();
        }
        String levelId = p.getOrDefault("levelid", "").trim();
        String status = p.getOrDefault("status", "").trim();
        String offerId = p.getOrDefault("offerid", "").trim();
        String offerName = p.getOrDefault("offername", "").trim();
        String from = p.getOrDefault("month", "").trim();
        String to = p.getOrDefault("year", "").trim();
        List<String[]> rows = new ArrayList<>();
        for (Store.Account member : Store.ACCOUNTS.values()) {
            int level = level(base, member);
            if (level < 0 || (!levelId.isEmpty() && !levelId.equals(String.valueOf(level)))) {
                continue;
            }
            for (String[] s : sales(member)) {
                if ((status.isEmpty() || status.equals(s[5]))
                        && (offerId.isEmpty() ? offerName.isEmpty() || offerName.equalsIgnoreCase(s[3]) : offerId.equals(s[2]))
                        && (from.isEmpty() || s[1].compareTo(from) >= 0) && (to.isEmpty() || s[1].compareTo(to) <= 0)) {
                    rows.add(new String[]{s[0], s[1], s[3], s[4], s[5], member.name, String.valueOf(level)});
                }
            }
        }
        rows.sort((x, y) -> y[1].compareTo(x[1]));
        int start = Math.max(0, parseInt(p.get("limit")) - 1);
        for (int i = start; i < rows.size() && i < start + PAGE; i++) {
            String[] r = rows.get(i);
            String label = PENDING.equals(r[4]) ? "Pending" : APPROVED.equals(r[4]) ? "Approved" : "Rejected";
            xml.row("shopping", "AMOUNT", r[3], "DATE", r[1], "TYPE", label,
                    "Description", "Shopping at " + r[2] + " by " + r[5] + " (Level " + r[6] + ")",
                    "DESC", label, "ID", r[0]);
        }
        return xml.toString();
    }

    private static String month(Map<String, String> p) {
        Store.Account a = Store.find(p.get("user_id"));
        if (a == null) {
            return new Xml().tag("id", "001").tag("result", "Invalid user").toString();
        }
        String prefix = String.format(Locale.US, "%s-%02d", p.getOrDefault("year", ""), parseInt(p.get("month")));
        double approved = 0, pending = 0, rejected = 0;
        for (String[] s : sales(a)) {
            if (s[1].startsWith(prefix)) {
                double amount = Double.parseDouble(s[4]);
                approved += APPROVED.equals(s[5]) ? amount : 0;
                pending += PENDING.equals(s[5]) ? amount : 0;
                rejected += REJECTED.equals(s[5]) ? amount : 0;
            }
        }
        return new Xml().tag("total_earning", money(approved + pending)).tag("total_approved", money(approved))
                .tag("total_rejected", money(rejected)).tag("pending_for_approval", money(pending))
                .tag("id", "000").tag("result", "Success").toString();
    }

    private static List<String[]> sales(Store.Account a) {
        List<String[]> out = new ArrayList<>();
        for (String line : a.fields.getOrDefault("shop.sales", "").split("\n")) {
            if (!line.isEmpty()) {
                out.add(line.split("\t", -1));
            }
        }
        return out;
    }

    /** How many sponsor steps member is below top (0 for top itself), or -1 if not in its downline. */
    private static int level(Store.Account top, Store.Account member) {
        int level = 0;
        for (Store.Account a = member; a != null && level <= Store.ACCOUNTS.size(); a = Store.find(a.sponsorId), level++) {
            if (a == top) {
                return level;
            }
        }
        return -1;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

}
