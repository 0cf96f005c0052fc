package bundle.android.model.vo;

import java.io.Serializable;

/**
 * A custom field of a request type or widget; value holds what the user typed.
 */
public class FieldVO implements Serializable {
    public int id;
    public String name;
    public boolean is_required;
    /**
     * Null until it is filled in. RequestService leaves out fields whose value is null.
     */
    public String value;

    public boolean isRequired() {
        return is_required;
    }
}
