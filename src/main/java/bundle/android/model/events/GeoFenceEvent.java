/*
 * Pairs the outcome of a geo fence load with the GeoFence it produced, as passed in by whoever
 * posts the event.
 */
package bundle.android.model.events;

import bundle.android.network.legacy.models.GeoFence;

public class GeoFenceEvent {

    public enum EventType { SUCCESS, FAILED }

    public final EventType type;
    public final GeoFence geoFence;

    public GeoFenceEvent(EventType type, GeoFence geoFence) {
        this.type = type;
        this.geoFence = geoFence;
    }
}
