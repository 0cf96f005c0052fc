package bundle.android.network.mobileapi.models;

import java.io.Serializable;

/**
 * A file uploaded through the file_refs endpoint; requests and comments name it by id.
 */
public class FileRef implements Serializable {
    /**
     * Private; Gson fills it from the "id" key, and it stays 0 when that key is missing.
     */
    private int id;

    public int getId() {
        return id;
    }
}
