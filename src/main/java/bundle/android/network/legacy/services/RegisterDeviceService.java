/*
 * Registers this device's push token with the server. When the server confirms, it saves the token
 * in the application's contextHolder. The request and its callback run on the io scheduler, and no
 * event is posted for any outcome.
 */
package bundle.android.network.legacy.services;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.Observer;

import android.text.TextUtils;

import bundle.android.PublicStuffApplication;
import bundle.android.network.legacy.models.BasicResponse;
import bundle.android.network.legacy.services.utils.RestClient;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Service calling the Register Device API
 */
public class RegisterDeviceService extends AbstractService {

    // Defines tag for logging
    private static final String TAG = RegisterDeviceService.class.getSimpleName();

    // The Retrofit API proxy
    private RegisterDeviceApi mRegisterDeviceApi;

    /**
     * Defines the service API calls
     */
    public interface RegisterDeviceApi {
        /**
         * Form-encoded POST carrying the push system name, the new token and the token it
         * replaces.
         */
        @FormUrlEncoded
        @POST("register_device")
        Observable<BasicResponse> registerDevice(
            @Field("push_system") String push_system,
            @Field("device_token") String device_token,
            @Field("old_device_token") String old_device_token
        );
    }

    public RegisterDeviceService(PublicStuffApplication app) {
        mRegisterDeviceApi = RestClient.getRestAdapter(app).create(RegisterDeviceApi.class);
    }

    public RegisterDeviceApi getApi() {
        return mRegisterDeviceApi;
    }

    /**
     * An empty or null token returns at once with no request sent. old_device_token is passed
     * through unchecked.
     */
    public static void registerDevice(final PublicStuffApplication app, final String device_token, String old_device_token) {
        // Return if device token is null or empty
        if (TextUtils.isEmpty(device_token)) {
            return;
        }

        // Send the registration request
        RegisterDeviceService svc = new RegisterDeviceService(app);
        // The push system is always sent as "android".
        svc.getApi().registerDevice("android", device_token, old_device_token).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Observer<BasicResponse>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            // The token is saved under "GCM_KEY" only after a successful status, so a failed
            // registration keeps the previously stored key.
            @Override
            public void onNext(BasicResponse response) {
                // Check response status
                if (response != null && response.status != null && response.status.isSuccessful()) {
                    // Save the device token to local storage
                    app.contextHolder.put("GCM_KEY", device_token);
                }
            }

            // Transport errors are dropped silently; nothing is stored and no one is notified.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
