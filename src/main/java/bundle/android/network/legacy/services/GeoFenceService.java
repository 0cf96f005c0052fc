package bundle.android.network.legacy.services;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.Observer;

import bundle.android.PublicStuffApplication;
import bundle.android.model.events.GeoFenceEvent;
import bundle.android.network.legacy.models.GeoFence;
import bundle.android.network.legacy.services.utils.RestClient;
import bundle.android.utils.FileUtils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Service calling GeoFence API
 */
public class GeoFenceService extends AbstractService {

    // defines tag for logging
    private static final String TAG = GeoFenceService.class.getSimpleName();

    // the Retrofit API proxy
    private GeoFenceApi mGeoFenceApi;

    /**
     * Defines the service API calls
     */
    public interface GeoFenceApi {
        @GET("geo_fence_view")
        Observable<GeoFence> getGeoFenceView(@Query("geo_fence_id") int geo_fence_id);
    }

    public GeoFenceService(PublicStuffApplication app) {
        mGeoFenceApi = RestClient.getRestAdapter(app).create(GeoFenceApi.class);
    }

    public GeoFenceApi getApi() {
        return mGeoFenceApi;
    }

    /**
     * Posts the geo fence event, using the locally stored fence if there is one,
     * otherwise fetching it from the server and storing it.
     */
    public static void getGeoFenceView(final PublicStuffApplication app, int geo_fence_id) {
        // A null result means the fence is not stored locally and must be fetched.
        GeoFence maybe_fence = app.contextHolder.getGeoFence(geo_fence_id);

        if (maybe_fence != null) {
            EventBus.getDefault().post(new GeoFenceEvent(GeoFenceEvent.EventType.SUCCESS, maybe_fence));
            return;
        }

        GeoFenceService svc = new GeoFenceService(app);
        svc.getApi().getGeoFenceView(geo_fence_id).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Observer<GeoFence>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(GeoFence geoFencesResponse) {
                // Check response status
                if (geoFencesResponse == null || geoFencesResponse.status == null || !geoFencesResponse.status.isSuccessful()) {
                    EventBus.getDefault().post(new GeoFenceEvent(GeoFenceEvent.EventType.FAILED, null));
                    return;
                }

                // Save the city geo fence to local storage
                // The file name uses the id from the response, not the requested id, so a mismatch
                // would be cached under the returned id.
                // Saved under the app's external files directory as "geo_fence_<id>"; the call
                // runs on the background scheduler.
                FileUtils.saveObject(app.contextHolder.context.getExternalFilesDir(null), "geo_fence_" + geoFencesResponse.getId(), geoFencesResponse, true);

                // Success
                EventBus.getDefault().post(new GeoFenceEvent(GeoFenceEvent.EventType.SUCCESS, geoFencesResponse));
            }

            @Override
            public void onError(Throwable e) {
                // Failure events carry a null fence, so listeners must check the type before using
                // the fence.
                EventBus.getDefault().post(new GeoFenceEvent(GeoFenceEvent.EventType.FAILED, null));
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
