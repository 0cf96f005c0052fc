package bundle.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import apistub.ApiStubServer;

import bundle.android.model.events.CityViewEvent;
import bundle.android.model.events.CommentEvent;
import bundle.android.model.events.FileRefEvent;
import bundle.android.model.events.GeoFenceEvent;
import bundle.android.model.events.NotificationEvent;
import bundle.android.model.events.UserActivityEvent;
import bundle.android.model.vo.Model;
import bundle.android.model.vo.WidgetVO;
import bundle.android.network.legacy.models.Notification;
import bundle.android.network.legacy.services.CityViewService;
import bundle.android.network.legacy.services.CommentService;
import bundle.android.network.legacy.services.GeoFenceService;
import bundle.android.network.legacy.services.NotificationService;
import bundle.android.network.legacy.services.RegisterDeviceService;
import bundle.android.network.mobileapi.models.FileRef;
import bundle.android.network.mobileapi.services.FileRefService;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * Calls the app's network services directly against the server. Each result is checked in the
 * event the service posts, taken with await, and in the state it leaves: contextHolder keys, a
 * cached file, Model.userActivityList or the server's own records. Failure cases reuse the same
 * calls with an unknown id, an empty value or a stopped server.
 */
public class ServicesTest extends ApiTest {

    @Test
    public void cityViewFillsTheHolder() throws Exception {
        CityViewService.getCityView(app, 1040);
        assertEquals(CityViewEvent.EventType.CITY_VIEW_SUCCESS, await(CityViewEvent.class).type);
        // A successful city view copies the city's fields from the server's record for client_id
        // 1040 into contextHolder under CITY_* keys.
        assertEquals("Plano", app.contextHolder.get("CITY_NAME"));
        assertEquals("Plano Requests", app.contextHolder.get("CITY_APP_NAME"));
        // The base colour stays a string, but the secondary colour must be an Integer: 0xFF184886
        // is a negative int literal in Java, boxed for assertEquals(Object, Object).
        assertEquals("#FF1E5AA8", app.contextHolder.get("CITY_BASE_COLOR"));
        assertEquals(0xFF184886, app.contextHolder.get("CITY_SECONDARY_COLOR"));
        // Coordinates are stored as Float, so they must equal these float literals exactly.
        assertEquals(33.0198f, app.contextHolder.get("CITY_LAT"));
        assertEquals(-96.6989f, app.contextHolder.get("CITY_LON"));
        assertEquals(7, app.contextHolder.get("GEO_FENCE_ID"));
    }

    @Test
    public void cityViewFailsForAnUnknownClientAndKeepsTheColourOfASignedInUser() throws Exception {
        // The server has no city for client_id 9 and answers with status type "error" over HTTP
        // 200, which the service turns into CITY_VIEW_FAILED.
        CityViewService.getCityView(app, 9);
        assertEquals(CityViewEvent.EventType.CITY_VIEW_FAILED, await(CityViewEvent.class).type);

        app.contextHolder.put("USER_TOKEN", "token");
        CityViewService.getCityView(app, 1040);
        assertEquals(CityViewEvent.EventType.CITY_VIEW_SUCCESS, await(CityViewEvent.class).type);
        // With USER_TOKEN set, the base colour is not written, so the key stays null on this fresh
        // application.
        assertNull(app.contextHolder.get("CITY_BASE_COLOR"));
    }

    @Test
    public void geoFenceIsFetchedOnceThenServedFromTheDevice() throws Exception {
        GeoFenceService.getGeoFenceView(app, 7);
        assertEquals(GeoFenceEvent.EventType.SUCCESS, await(GeoFenceEvent.class).type);
        // A fetched fence is written to the external files directory as geo_fence_<id>.
        assertTrue(new File(app.getExternalFilesDir(null), "geo_fence_7").exists());

        // With the server stopped, id 7 is still served from that file, while id 8, never fetched,
        // fails.
        server.stop();
        GeoFenceService.getGeoFenceView(app, 7);
        assertEquals(7, await(GeoFenceEvent.class).geoFence.getId());
        GeoFenceService.getGeoFenceView(app, 8);
        assertEquals(GeoFenceEvent.EventType.FAILED, await(GeoFenceEvent.class).type);
    }

    @Test
    public void commentWithThreeFilesComesBackWithAllThree() throws Exception {
        List<FileRef> files = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            File photo = File.createTempFile("photo", ".jpg");
            // A different last byte gives each upload distinct content, and each await takes that
            // upload's event before the next upload starts, so the refs keep upload order.
            Files.write(photo.toPath(), new byte[] {1, 2, (byte) i});
            FileRefService.uploadFile(app, photo, "image/jpeg");
            files.add(await(FileRefEvent.class).fileRef);
        }
        CommentService.postComment(app, 5, "Still broken", files);
        assertEquals(CommentEvent.EventType.COMMENT_POST_SUCCESS, await(CommentEvent.class).type);
        CommentService.getCommentsList(app, 5);
        CommentEvent list = await(CommentEvent.class);
        // The comment's file ids come back in the order they were sent.
        assertEquals(Arrays.asList(files.get(0).getId(), files.get(1).getId(), files.get(2).getId()),
                list.commentsList.comments.get(0).file_ref_ids);

        // The server refuses empty comment text, so the post fails.
        CommentService.postComment(app, 5, "", null);
        assertEquals(CommentEvent.EventType.COMMENT_POST_FAILED, await(CommentEvent.class).type);
    }

    @Test
    public void notificationsAreListedAndTheirStatesSynced() throws Exception {
        NotificationService.getUserNotifications(app);
        List<Notification> notifications = await(NotificationEvent.class).notificationList.notifications;
        assertEquals(2, notifications.size());

        // old holds the first notification; getUserAlerts must leave both server notifications in
        // Model.userActivityList and clear the list that was there before, not add to it.
        ArrayList<Notification> old = new ArrayList<>(notifications.subList(0, 1));
        Model.userActivityList = old;
        NotificationService.getUserAlerts(app);
        assertEquals(UserActivityEvent.EventType.USER_ACTIVITY_SUCCESS, await(UserActivityEvent.class).type);
        assertEquals(2, Model.userActivityList.size());
        assertTrue(old.isEmpty());

        notifications.get(0).is_read = true;
        notifications.get(1).archived = true;
        // The sync sends each notification's is_read and archived flags; reading the list again
        // must show the first as read only and the second as archived only.
        NotificationService.syncUserNotifications(app, notifications);
        assertEquals(NotificationEvent.EventType.NOTIFICATION_SYNC_SUCCESS, await(NotificationEvent.class).type);
        NotificationService.getUserNotifications(app);
        List<Notification> synced = await(NotificationEvent.class).notificationList.notifications;
        assertTrue(synced.get(0).isRead() && !synced.get(0).isArchived());
        assertTrue(synced.get(1).isArchived() && !synced.get(1).isRead());

        Notification unknown = new Notification();
        unknown.id = 99;
        // Id 99 is not on the server, so the whole sync is refused.
        NotificationService.syncUserNotifications(app, Collections.singletonList(unknown));
        assertEquals(NotificationEvent.EventType.NOTIFICATION_SYNC_FAILED, await(NotificationEvent.class).type);
    }

    @Test
    public void alertsWithoutNotificationsCanBeRefreshedAgain() throws Exception {
        server.stop();
        // A bare server on the same port answers every path with a success status and no
        // notifications field, so the alerts service must treat the missing list as empty.
        HttpServer plain = HttpServer.create(new InetSocketAddress("localhost", ApiStubServer.PORT), 0);
        plain.createContext("/", exchange -> {
            byte[] body = "{\"status\":{\"type\":\"success\",\"code\":200,\"message\":\"OK\"}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        plain.start();
        try {
            // Two rounds check that a refresh after an empty answer still succeeds and leaves the
            // list empty.
            for (int refresh = 0; refresh < 2; refresh++) {
                NotificationService.getUserAlerts(app);
                assertEquals(UserActivityEvent.EventType.USER_ACTIVITY_SUCCESS, await(UserActivityEvent.class).type);
                assertTrue(Model.userActivityList.isEmpty());
            }
        } finally {
            plain.stop(0);
        }
    }

    @Test
    public void deviceRegistrationReplacesTheOldTokenAndSendsNoEmptyOne() throws Exception {
        server.deviceTokens.add("old");
        // The empty token must not be sent: /register_device is received once, for "new", which
        // replaces "old" in the server's set.
        RegisterDeviceService.registerDevice(app, "", "old");
        RegisterDeviceService.registerDevice(app, "new", "old");
        // Polls contextHolder for GCM_KEY instead of awaiting an event.
        until(() -> app.contextHolder.get("GCM_KEY") != null);
        assertEquals("new", app.contextHolder.get("GCM_KEY"));
        assertEquals(Collections.singleton("new"), server.deviceTokens);
        assertEquals(1, Collections.frequency(server.received, "/register_device"));
    }

    @Test
    public void widgetReadsIdAndNameFromJson() {
        // The JSON field name is read back through getTitle.
        WidgetVO widget = new Gson().fromJson("{\"id\": 3, \"name\": \"Potholes\"}", WidgetVO.class);
        assertEquals(3, widget.getId());
        assertEquals("Potholes", widget.getTitle());
    }
}
