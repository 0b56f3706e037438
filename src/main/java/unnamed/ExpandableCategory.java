package unnamed;

import java.util.List;

/**
 * A titled group of child items that a list can expand and collapse.
 */
public class ExpandableCategory {
    private final String title;
    private final List<ChildItem> items;

    public ExpandableCategory(String title, List<ChildItem> items) {
        this.title = title;
        this.items = items;
    }

    public String getTitle() {
        return title;
    }

    public List<ChildItem> getItems() {
        return items;
    }
}
