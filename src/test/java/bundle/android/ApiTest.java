package bundle.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import apistub.ApiStubServer;
import bundle.android.model.vo.RequestDraftVO;
import bundle.android.views.activities.MainActivity;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs each test against a fresh API stub server, collects the events that the app posts and
 * destroys the activity that a test launched.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ApiTest {

    protected ApiStubServer server;
    protected PublicStuffApplication app;
    /**
     * Subscribers in the default POSTING mode run on the poster's thread, hence a thread-safe
     * queue.
     */
    private final BlockingQueue<Object> events = new LinkedBlockingQueue<>();
    private ActivityController<MainActivity> controller;

    @Before
    public void startServer() throws Exception {
        server = ApiStubServer.start();
        app = (PublicStuffApplication) RuntimeEnvironment.getApplication();
        EventBus.getDefault().register(this);
    }

    @After
    public void stopServer() {
        // Runs what the test left queued, such as ButterKnife's re-enabling of clicks.
        shadowOf(Looper.getMainLooper()).idle();
        // Null when the test never called launch.
        if (controller != null) {
            // The lifecycle is walked down in order, so fragments unregister from EventBus before
            // the next test starts.
            controller.pause().stop().destroy();
        }
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    /**
     * Subscribing to Object receives every posted event, because EventBus matches supertypes.
     */
    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    /** Launches MainActivity as the launcher does, with the draft as "requestDraft" when given. */
    protected MainActivity launch(RequestDraftVO draft) {
        Intent intent = new Intent(app, MainActivity.class);
        if (draft != null) {
            intent.putExtra("requestDraft", draft);
        }
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return controller.get();
    }

    /** The next event of that type that the app posts. */
    protected <T> T await(Class<T> type) throws InterruptedException {
        // Each poll waits up to 5 seconds. Events of other types are dropped, and 5 quiet seconds
        // fail the test.
        for (Object event; (event = events.poll(5, TimeUnit.SECONDS)) != null; ) {
            if (type.isInstance(event)) {
                return type.cast(event);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Runs the main looper until done holds. */
    protected void until(BooleanSupplier done) throws InterruptedException {
        // 250 rounds with 20 ms sleeps give about 5 seconds, plus the time spent idling.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }
}
