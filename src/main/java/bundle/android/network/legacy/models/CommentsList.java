/*
 * Adds the list of comments to the inherited response status.
 */
package bundle.android.network.legacy.models;

import java.util.List;

/**
 * The comments_list response.
 */
public class CommentsList extends BasicResponse {
    public List<Comment> comments;
}
