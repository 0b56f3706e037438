package stubs.backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Sponsor tree, uplines, rankings, country figures. A member's level is its depth below the user
 * in the sponsor tree (1 = sponsored by the user, up to 7); its joins are the members of its own
 * levels 1..7, its earnings the sum of its wallet credits, its rank and challenge status as the
 * dashboard (HomeMethods) computes them. Account fields read here: "app_status" ("WEB" = web
 * user), "pro_status" ("PRO" = income junction), "image" (avatar URL).
 */
final class NetworkMethods {
    static final int MAX_LEVEL = 7;
    static final int PAGE = 10;
    static final String[] RANKS = {"Bronze", "Silver", "Gold", "Platinum", "Diamond", "Champion", "CrownDiamond", "Ambassador", "RoyalAmbassador"};
    static final String DEFAULT_IMAGE = "http://apps.rewards.example/idproof/user.jpg";

    private NetworkMethods() {
    }

    static void register(Map<String, BackendServer.Method> methods) {
        methods.put("mynetwork", p -> p.containsKey("level") ? memberList(p) : levelSummary(p));
        methods.put("mynetworklevelwise", NetworkMethods::levelMembers);
        methods.put("getParentnew", NetworkMethods::uplines);
        methods.put("rankingweek", NetworkMethods::rankingWeek);
        methods.put("shoppingcountry", NetworkMethods::countryFigures);
    }

    /** Members below the given one, by level 1..7, in sign-up order within a level. */
    static Map<Store.Account, Integer> downline(Store.Account root) {
        Map<Store.Account, Integer> out = new LinkedHashMap<>();
        List<Store.Account> level = Store.children(root);
        for (int depth = 1; depth <= MAX_LEVEL && !level.isEmpty(); depth++) {
            List<Store.Account> next = new ArrayList<>();
            for (Store.Account a : level) {
                out.put(a, depth);
                next.addAll(Store.children(a));
            }
            level = next;
        }
        return out;
    }

    static double earnings(Store.Account a) {
        double sum = 0;
        for (Store.Entry e : a.wallet) {
            sum += Math.max(0, e.amount);
        }
        return sum;
    }

    /** Credits of the last seven days. */
    static double weekEarnings(Store.Account a) {
        Calendar from = Calendar.getInstance();
        from.add(Calendar.DAY_OF_MONTH, -7);
        String since = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(from.getTime());
        double sum = 0;
        for (Store.Entry e : a.wallet) {
            if (e.amount > 0 && e.date.compareTo(since) >= 0) {
                sum += e.amount;
            }
        }
        return sum;
    }

    static String money(double amount) {
        return String.format(Locale.US, "%.3f", amount);
    }

    /** The rank the size of the member's downline earns (the dashboard's rule), as its code 1..9. */
    static int rankLevel(Store.Account a) {
        return Store.rankCode(downline(a).size());
    }

    static String status(Store.Account a) {
        return HomeMethods.challengeDone(a) ? "Challenge Active" : "Challenge Pending";
    }

    /** NewNetwork's sort-by codes: 0 all, 1 challenge active, 2 challenge pending, 3 web users, 4 income junction. */
    static boolean sortedIn(Store.Account a, String sortBy) {
        switch (sortBy.trim()) {
            case "1":
                return status(a).equals("Challenge Active");
            case "2":
                return status(a).equals("Challenge Pending");
            case "3":
                return "WEB".equals(a.fields.get("app_status"));
            case "4":
                return "PRO".equals(a.fields.get("pro_status"));
            default:
                return true;
        }
    }

    static String or(String value, String fallback) {
        return value == null || value.trim().isEmpty() ? fallback : value;
    }

    /** The country's name from the sign-up's country catalog, or its id when the catalog lacks it. */
    static String countryName(String countryId) {
        for (String[] c : Data.rows("countries.txt")) {
            if (c[0].equals(countryId)) {
                return c[2];
            }
        }
        return or(countryId, "-");
    }

    /** NewNetwork: one page of members, filtered by level, sort-by tab, name, refer id, phone, country and rank. */
    static String memberList(Map<String, String> p) {
        Store.Account user = Store.find(p.get("uniqueid"));
        if (user == null) {
            return Xml.status("005", "No Data Found");
        }
        String level = p.getOrDefault("level", "");
        Map<Store.Account, Integer> members = new LinkedHashMap<>();
        if (level.equals("0")) {
            members.put(user, 0);
        } else {
            members.putAll(downline(user));
        }
        List<Store.Account> list = new ArrayList<>();
        for (Map.Entry<Store.Account, Integer> m : members.entrySet()) {
            Store.Account a = m.getKey();
            if ((level.isEmpty() || level.equals(String.valueOf(m.getValue())))
                    && sortedIn(a, p.getOrDefault("sortby", "0"))
                    && a.name.toLowerCase().contains(p.getOrDefault("name", "").trim().toLowerCase())
                    && (p.getOrDefault("referid", "").trim().isEmpty() || a.referId.equalsIgnoreCase(p.get("referid").trim()))
                    && a.mobile.contains(p.getOrDefault("phone", "").trim())
                    && (p.getOrDefault("country", "").trim().isEmpty() || a.countryId.equals(p.get("country").trim()))
                    && (p.getOrDefault("rank", "").matches("0?") || String.valueOf(rankLevel(a)).equals(p.get("rank")))) {
                list.add(a);
            }
        }
        Comparator<Store.Account> newest = Comparator.comparing((Store.Account a) -> a.joined)
                .thenComparing(a -> Integer.parseInt(a.userId)).reversed();
        String order = p.getOrDefault("orderby", "1");
        list.sort(order.equals("2") ? newest.reversed()
                : order.equals("3") ? Comparator.comparingDouble(NetworkMethods::earnings).reversed().thenComparing(newest) : newest);
        int from = Math.min(list.size(), Math.max(0, parseInt(p.get("limit"))));
        Xml xml = new Xml();
        for (Store.Account a : list.subList(from, Math.min(list.size(), from + PAGE))) {
            xml.row("mynetwork", "username", or(a.name, a.referId), "referid", a.referId + "_" + a.userId,
                    "sponserid", or(a.sponsorId, "-"), "description", downline(a).size() + "\n" + money(earnings(a)),
                    "status", status(a), "mobile", or(a.mobile, "N"), "app_status", or(a.fields.get("app_status"), "APP"),
                    "pro_status", or(a.fields.get("pro_status"), "N"), "cust_joining_date", a.joined,
                    "rank", RANKS[rankLevel(a) - 1], "newcountry", countryName(a.countryId));
        }
        return xml.toString();
    }

    static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** Network: "joins|earnings" of the user (whole downline, own earnings) and of each level. */
    static String levelSummary(Map<String, String> p) {
        Store.Account user = Store.find(p.get("uniqueid"));
        if (user == null) {
            return Xml.status("005", "No Data Found");
        }
        Map<Store.Account, Integer> members = downline(user);
        Xml xml = new Xml().tag("_self", members.size() + "|" + money(earnings(user)));
        for (int level = 1; level <= MAX_LEVEL; level++) {
            int joins = 0;
            double sum = 0;
            for (Map.Entry<Store.Account, Integer> m : members.entrySet()) {
                if (m.getValue() == level) {
                    joins++;
                    sum += earnings(m.getKey());
                }
            }
            xml.tag("_lvl" + level, joins + "|" + money(sum));
        }
        return xml.toString();
    }

    /** Network: the members of one level, each closed by its uniqueid. */
    static String levelMembers(Map<String, String> p) {
        Store.Account user = Store.find(p.get("uniqueid"));
        if (user == null) {
            return Xml.status("005", "No Data Found");
        }
        Xml xml = new Xml();
        for (Map.Entry<Store.Account, Integer> m : downline(user).entrySet()) {
            Store.Account a = m.getKey();
            if (String.valueOf(m.getValue()).equals(p.get("level"))) {
                xml.row("member", "username", or(a.name, a.referId), "totalaffiliate", downline(a).size(),
                        "totalearning", money(earnings(a)), "image", or(a.fields.get("image"), "N"), "uniqueid", a.userId);
            }
        }
        return xml.toString();
    }

    /** ParentView: the user's sponsors up to seven levels, the farthest first. */
    static String uplines(Map<String, String> p) {
        Store.Account user = Store.find(p.get("uniqueid"));
        if (user == null) {
            return Xml.status("005", "No Data Found");
        }
        List<Store.Account> chain = new ArrayList<>();
        for (Store.Account a = Store.find(user.sponsorId); a != null && chain.size() < MAX_LEVEL; a = Store.find(a.sponsorId)) {
            chain.add(0, a);
        }
        Xml xml = new Xml();
        for (Store.Account a : chain) {
            xml.row("getParent", "id", a.userId, "nam", or(a.name, a.referId), "mobile", or(a.mobile, "N"), "rank", RANKS[rankLevel(a) - 1]);
        }
        return xml.toString();
    }

    /** Rankings: the ten members who earned most in the last seven days. */
    static String rankingWeek(Map<String, String> p) {
        if (Store.byReferId(p.get("uniqueid")) == null) {
            return Xml.status("005", "No Data Found");
        }
        List<Store.Account> earners = new ArrayList<>();
        for (Store.Account a : Store.ACCOUNTS.values()) {
            if (weekEarnings(a) > 0) {
                earners.add(a);
            }
        }
        earners.sort(Comparator.comparingDouble(NetworkMethods::weekEarnings).reversed());
        Xml xml = new Xml();
        for (int i = 0; i < Math.min(10, earners.size()); i++) {
            Store.Account a = earners.get(i);
            xml.row("userstream", "rank", i + 1, "NAME", or(a.name, a.referId), "earning", money(weekEarnings(a)),
                    "country", countryName(a.countryId), "image", or(a.fields.get("image"), DEFAULT_IMAGE),
                    "heading", "Top earners of the last 7 days");
        }
        return xml.toString();
    }

    /** Country_wise_search and CountryWiseInfo: joins and earnings of one level's members per country (or of one country). */
    static String countryFigures(Map<String, String> p) {
        Store.Account user = Store.find(p.get("uniqueid"));
        if (user == null) {
            return Xml.status("005", "No Data Found");
        }
        Map<String, double[]> byCountry = new LinkedHashMap<>();
        for (Map.Entry<Store.Account, Integer> m : downline(user).entrySet()) {
            Store.Account a = m.getKey();
            if (String.valueOf(m.getValue()).equals(p.getOrDefault("level", "1"))
                    && (!p.containsKey("country_id") || a.countryId.equals(p.get("country_id")))) {
                double[] figures = byCountry.computeIfAbsent(a.countryId, k -> new double[2]);
                figures[0]++;
                figures[1] += earnings(a);
            }
        }
        if (byCountry.isEmpty()) {
            return Xml.status("001", "No Data Found");
        }
        Xml xml = new Xml();
        for (Map.Entry<String, double[]> c : byCountry.entrySet()) {
            xml.row("shoppingrpt", "country", countryName(c.getKey()), "user", (int) c.getValue()[0], "earning", money(c.getValue()[1]));
        }
        return xml.toString();
    }
}
