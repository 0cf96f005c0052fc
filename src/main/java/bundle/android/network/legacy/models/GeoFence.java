package bundle.android.network.legacy.models;

/**
 * The geo_fence_view response; it is also stored on the device as "geo_fence_<id>".
 */
public class GeoFence extends BasicResponse {
    /**
     * Private, but Gson fills it by reflection from the "id" key.
     */
    private int id;

    public int getId() {
        return id;
    }
}
