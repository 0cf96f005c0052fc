package bundle.android.model.vo;

import bundle.android.network.mobileapi.models.FileRef;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A request being written: its type (with the custom field values), address and uploaded files.
 */
public class RequestDraftVO implements Serializable {
    public RequestTypeVO requestType;
    public String address;
    /**
     * An empty draft has an empty list. RequestService sends these as file_ref_ids[0], [1], … in
     * list order.
     */
    public ArrayList<FileRef> fileRefs = new ArrayList<>();
}
