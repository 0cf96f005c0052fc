/*
 * Adds the notifications to the inherited status; the list stays null when the response has no
 * such key.
 */
package bundle.android.network.legacy.models;

import java.util.ArrayList;

/**
 * The user_sync_notifications list response.
 */
public class NotificationList extends BasicResponse {
    public ArrayList<Notification> notifications;
}
