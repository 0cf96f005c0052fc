/*
 * Carries only whether loading the city view succeeded or failed, for bus subscribers.
 */
package bundle.android.model.events;

public class CityViewEvent {

    public enum EventType { CITY_VIEW_SUCCESS, CITY_VIEW_FAILED }

    public final EventType type;

    public CityViewEvent(EventType type) {
        this.type = type;
    }
}
