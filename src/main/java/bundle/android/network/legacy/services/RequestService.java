/*
 * Flattens a draft into a form POST to request_submit and turns the reply into a RequestEvent on
 * the default EventBus. submitRequest builds the form map, creates a fresh service, and with it a
 * fresh Retrofit adapter over RestClient's shared HTTP client, then subscribes on the IO
 * scheduler. The callbacks also run on an IO thread, so subscribers must pick their own thread
 * mode. A reply counts as success only when it carries a status whose type is success.
 */
package bundle.android.network.legacy.services;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.Observer;

import bundle.android.PublicStuffApplication;
import bundle.android.model.events.RequestEvent;
import bundle.android.model.vo.FieldVO;
import bundle.android.model.vo.RequestDraftVO;
import bundle.android.network.legacy.models.BasicResponse;
import bundle.android.network.legacy.services.utils.RestClient;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Submits a request draft; the outcome is reported only through RequestEvent.
 */
public class RequestService extends AbstractService {

    // Defines tag for logging
    private static final String TAG = RequestService.class.getSimpleName();

    private RequestApi mRequestApi;

    /**
     * Retrofit interface; the FieldMap entries are sent as extra form fields beside the type id
     * and address.
     */
    public interface RequestApi {
        @FormUrlEncoded
        @POST("request_submit")
        Observable<BasicResponse> submitRequest(@Field("request_type_id") int requestTypeId,
                                                @Field("address") String address,
                                                @FieldMap Map<String, String> fieldsMap
        );
    }

    public RequestService(PublicStuffApplication application) {
        mRequestApi = RestClient.getRestAdapter(application).create(RequestApi.class);
    }

    public RequestApi getApi() {
        return mRequestApi;
    }

    /**
     * Sends the draft's type, address, custom field values as "custom_fields[<field id>]" and
     * files as "file_ref_ids[N]".
     */
    public static void submitRequest(PublicStuffApplication application, RequestDraftVO draft) {
        // draft.requestType must be set, since its fields are read without a null check.
        Map<String, String> map = new HashMap<>();
        for (FieldVO field : draft.requestType.fields) {
            // Fields with a null value are left out rather than sent empty; a field with id 7 and
            // value 3 becomes custom_fields[7]=3.
            if (field.value != null) {
                map.put("custom_fields[" + field.id + "]", field.value);
            }
        }
        // Files are keyed by list position, not by id: refs with ids 40 and 41 become
        // file_ref_ids[0]=40 and file_ref_ids[1]=41.
        for (int i = 0; i < draft.fileRefs.size(); i++) {
            map.put("file_ref_ids[" + i + "]", String.valueOf(draft.fileRefs.get(i).getId()));
        }

        RequestService svc = new RequestService(application);
        // The Disposable is never kept, so the call runs to completion even if the calling screen
        // goes away.
        svc.getApi().submitRequest(draft.requestType.id, draft.address, map).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Observer<BasicResponse>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BasicResponse basicResponse) {
                // A null body, a missing status and a non-success type all count as failure.
                if (basicResponse == null || basicResponse.status == null || !basicResponse.status.isSuccessful()) {
                    EventBus.getDefault().post(new RequestEvent(RequestEvent.EventType.FAILED));
                    return;
                }

                EventBus.getDefault().post(new RequestEvent(RequestEvent.EventType.SUCCESS));
            }

            @Override
            public void onError(Throwable e) {
                // Network and parsing errors post the same FAILED event as a rejected reply, so
                // subscribers cannot tell them apart.
                EventBus.getDefault().post(new RequestEvent(RequestEvent.EventType.FAILED));
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
