package stubs.backend;

import static stubs.backend.HomeMethods.money;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Transaction history and reports, read from the wallets and the sponsor tree in the Store.
 * stubs/data/report_types.txt says which wallet entry types each report and filter code reads;
 * stubs/data/ranks.txt gives the rank a downline's size earns.
 */
final class ReportMethods {
    /** Rows per page of every paged report. */
    static final int PAGE = 10;
    /** Sponsor-tree depth the reports look at. */
    static final int LEVELS = 7;

    private ReportMethods() {
    }

    static void register(Map<String, BackendServer.Method> methods) {
        methods.put("sorting_transaction", ReportMethods::sortingTransaction);
        methods.put("joiningcheck", ReportMethods::joiningCheck);
        methods.put("champcoin_history", ReportMethods::champcoinHistory);
        methods.put("myshop_history", ReportMethods::myshopHistory);
        methods.put("incomejunction_history", ReportMethods::incomeJunctionHistory);
        methods.put("earning_report", ReportMethods::earningReport);
        methods.put("achive", ReportMethods::achievements);
    }

    /**
     * TransactionActivity: the user's wallet, newest first, of the sortby code's types; limit =
     * rows already shown. desc is the mobile of the member the entry names ("\n" for none), which
     * the screen offers to call or save.
     */
    static String sortingTransaction(Map<String, String> p) {
        Store.Account user = Store.find(p.get("uniqueid"));
        Xml xml = new Xml();
        if (user == null) {
            return xml.toString();
        }
        String code = p.getOrDefault("sortby", "0");
        List<Store.Entry> rows = new ArrayList<>();
        for (Store.Entry e : user.wallet) {
            if (matches("sort", code, e)) {
                rows.add(e);
            }
        }
        Collections.reverse(rows);
        for (Store.Entry e : page(rows, number(p.get("limit")))) {
            xml.row("mynetwork", "id", e.id, "amount", money(Math.abs(e.amount)),
                    "date", reformat(e.date, "yyyy-MM-dd HH:mm:ss", "dd-MM-yyyy HH:mm:ss"),
                    "type", e.amount < 0 ? "Debit" : "Credit", "description", text(e.description, e.type), "desc", counterpartMobile(e));
        }
        return xml.toString();
    }

    /**
     * JoiningReport: the members under findbyid (refer id or user id; myid when empty) joined in
     * the date range, at one level (0 = that member) or at levels 1-7, ordered 1 newest / 2 oldest
     * first; limit = row number to start at (0 or 1 = the first). amount is what myid earned
     * from the join (its Joining entries naming the member).
     */
    static String joiningCheck(Map<String, String> p) {
        Store.Account me = Store.find(p.get("myid"));
        Store.Account root = account(p.get("findbyid"), me);
        Xml xml = new Xml();
        if (me == null || root == null) {
            return xml.toString();
        }
        Map<Store.Account, Integer> tree = levels(root);
        String level = p.getOrDefault("level", "");
        List<Store.Account> rows = new ArrayList<>();
        for (Map.Entry<Store.Account, Integer> m : tree.entrySet()) {
            boolean atLevel = level.isEmpty() ? m.getValue() > 0 : String.valueOf(m.getValue()).equals(level);
            if (atLevel && inRange(m.getKey().joined, p.get("fromdate"), p.get("todate"))) {
                rows.add(m.getKey());
            }
        }
        rows.sort((a, b) -> (a.joined + pad(a.userId)).compareTo(b.joined + pad(b.userId)));
        if (!"2".equals(p.get("orderby"))) {
            Collections.reverse(rows);
        }
        for (Store.Account a : page(rows, Math.max(0, number(p.get("limit")) - 1))) {
            double earned = 0;
            for (Store.Entry e : me.wallet) {
                if (typeIn(e, "Joining") && (e.description.contains(a.referId) || e.description.contains(a.userId))) {
                    earned += e.amount;
                }
            }
            Store.Account sponsor = Store.find(a.sponsorId);
            xml.row("Table", "name", text(a.name, a.referId), "sponserid", sponsor == null ? "-" : sponsor.referId,
                    "joindate", a.joined, "rank", earned > 0 ? "1" : "0", "mobile", text(a.mobile, "-"),
                    "status", "Level " + tree.get(a), "amount", money(earned));
        }
        return xml.toString();
    }

    /** ChampcoinTransaction: champcoin entries of the user (level 0) and its downline; status 1 pending, 2 approved. */
    static String champcoinHistory(Map<String, String> p) {
        String status = p.getOrDefault("status", "");
        return levelHistory(p, e -> status.isEmpty() ? matches("champcoin", "1", e) || matches("champcoin", "2", e)
                : matches("champcoin", status, e));
    }

    /** MyShopTransaction: My Shop entries of the user (level 0) and its downline, by level and date range. */
    static String myshopHistory(Map<String, String> p) {
        return levelHistory(p, e -> matches("myshop", "", e));
    }

    /** The wanted wallet entries of the user and its downline at the asked level and in the date range, newest first. */
    private static String levelHistory(Map<String, String> p, java.util.function.Predicate<Store.Entry> wanted) {
        List<Object[]> rows = new ArrayList<>();
        Store.Account user = account(p.get("user_id"), null);
        if (user != null) {
            for (Map.Entry<Store.Account, Integer> m : levels(user).entrySet()) {
                if (atLevel(m.getValue(), p.get("levelid"))) {
                    for (Store.Entry e : m.getKey().wallet) {
                        if (wanted.test(e) && inRange(e.date, p.get("fromdate"), p.get("todate"))) {
                            rows.add(new Object[]{m.getKey(), e});
                        }
                    }
                }
            }
        }
        return shopping(rows, true, Math.max(0, number(p.get("limit")) - 1));
    }

    /**
     * IJ_tranaction_history: wallet entries (the IncomeJ_SFilter wallets) of the user, or of the
     * member whose refer id is given when that member is the user or under it, and of their
     * downline. level: "All Roles"/"" any, "Level n" members n below, Activator/Referral/Bonus
     * entries whose description names the role. country: the alias of the member's country.
     * activetype: Credit or Debit. sortby New/Old.
     */
    static String incomeJunctionHistory(Map<String, String> p) {
        List<Object[]> rows = new ArrayList<>();
        Store.Account user = Store.find(p.get("uniqueid"));
        Store.Account root = user;
        String referId = p.getOrDefault("referid", "");
        if (user != null && !referId.isEmpty()) {
            root = Store.byReferId(referId);
            if (root != null && !levels(user).containsKey(root)) {
                root = null;
            }
        }
        String role = p.getOrDefault("level", "");
        String wallet = p.getOrDefault("wallet", "");
        String country = p.getOrDefault("country", "");
        String active = p.getOrDefault("activetype", "");
        if (root != null) {
            for (Map.Entry<Store.Account, Integer> m : levels(root).entrySet()) {
                boolean roleByLevel = role.startsWith("Level ");
                if (roleByLevel && !role.equals("Level " + m.getValue())) {
                    continue;
                }
                if (!country.isEmpty() && Data.rows("countries.txt").stream()
                        .noneMatch(c -> c[0].equals(m.getKey().countryId) && c[3].equalsIgnoreCase(country))) {
                    continue;
                }
                for (Store.Entry e : m.getKey().wallet) {
                    boolean inWallet = wallet.isEmpty() || wallet.equalsIgnoreCase("All") ? matches("wallet", null, e) : matches("wallet", wallet, e);
                    boolean inRole = roleByLevel || role.isEmpty() || role.equalsIgnoreCase("All Roles")
                            || e.description.toLowerCase().contains(role.toLowerCase());
                    boolean side = active.isEmpty() || (active.equalsIgnoreCase("Debit") == (e.amount < 0));
                    if (inWallet && inRole && side && inRange(e.date, p.get("fromdate"), p.get("todate"))) {
                        rows.add(new Object[]{m.getKey(), e});
                    }
                }
            }
        }
        return shopping(rows, !"Old".equalsIgnoreCase(p.get("sortby")), Math.max(0, number(p.get("limit")) - 1));
    }

    /** Earning_type: the user's credits of one earn type (EM/JN/SP) on one day. */
    static String earningReport(Map<String, String> p) {
        Store.Account user = Store.find(p.get("uniqueid"));
        double total = 0;
        String day = p.getOrDefault("date", "");
        if (user != null) {
            for (Store.Entry e : user.wallet) {
                if (matches("earning", p.getOrDefault("earn_type", ""), e) && e.date.startsWith(day)) {
                    total += e.amount;
                }
            }
        }
        return new Xml().tag("earning", money(total)).toString();
    }

    /**
     * MyAchiveMents_Reports (JSON, read through Retrofit): one month's credits and joins of the
     * user (self: its own credits, its direct joins) and of its team (levels 1-7 credits, levels
     * 2-7 joins), and the rank its downline's size earns.
     */
    static String achievements(Map<String, String> p) {
        Store.Account user = Store.find(p.get("uniqueid"));
        double selfEarn = 0, teamEarn = 0;
        int selfJoins = 0, teamJoins = 0, downline = 0;
        String month = String.format("%04d-%02d", number(p.get("year")), number(p.get("month")));
        if (user != null) {
            for (Map.Entry<Store.Account, Integer> m : levels(user).entrySet()) {
                double credits = 0;
                for (Store.Entry e : m.getKey().wallet) {
                    if (e.amount > 0 && e.date.startsWith(month)) {
                        credits += e.amount;
                    }
                }
                int level = m.getValue();
                if (level == 0) {
                    selfEarn = credits;
                    continue;
                }
                teamEarn += credits;
                downline++;
                if (m.getKey().joined.startsWith(month)) {
                    if (level == 1) {
                        selfJoins++;
                    } else {
                        teamJoins++;
                    }
                }
            }
        }
        String rank = user == null ? "" : String.valueOf(Store.rankCode(downline));
        return "{\"selfEarnings\":\"" + money(selfEarn) + "\",\"selfJoins\":\"" + selfJoins
                + "\",\"teamEarnings\":\"" + money(teamEarn) + "\",\"teamJoins\":\"" + teamJoins
                + "\",\"totalEarnings\":\"" + money(selfEarn + teamEarn) + "\",\"totalJoins\":\"" + (selfJoins + teamJoins)
                + "\",\"rank\":\"" + rank + "\"}";
    }

    // ---- helpers ----

    /** The &lt;shopping&gt; rows the champcoin, My Shop and Income Junction lists read; rows are {owner, entry}. */
    private static String shopping(List<Object[]> rows, boolean newestFirst, int skip) {
        rows.sort((a, b) -> (((Store.Entry) a[1]).date + pad(((Store.Entry) a[1]).id))
                .compareTo(((Store.Entry) b[1]).date + pad(((Store.Entry) b[1]).id)));
        if (newestFirst) {
            Collections.reverse(rows);
        }
        Xml xml = new Xml();
        for (Object[] r : page(rows, skip)) {
            Store.Account owner = (Store.Account) r[0];
            Store.Entry e = (Store.Entry) r[1];
            xml.row("shopping", "id", e.id, "amount", money(e.amount), "date", e.date, "type", e.type,
                    "description", text(e.description, e.type) + " (" + owner.referId + ")", "desc", e.type);
        }
        return xml.toString();
    }

    /** The account and its downline to LEVELS, each with its depth (the account itself is 0). */
    static Map<Store.Account, Integer> levels(Store.Account root) {
        Map<Store.Account, Integer> out = new LinkedHashMap<>();
        out.put(root, 0);
        List<Store.Account> ring = Collections.singletonList(root);
        for (int depth = 1; depth <= LEVELS && !ring.isEmpty(); depth++) {
            List<Store.Account> next = new ArrayList<>();
            for (Store.Account a : ring) {
                for (Store.Account c : Store.children(a)) {
                    if (!out.containsKey(c)) {
                        out.put(c, depth);
                        next.add(c);
                    }
                }
            }
            ring = next;
        }
        return out;
    }

    /** Whether an entry is of the types report_types.txt lists for report/code (code null: any code of the report). */
    static boolean matches(String report, String code, Store.Entry e) {
        for (String[] r : Data.rows("report_types.txt")) {
            if (!r[0].equals(report) || (code != null && !r[1].trim().equalsIgnoreCase(code.trim()))) {
                continue;
            }
            String sign = r[2].trim();
            if ((sign.equals("+") && e.amount <= 0) || (sign.equals("-") && e.amount >= 0)) {
                continue;
            }
            if (r[3].trim().equals("*") || typeIn(e, r[3].split(","))) {
                return true;
            }
        }
        return false;
    }

    /** The mobile of the member whose refer id the entry's description names; "\n" (the app's "no desc") for none. */
    private static String counterpartMobile(Store.Entry e) {
        for (Store.Account a : Store.ACCOUNTS.values()) {
            if (!a.mobile.isEmpty() && e.description.contains(a.referId)) {
                return a.mobile;
            }
        }
        return "\n";
    }

    private static boolean typeIn(Store.Entry e, String... types) {
        for (String t : types) {
            if (t.trim().equalsIgnoreCase(e.type)) {
                return true;
            }
        }
        return false;
    }

    private static Store.Account account(String id, Store.Account fallback) {
        if (id == null || id.trim().isEmpty()) {
            return fallback;
        }
        Store.Account a = Store.find(id);
        return a != null ? a : Store.byReferId(id);
    }

    /** levelid "" = every level, else that depth. */
    private static boolean atLevel(int depth, String levelId) {
        return levelId == null || levelId.trim().isEmpty() || String.valueOf(depth).equals(levelId.trim());
    }

    /** Whether a yyyy-MM-dd[...] date lies in [from, to]; an empty bound is open. */
    static boolean inRange(String date, String from, String to) {
        String day = date.length() >= 10 ? date.substring(0, 10) : date;
        return (from == null || from.isEmpty() || day.compareTo(from) >= 0) && (to == null || to.isEmpty() || day.compareTo(to) <= 0);
    }

    private static <T> List<T> page(List<T> rows, int skip) {
        return rows.subList(Math.min(skip, rows.size()), Math.min(skip + PAGE, rows.size()));
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }


    /** Non-empty text: an empty element would make the app's parsers take the previous element's text. */
    private static String text(String value, String otherwise) {
        return value == null || value.trim().isEmpty() ? otherwise : value;
    }

    private static String pad(String id) {
        return String.format("%10s", id);
    }

    private static String reformat(String date, String from, String to) {
        try {
            return new SimpleDateFormat(to).format(new SimpleDateFormat(from).parse(date));
        } catch (Exception e) {
            return date;
        }
    }
}
