package unnamed;

/**
 * One entry inside an expandable category: its name and its detail text.
 */
public class ChildItem {
    private final String name, detail;

    public ChildItem(String name, String detail) {
        this.name = name;
        this.detail = detail;
    }

    public String getName() {
        return name;
    }

    public String getDetail() {
        return detail;
    }
}
