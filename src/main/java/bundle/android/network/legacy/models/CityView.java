/*
 * City settings from the server, alongside the status inherited from BasicResponse.
 */
package bundle.android.network.legacy.models;

/**
 * The city_view response; field names are the JSON keys.
 */
public class CityView extends BasicResponse {
    public int client_id;
    public String name;
    public String app_name;
    public String state;
    public String color;
    public double latitude;
    public double longitude;
    public int geo_fence_id;
    public boolean allow_anonymous;
    public String about_text;
    public String website;
    public boolean is_ion_active;
    /**
     * Boxed so an absent key stays null instead of defaulting to false like the primitive flags.
     */
    public Boolean is_user_auth_enabled;
}
