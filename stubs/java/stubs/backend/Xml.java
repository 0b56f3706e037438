package stubs.backend;

/** Builds the XML replies the app's pull parsers read. */
public final class Xml {
    private final StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><champ>");

    public static String escape(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Adds &lt;name&gt;value&lt;/name&gt;. */
    public Xml tag(String name, Object value) {
        out.append('<').append(name).append('>').append(escape(String.valueOf(value))).append("</").append(name).append('>');
        return this;
    }

    /** Adds one row element holding child tags given as name, value, name, value... */
    public Xml row(String element, Object... namesAndValues) {
        out.append('<').append(element).append('>');
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            tag(String.valueOf(namesAndValues[i]), namesAndValues[i + 1]);
        }
        out.append("</").append(element).append('>');
        return this;
    }

    @Override
    public String toString() {
        return out + "</champ>";
    }

    /** The usual status reply: &lt;id&gt; and &lt;desc&gt;. */
    public static String status(String id, String desc) {
        return new Xml().tag("id", id).tag("desc", desc).toString();
    }
}
