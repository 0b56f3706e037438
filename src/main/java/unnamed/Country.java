package unnamed;

/** One country of the sign-up and search lists: server id, phone prefix, display name and alias. */
public class Country {
    private final String id;
    private final String prefix;
    private final String name;
    private final String alias;

    public Country(String id, String prefix, String name, String alias) {
        this.id = id;
        this.prefix = prefix;
        this.name = name;
        this.alias = alias;
    }

    public String getId() {
        return id;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getName() {
        return name;
    }

    public String getCountryName() {
        return getName();
    }

    public String getAlias() {
        return alias;
    }

    public String getCode() {
        return getAlias();
    }
}
