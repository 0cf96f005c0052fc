/*
 * A user notification reduced to its id and its read and archived flags, with plain getters over
 * them.
 */
package bundle.android.network.legacy.models;

import java.io.Serializable;

public class Notification implements Serializable {
    public int id;
    public boolean is_read;
    public boolean archived;

    public int getId() {
        return id;
    }

    public boolean isRead() {
        return is_read;
    }

    public boolean isArchived() {
        return archived;
    }
}
