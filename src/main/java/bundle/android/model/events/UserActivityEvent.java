/*
 * Carries only whether loading the user's activity succeeded or failed, for subscribers.
 */
package bundle.android.model.events;

public class UserActivityEvent {

    public enum EventType { USER_ACTIVITY_SUCCESS, USER_ACTIVITY_FAILED }

    public final EventType type;

    public UserActivityEvent(EventType type) {
        this.type = type;
    }
}
