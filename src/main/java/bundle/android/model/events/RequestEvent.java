/*
 * Success or failure of a request submission, as posted by RequestService.
 */
package bundle.android.model.events;

public class RequestEvent {

    public enum EventType { SUCCESS, FAILED }

    public final EventType type;

    public RequestEvent(EventType type) {
        this.type = type;
    }
}
