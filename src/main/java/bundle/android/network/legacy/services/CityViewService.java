/*
 * Fetches a city's settings by client id and copies them into the application's contextHolder,
 * then reports the outcome as a CityViewEvent on the default EventBus. getCityView sends the
 * request and checks the reply; populateCityView writes the values. Both the request and its
 * callbacks run on the io scheduler, so events are posted from a background thread.
 */
package bundle.android.network.legacy.services;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.Observer;

import bundle.android.PublicStuffApplication;
import bundle.android.model.events.CityViewEvent;
import bundle.android.network.legacy.models.CityView;
import bundle.android.network.legacy.services.utils.RestClient;
import bundle.android.utils.ColorUtils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Service handling the City View API
 */
public class CityViewService extends AbstractService {

    // Defines tag for logging
    private static final String TAG = CityViewService.class.getSimpleName();

    // The Retrofit API proxy
    private CityViewApi mCityViewApi;

    /**
     * Defines the service API calls
     */
    public interface CityViewApi {
        /**
         * GET "city_view" with the client id sent as the client_id query parameter.
         */
        @GET("city_view")
        Observable<CityView> getCityView(@Query("client_id") int clientId);
    }

    /**
     * The cleanCache flag is handed to RestClient.getRestAdapter; getCityView always passes false.
     */
    public CityViewService(PublicStuffApplication app, boolean cleanCache) {
        mCityViewApi = RestClient.getRestAdapter(app, cleanCache).create(CityViewApi.class);
    }

    public CityViewApi getApi() {
        return mCityViewApi;
    }

    /**
     * Runs asynchronously and returns at once; callers learn the result only through
     * CITY_VIEW_SUCCESS or CITY_VIEW_FAILED.
     */
    public static void getCityView(final PublicStuffApplication app, final int clientId) {
        CityViewService svc = new CityViewService(app, false);
        svc.getApi().getCityView(clientId).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Observer<CityView>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CityView cityViewResponse) {
                // Check response status
                if (cityViewResponse == null || cityViewResponse.status == null || !cityViewResponse.status.isSuccessful()) {
                    EventBus.getDefault().post(new CityViewEvent(CityViewEvent.EventType.CITY_VIEW_FAILED));
                    return;
                }

                // Check response data
                if (clientId != cityViewResponse.client_id) {
					EventBus.getDefault().post(new CityViewEvent(CityViewEvent.EventType.CITY_VIEW_FAILED));
                    return;
                }

                // Populate response data
                populateCityView(app, cityViewResponse);

                // Notify listeners of the success
                EventBus.getDefault().post(new CityViewEvent(CityViewEvent.EventType.CITY_VIEW_SUCCESS));
            }

            @Override
            public void onError(Throwable e) {
				EventBus.getDefault().post(new CityViewEvent(CityViewEvent.EventType.CITY_VIEW_FAILED));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Writes the settings in place, starting with the client id; nothing is cleared first, so keys
     * not written here keep their old values.
     */
    private static void populateCityView(PublicStuffApplication app, CityView cityView) {
        // Set the city client id
        app.setClientId(cityView.client_id);

        // Store the city details
        app.contextHolder.put("CITY_NAME", cityView.name);

        app.contextHolder.put("CITY_APP_NAME", cityView.app_name);

        app.contextHolder.put("CITY_STATE", cityView.state);

        // Check if user is logged in
        if (!app.isLoggedIn()) {

            // Get the base color
            int len = cityView.color.length();

            // A six-digit RRGGBB value gets an FF alpha prefix, so "1a2b3c" becomes "#FF1A2B3C";
            // an eight-digit value is only upper-cased and prefixed with "#".
            if (len <= 6) {
                cityView.color = "FF" + cityView.color;
            }
            String color = "#" + cityView.color.toUpperCase();
            app.contextHolder.put("CITY_BASE_COLOR", color);
        }

        // Fetch the secondary color
        app.contextHolder.put("CITY_SECONDARY_COLOR", ColorUtils.getSecondaryColor(app.getPrimaryColor()));

        // The coordinates are narrowed to float before storing, so precision beyond about seven
        // significant digits is lost.
        app.contextHolder.put("CITY_LAT", (float) cityView.latitude);

        app.contextHolder.put("CITY_LON", (float) cityView.longitude);

        app.contextHolder.put("GEO_FENCE_ID", cityView.geo_fence_id);

        app.contextHolder.put("ALLOW_ANONYMOUS", cityView.allow_anonymous);

        app.contextHolder.put("CITY_ABOUT", cityView.about_text);

        app.contextHolder.put("CITY_URL", cityView.website);

        app.contextHolder.put("ION_ACTIVE", cityView.is_ion_active);

        // Written only when the server sends a value; otherwise any earlier AUTH_ENABLED entry
        // stays as it was.
        if (cityView.is_user_auth_enabled != null) {
            app.contextHolder.put("AUTH_ENABLED", cityView.is_user_auth_enabled);
        }
    }
}
