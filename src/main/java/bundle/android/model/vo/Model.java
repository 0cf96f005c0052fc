package bundle.android.model.vo;

import bundle.android.network.legacy.models.Notification;

import java.util.ArrayList;

/**
 * App-wide data shared between screens.
 */
public class Model {
    /**
     * Static, so it lives as long as the process. ArrayList isn't thread-safe, so use it from one
     * thread.
     */
    public static ArrayList<Notification> userActivityList = new ArrayList<>();
}
