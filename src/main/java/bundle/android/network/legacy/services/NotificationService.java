/*
 * Reads and syncs the user's notifications against the "user_sync_notifications" endpoint and
 * reports results on the default EventBus. getUserNotifications hands the list to listeners in a
 * NotificationEvent. getUserAlerts instead stores the list in the static Model.userActivityList
 * and posts a UserActivityEvent. syncUserNotifications sends read and archived flags back as JSON.
 * Requests and callbacks run on the io scheduler.
 */
package bundle.android.network.legacy.services;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.Observer;

import bundle.android.PublicStuffApplication;
import bundle.android.model.events.NotificationEvent;
import bundle.android.model.events.UserActivityEvent;
import bundle.android.model.vo.Model;
import bundle.android.network.legacy.models.BasicResponse;
import bundle.android.network.legacy.models.Notification;
import bundle.android.network.legacy.models.NotificationList;
import bundle.android.network.legacy.services.utils.RestClient;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public class NotificationService extends AbstractService {

    // Defines tag for logging
    private static final String TAG = NotificationService.class.getSimpleName();


    private NotificationApi mNotificationApi;


    public interface NotificationApi {
        /**
         * Both GET methods hit the same path with no parameters; they differ only in how their
         * callers handle the reply.
         */
        @GET("user_sync_notifications")
        Observable<NotificationList> getUserNotifications();

        @GET("user_sync_notifications")
        Observable<NotificationList> getUserAlerts();

        /**
         * Form-encoded POST to the same path, with the whole payload as one JSON string in the
         * jsonData field.
         */
        @FormUrlEncoded
        @POST("user_sync_notifications")
        Observable<BasicResponse> syncUserNotifications(@Field("jsonData") String jsonData);

    }

    public NotificationService(PublicStuffApplication application) {
        mNotificationApi = RestClient.getRestAdapter(application).create(NotificationApi.class);
    }

    public NotificationApi getApi() {
        return mNotificationApi;
    }

    /**
     * Returns at once; success posts NOTIFICATION_LIST_SUCCESS carrying the response, and anything
     * else posts NOTIFICATION_LIST_FAILED.
     */
    public static void getUserNotifications(PublicStuffApplication application) {
        NotificationService svc = new NotificationService(application);
        svc.getApi().getUserNotifications().subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Observer<NotificationList>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(NotificationList notificationsResponse) {
                if (notificationsResponse == null || notificationsResponse.status == null || !notificationsResponse.status.isSuccessful()) {
                    EventBus.getDefault().post(new NotificationEvent(NotificationEvent.EventType.NOTIFICATION_LIST_FAILED));
                    return;
                }

                EventBus.getDefault().post(new NotificationEvent(NotificationEvent.EventType.NOTIFICATION_LIST_SUCCESS, notificationsResponse));
            }

            @Override
            public void onError(Throwable e) {
                EventBus.getDefault().post(new NotificationEvent(NotificationEvent.EventType.NOTIFICATION_LIST_FAILED));
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Returns at once; listeners get no payload and must read Model.userActivityList after
     * USER_ACTIVITY_SUCCESS.
     */
    public static void getUserAlerts(PublicStuffApplication application) {
        NotificationService svc = new NotificationService(application);
        svc.getApi().getUserAlerts().subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Observer<NotificationList>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(NotificationList userActivityResponse) {
                // Check response status
                if (userActivityResponse == null || userActivityResponse.status == null || !userActivityResponse.status.isSuccessful()) {
					EventBus.getDefault().post(new UserActivityEvent(UserActivityEvent.EventType.USER_ACTIVITY_FAILED));
                    return;
                }

                // Clearing empties the old list object itself, so code that still holds the
                // previous reference sees it emptied too.
                if (Model.userActivityList.size() > 0) {
                    Model.userActivityList.clear();
                }
                // The list is replaced by the response's list reference, or by an empty list if the
                // response has no notifications.
                Model.userActivityList = userActivityResponse.notifications != null ? userActivityResponse.notifications : new ArrayList<>();
				EventBus.getDefault().post(new UserActivityEvent(UserActivityEvent.EventType.USER_ACTIVITY_SUCCESS));
            }

            @Override
            public void onError(Throwable e) {
				EventBus.getDefault().post(new UserActivityEvent(UserActivityEvent.EventType.USER_ACTIVITY_FAILED));
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Builds a JSON object keyed by notification id. For example, id 5 read and not archived gives
     * {"notifications":{"5":{"is_read":"1","archived":"0"}}}. A repeated id overwrites the earlier
     * entry, and an empty list sends {"notifications":{}}.
     */
    public static void syncUserNotifications(PublicStuffApplication application, List<Notification> notifications) {
        JSONObject obj = new JSONObject();
        JSONObject notifs = new JSONObject();

        try {
            for (Notification no : notifications) {
                JSONObject item = new JSONObject();
                // turn booleans into 0/1
                item.put("is_read", no.isRead() ? "1" : "0");
                item.put("archived", no.isArchived() ? "1" : "0");

                notifs.put(String.valueOf(no.getId()), item);
            }

            obj.put("notifications", notifs);
        } catch (JSONException e) {
            EventBus.getDefault().post(new NotificationEvent(NotificationEvent.EventType.NOTIFICATION_SYNC_FAILED));
            return;
        }

        NotificationService svc = new NotificationService(application);
        // Only the status of the reply is checked; the local notifications are left unchanged
        // either way.
        svc.getApi().syncUserNotifications(obj.toString()).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Observer<BasicResponse>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BasicResponse basicResponse) {
                if (basicResponse == null || basicResponse.status == null || !basicResponse.status.isSuccessful()) {
                    EventBus.getDefault().post(new NotificationEvent(NotificationEvent.EventType.NOTIFICATION_SYNC_FAILED));
                    return;
                }

                EventBus.getDefault().post(new NotificationEvent(NotificationEvent.EventType.NOTIFICATION_SYNC_SUCCESS));
            }

            @Override
            public void onError(Throwable e) {
                EventBus.getDefault().post(new NotificationEvent(NotificationEvent.EventType.NOTIFICATION_SYNC_FAILED));
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
