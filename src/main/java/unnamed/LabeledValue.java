package unnamed;

/**
 * One row of the weekly ranking: rank in code, name, earning in type, country in status, the
 * avatar URL in label and the list heading in value.
 */
public class LabeledValue {
    String code, name, type, status, label, value;

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
