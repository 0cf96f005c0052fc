/*
 * A request type as the draft stores it: whether an address is required, plus the custom fields
 * the user fills in.
 */
package bundle.android.model.vo;

import java.io.Serializable;
import java.util.ArrayList;

public class RequestTypeVO implements Serializable {
    public int id;
    public String name;
    public boolean address_required;
    public ArrayList<FieldVO> fields = new ArrayList<>();

    public boolean isAddressRequired() {
        return address_required;
    }
}
