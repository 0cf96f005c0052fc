/*
 * Posts comments on a request and fetches a request's comment list, reporting each outcome as a
 * CommentEvent on the default EventBus. Each static method builds a fresh service, which creates a
 * Retrofit proxy from RestClient, and subscribes on the io scheduler. The callbacks also run
 * there, so events are posted from a background thread. The comment list reaches listeners only
 * inside the success event.
 */
package bundle.android.network.legacy.services;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.Observer;

import bundle.android.PublicStuffApplication;
import bundle.android.model.events.CommentEvent;
import bundle.android.network.legacy.models.BasicResponse;
import bundle.android.network.legacy.models.CommentsList;
import bundle.android.network.legacy.services.utils.RestClient;
import bundle.android.network.mobileapi.models.FileRef;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class CommentService extends AbstractService {

    // Defines tag for logging
    private static final String TAG = CommentService.class.getSimpleName();


    private CommentApi mCommentApi;

    public interface CommentApi {

        /**
         * Form-encoded POST; every entry of fileRefsMap is sent as an extra form field next to
         * request_id and comment.
         */
        @FormUrlEncoded
        @POST("comment_submit")
        Observable<BasicResponse> postComment(@Field("request_id") int requestId,
                                     @Field("comment") String comment,
                                     @FieldMap Map<String, Integer> fileRefsMap
        );

        /**
         * GET "comments_list" for one request id.
         */
        @GET("comments_list")
        Observable<CommentsList> getCommentsList(@Query("request_id") int requestId);
    }


    public CommentService(PublicStuffApplication application) {
        mCommentApi = RestClient.getRestAdapter(application).create(CommentApi.class);
    }


    public CommentApi getApi() {
        return mCommentApi;
    }



    /**
     * Returns at once; the result arrives later as COMMENT_POST_SUCCESS or COMMENT_POST_FAILED.
     */
    public static void postComment(PublicStuffApplication application, int requestId, String comment, List<FileRef> filesList) {
        // Each file gets its own key, "file_ref_ids[N]" with N = 0, 1, ...
        Map<String, Integer> map = new HashMap<>();

        if (filesList != null && !filesList.isEmpty()) {
            for (FileRef fref : filesList) {
                // map.size() is read before each put, so it counts up from 0. For example, files
                // with ids 17 and 42 give file_ref_ids[0]=17 and file_ref_ids[1]=42. A repeated id
                // still gets its own key, and a null or empty list sends no file fields.
                map.put("file_ref_ids[" + map.size() + "]", fref.getId());
            }
        }

        CommentService svc = new CommentService(application);
        // A null reply, a missing status, an unsuccessful status and a transport error all end in
        // the same failure event.
        svc.getApi().postComment(requestId, comment, map).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Observer<BasicResponse>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BasicResponse basicResponse) {
                if (basicResponse == null || basicResponse.status == null || !basicResponse.status.isSuccessful()) {
                    EventBus.getDefault().post(new CommentEvent(CommentEvent.EventType.COMMENT_POST_FAILED));
                    return;
                }

                EventBus.getDefault().post(new CommentEvent(CommentEvent.EventType.COMMENT_POST_SUCCESS));
            }

            @Override
            public void onError(Throwable e) {
                EventBus.getDefault().post(new CommentEvent(CommentEvent.EventType.COMMENT_POST_FAILED));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Returns at once; on success the event carries the whole CommentsList response.
     */
    public static void getCommentsList(PublicStuffApplication application, int reqId) {
        CommentService svc = new CommentService(application);
        svc.getApi().getCommentsList(reqId).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Observer<CommentsList>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CommentsList basicResponse) {
                // A reply without a successful status is reported as COMMENT_LIST_FAILED with no
                // payload.
                if (basicResponse == null || basicResponse.status == null || !basicResponse.status.isSuccessful()) {
                    EventBus.getDefault().post(new CommentEvent(CommentEvent.EventType.COMMENT_LIST_FAILED));
                    return;
                }

                EventBus.getDefault().post(new CommentEvent(CommentEvent.EventType.COMMENT_LIST_SUCCESS, basicResponse));
            }

            @Override
            public void onError(Throwable e) {
                EventBus.getDefault().post(new CommentEvent(CommentEvent.EventType.COMMENT_LIST_FAILED));
            }

            @Override
            public void onComplete() {

            }
        });

    }

}
