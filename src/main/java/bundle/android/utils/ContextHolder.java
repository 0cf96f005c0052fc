package bundle.android.utils;

import android.content.Context;

import bundle.android.network.legacy.models.GeoFence;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's in-memory settings (city, user, colours) and its access to what the device stores.
 */
public class ContextHolder {

    public final Context context;

    /**
     * Synchronized so io callbacks and the main thread can both use it. A stored null reads back
     * the same as a missing key.
     */
    private final Map<String, Object> values = Collections.synchronizedMap(new HashMap<String, Object>());

    public ContextHolder(Context context) {
        this.context = context;
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public Object get(String key) {
        return values.get(key);
    }

    /**
     * The geo fence that GeoFenceService saved as "geo_fence_<id>", or null when there is none.
     */
    public GeoFence getGeoFence(int id) {
        // Read from the external files dir, not the private dir the draft uses.
        return (GeoFence) FileUtils.loadObject(context.getExternalFilesDir(null), "geo_fence_" + id);
    }
}
