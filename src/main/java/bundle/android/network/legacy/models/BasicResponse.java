package bundle.android.network.legacy.models;

import java.io.Serializable;

/**
 * Every legacy API response carries a status; the services read nothing else from this base.
 */
public class BasicResponse implements Serializable {

    /**
     * Null when the JSON has no status. RequestService treats a null status as failure.
     */
    public Status status;

    public static class Status implements Serializable {
        public String type;
        public int code;
        public String message;

        public boolean isSuccessful() {
            // Only the exact, case-sensitive "success" counts. A null type or any other value is a
            // failure.
            return "success".equals(type);
        }
    }
}
