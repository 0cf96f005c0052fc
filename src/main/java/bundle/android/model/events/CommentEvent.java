/*
 * Reports the outcome of posting a comment or listing comments; the one-argument constructor
 * leaves commentsList null for outcomes that carry no list.
 */
package bundle.android.model.events;

import bundle.android.network.legacy.models.CommentsList;

public class CommentEvent {

    public enum EventType { COMMENT_POST_SUCCESS, COMMENT_POST_FAILED, COMMENT_LIST_SUCCESS, COMMENT_LIST_FAILED }

    public final EventType type;
    public final CommentsList commentsList;

    public CommentEvent(EventType type) {
        this(type, null);
    }

    public CommentEvent(EventType type, CommentsList commentsList) {
        this.type = type;
        this.commentsList = commentsList;
    }
}
