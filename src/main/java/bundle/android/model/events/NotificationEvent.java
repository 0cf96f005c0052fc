/*
 * Reports the outcome of listing or syncing notifications; the one-argument constructor leaves
 * notificationList null, so subscribers get a list only when the poster supplies one.
 */
package bundle.android.model.events;

import bundle.android.network.legacy.models.NotificationList;

public class NotificationEvent {

    public enum EventType { NOTIFICATION_LIST_SUCCESS, NOTIFICATION_LIST_FAILED, NOTIFICATION_SYNC_SUCCESS, NOTIFICATION_SYNC_FAILED }

    public final EventType type;
    public final NotificationList notificationList;

    public NotificationEvent(EventType type) {
        this(type, null);
    }

    public NotificationEvent(EventType type, NotificationList notificationList) {
        this.type = type;
        this.notificationList = notificationList;
    }
}
