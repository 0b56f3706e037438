package stubs.backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Dashboard, home grid offers, challenge phase. */
final class HomeMethods {
    /** Install offers (type 2) a member of the challenge must have done (status 3 or 4). */
    static final int CHALLENGE_APPS = 8;
    /** The country whose new members go through the app-install challenge. */
    static final String CHALLENGE_COUNTRY = "98";
    static final int LEVELS = 7;

    private HomeMethods() {
    }

    static void register(Map<String, BackendServer.Method> methods) {
        methods.put("atcstatus", HomeMethods::atcStatus);
        methods.put("dashboardapi", HomeMethods::dashboard);
        methods.put("dashboardapi_bottom", HomeMethods::dashboardBottom);
        methods.put("getpayout", p -> payoutTable());
        methods.put("payout", HomeMethods::payout);
        methods.put("em_get_offers", HomeMethods::offers);
    }

    // ---- offers and their state per member -------------------------------------------------

    /**
     * A member's state of one offer, kept in the account's fields the way the shop methods keep it
     * ("em.status.ID" for install offers, "sp.status.ID" for shop offers): "" untouched, then 1
     * clicked, 2 installed, 3 done and pending, 4 paid.
     */
    static String offerStatus(Store.Account a, String type, String offerId) {
        if (a == null || type.equals("5")) {
            return "";
        }
        String prefix = type.equals("2") ? "em.status." : "sp.status.";
        String status = a.fields.get(prefix + offerId);
        return status == null ? "" : status;
    }

    /** The offers.tsv rows of one em_get_offers type. */
    static List<String[]> offersOfType(String type) {
        List<String[]> out = new ArrayList<>();
        for (String[] row : Data.rows("offers.tsv")) {
            if (row[0].equals(type == null ? "" : type.trim())) {
                out.add(row);
            }
        }
        return out;
    }

    private static String offers(Map<String, String> p) {
        Store.Account a = Store.find(p.get("uniqueid"));
        Xml xml = new Xml();
        for (String[] r : offersOfType(p.get("offertype"))) {
            xml.row("getoffers", "OFR_ID", r[1], "NAME", r[2], "DESCS", r[3], "IMAGE", r[4], "img1", r[5],
                    "PKG_NAME", r[6], "PRV_URL", r[7], "OFR_URL", r[8], "result", "Y", "AMOUNT", r[9],
                    "STATUS", offerStatus(a, r[0], r[1]), "desc1", r[10], "desc2", r[11], "desc3", r[12],
                    "button", r[13], "timer", r[14], "offertypes", r[15], "point", r[16]);
        }
        return xml.toString();
    }

    // ---- challenge -------------------------------------------------------------------------

    static boolean challengeDone(Store.Account a) {
        if (!CHALLENGE_COUNTRY.equals(a.countryId)) {
            return true;
        }
        int done = 0;
        for (String[] r : offersOfType("2")) {
            String status = offerStatus(a, "2", r[1]);
            if (status.equals("3") || status.equals("4")) {
                done++;
            }
        }
        return done >= CHALLENGE_APPS;
    }

    /** The dashboard's atcstatus: "Y" for an account in good standing, "N" when it is blocked (DashBoard logs it out). */
    static String accountStatus(Store.Account a) {
        return "Y".equals(a.fields.get("blocked")) ? "N" : "Y";
    }

    private static String atcStatus(Map<String, String> p) {
        Store.Account a = Store.find(p.get("uniqueid"));
        if (a == null) {
            return Xml.status("N", "No such member");
        }
        // MLM_Success reads this reply as the challenge status: "N" also while the challenge is not done.
        String status = accountStatus(a).equals("N") || !challengeDone(a) ? "N" : "Y";
        return Xml.status(status, status.equals("Y") ? "Account active" : "Y".equals(a.fields.get("blocked"))
                ? "Account blocked" : "Challenge not completed");
    }

    /** payouts.tsv: country id, country, challenge payout. */
    static String[] payoutRow(String countryId) {
        for (String[] r : Data.rows("payouts.tsv")) {
            if (r[0].equals(countryId)) {
                return r;
            }
        }
        return null;
    }

    private static String payoutTable() {
        List<String[]> rows = Data.rows("payouts.tsv");
        rows.sort((x, y) -> Double.compare(Double.parseDouble(y[2]), Double.parseDouble(x[2])));
        Xml xml = new Xml();
        for (String[] r : rows) {
            xml.row("payout", "country", r[1], "amount", "C$" + r[2]);
        }
        return xml.toString();
    }

    /** Credits the challenge payout of the member's country once, when the challenge is done. */
    private static String payout(Map<String, String> p) {
        Store.Account a = Store.find(p.get("uniqueid"));
        if (a == null) {
            return Xml.status("N", "No such member");
        }
        if (!challengeDone(a)) {
            return Xml.status("N", "Challenge not completed");
        }
        if ("Y".equals(a.fields.get("challenge_paid"))) {
            return Xml.status("Y", "Challenge payout already credited");
        }
        String[] row = payoutRow(a.countryId);
        double amount = row == null ? 0 : Double.parseDouble(row[2]);
        if (amount > 0) {
            Store.post(a, "CH", amount, "Challenge payout");
        }
        a.fields.put("challenge_paid", "Y");
        return Xml.status("Y", "Challenge payout C$" + money(amount) + " credited");
    }

    // ---- dashboard -------------------------------------------------------------------------

    /** The member's downline by level: index 0 holds level 1. */
    static List<List<Store.Account>> downline(Store.Account a) {
        List<List<Store.Account>> levels = new ArrayList<>();
        List<Store.Account> current = new ArrayList<>();
        current.add(a);
        for (int level = 1; level <= LEVELS; level++) {
            List<Store.Account> next = new ArrayList<>();
            for (Store.Account member : current) {
                next.addAll(Store.children(member));
            }
            levels.add(next);
            current = next;
        }
        return levels;
    }

    static String rankOf(int networkSize) {
        return NetworkMethods.RANKS[Store.rankCode(networkSize) - 1];
    }

    static String money(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }

    private static String dashboard(Map<String, String> p) {
        Store.Account a = Store.find(p.get("uniqueid"));
        if (a == null) {
            return Xml.status("N", "No such member");
        }
        List<List<Store.Account>> levels = downline(a);
        List<String[]> rates = Data.rows("levels.tsv");
        Xml xml = new Xml();
        int size = 0;
        int deepest = 0;
        for (int i = 0; i < LEVELS; i++) {
            int count = levels.get(i).size();
            size += count;
            if (count > 0) {
                deepest = i + 1;
            }
            xml.tag("lvl" + (i + 1), count + "|" + money(count * Double.parseDouble(rates.get(i)[1])));
        }
        xml.tag("annualincome", money(earned(a, daysAgo(365), null)));
        xml.tag("LEVEL", deepest);
        xml.tag("balance", money(a.balance));
        xml.tag("Rank", rankOf(size));
        xml.tag("atcstatus", accountStatus(a));
        return xml.toString();
    }

    private static String dashboardBottom(Map<String, String> p) {
        Store.Account a = Store.find(p.get("uniqueid"));
        if (a == null) {
            return Xml.status("N", "No such member");
        }
        List<Store.Account> network = new ArrayList<>();
        for (List<Store.Account> level : downline(a)) {
            network.addAll(level);
        }
        Calendar month = Calendar.getInstance();
        month.set(Calendar.DAY_OF_MONTH, 1);
        String thisMonth = day(month.getTime());
        month.add(Calendar.MONTH, -1);
        String lastMonth = day(month.getTime());
        String lastWeek = daysAgo(7);
        Xml xml = new Xml()
                .tag("total", joins(network, null, null) + "|" + money(earned(a, null, null)))
                .tag("lastweek", joins(network, lastWeek, null) + "|" + money(earned(a, lastWeek, null)))
                .tag("lastmonth", joins(network, lastMonth, thisMonth) + "|" + money(earned(a, lastMonth, thisMonth)))
                .tag("thismonth", joins(network, thisMonth, null) + "|" + money(earned(a, thisMonth, null)));
        Store.Account newest = network.isEmpty() ? null : Collections.max(network,
                Comparator.comparing((Store.Account m) -> m.joined).thenComparing(m -> Integer.parseInt(m.userId)));
        xml.tag("ticker", "Welcome " + a.name + "! " + joins(network, thisMonth, null)
                + " members joined your network this month."
                + (newest == null ? " Invite friends to build your network." : " Newest member: " + newest.name + "."));
        return xml.toString();
    }

    private static String day(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    private static String daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -days);
        return day(c.getTime());
    }

    /** Members who joined on or after from and before until (either may be null). */
    private static int joins(List<Store.Account> network, String from, String until) {
        int n = 0;
        for (Store.Account m : network) {
            if (within(m.joined, from, until)) {
                n++;
            }
        }
        return n;
    }

    /** The credits in the member's wallet dated on or after from and before until. */
    private static double earned(Store.Account a, String from, String until) {
        double sum = 0;
        for (Store.Entry e : a.wallet) {
            if (e.amount > 0 && within(e.date.substring(0, 10), from, until)) {
                sum += e.amount;
            }
        }
        return sum;
    }

    private static boolean within(String date, String from, String until) {
        return (from == null || date.compareTo(from) >= 0) && (until == null || date.compareTo(until) < 0);
    }
}
