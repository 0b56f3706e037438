package stubs.backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** FAQ, feedback, invite texts, notifications, device tokens, chat. */
final class InfoMethods {
    private InfoMethods() {
    }

    static void register(Map<String, BackendServer.Method> methods) {
        methods.put("getfaq", p -> {
            Xml xml = new Xml();
            for (String[] r : Data.rows("faq.txt")) {
                xml.row("faq", "question", r[0], "anser", r[1]);
            }
            return xml.toString();
        });
        methods.put("getfeedback", p -> {
            Xml xml = new Xml();
            for (String[] r : Data.rows("feedback_types.txt")) {
                xml.row("fb", "id", r[0], "nam", r[1], "fb_stars", r[2]);
            }
            return xml.toString();
        });
        methods.put("feedback", InfoMethods::feedback);
        methods.put("getinvitemessage", p -> {
            Xml xml = new Xml();
            if (Store.find(p.get("uniqueid")) != null) {
                for (String[] r : Data.rows("invite_messages.txt")) {
                    xml.row("inv", "inv_description", r[0]);
                }
            }
            return xml.toString();
        });
        methods.put("viewnotification", p -> {
            Xml xml = new Xml();
            for (String[] n : notifications(Store.find(p.get("uniqueid")))) {
                xml.row("nt", "id", n[0], "notification", n[3], "date", n[1]);
            }
            return xml.toString();
        });
        methods.put("notification", p -> {
            Xml xml = new Xml();
            for (String[] n : notifications(Store.find(p.get("uniqueid")))) {
                xml.row("nf", "id", n[0], "title", n[2], "notification", n[3], "dated", n[1]);
            }
            return xml.toString();
        });
        methods.put("devicedetail", p -> {
            Store.Account a = Store.find(p.get("uniqueid"));
            String token = p.getOrDefault("deviceid", "").trim();
            if (a == null || token.isEmpty() || token.equals("null")) {
                return Xml.status("N", "Unknown member or device");
            }
            a.fields.put("devicetoken", token);
            return Xml.status("Y", "Device registered");
        });
        methods.put("send_device", p -> {
            String token = p.getOrDefault("uid", "").trim();
            String msg = p.getOrDefault("msg", "");
            for (Store.Account a : Store.ACCOUNTS.values()) {
                if (!token.isEmpty() && token.equals(a.fields.get("devicetoken"))) {
                    addNotification(a, p.getOrDefault("title", ""), msg);
                    return Xml.status("Y", "Message sent");
                }
            }
            return Xml.status("N", "Unknown device");
        });
    }

    /** The reply is the text of the champ root element, which the screen shows as is. */
    private static String feedback(Map<String, String> p) {
        Store.Account a = Store.find(p.get("uniqueid"));
        String type = p.getOrDefault("type", "").trim();
        String comment = p.getOrDefault("comment", "").trim();
        String reply;
        if (a == null) {
            reply = "Please log in again";
        } else if (typeName(type) == null) {
            reply = "Please select the type of your feedback";
        } else if (comment.isEmpty()) {
            reply = "Please write your feedback";
        } else {
            int n = Integer.parseInt(a.fields.getOrDefault("feedbacks", "0")) + 1;
            a.fields.put("feedbacks", String.valueOf(n));
            a.fields.put("feedback." + n, typeName(type) + "\t" + p.getOrDefault("email", "").trim() + "\t" + comment);
            reply = "Thank you for your feedback. Our team will revert within 24 hours.";
        }
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><champ>" + Xml.escape(reply) + "</champ>";
    }

    private static String typeName(String id) {
        for (String[] r : Data.rows("feedback_types.txt")) {
            if (r[0].equals(id)) {
                return r[1];
            }
        }
        return null;
    }

    /** Stores a message for the member as "date TAB title TAB text" under notification.N. */
    static void addNotification(Store.Account a, String title, String text) {
        int n = Integer.parseInt(a.fields.getOrDefault("notifications", "0")) + 1;
        a.fields.put("notifications", String.valueOf(n));
        a.fields.put("notification." + n, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())
                + "\t" + title + "\t" + text);
    }

    /** The member's own messages, newest first, then the notices for every member: id, date, title, text. */
    private static List<String[]> notifications(Store.Account a) {
        List<String[]> out = new ArrayList<>();
        if (a == null) {
            return out;
        }
        int own = Integer.parseInt(a.fields.getOrDefault("notifications", "0"));
        for (int i = own; i >= 1; i--) {
            String[] f = a.fields.get("notification." + i).split("\t", 3);
            out.add(new String[]{"U" + i, f[0], f[1], f[2]});
        }
        int id = 0;
        for (String[] r : Data.rows("notifications.txt")) {
            out.add(new String[]{"N" + (++id), r[0], r[1], r[2]});
        }
        return out;
    }
}
