/*
 * One comment's text and the ids of the file refs attached to it.
 */
package bundle.android.network.legacy.models;

import java.io.Serializable;
import java.util.List;

public class Comment implements Serializable {
    public int id;
    public String comment;
    public List<Integer> file_ref_ids;
}
