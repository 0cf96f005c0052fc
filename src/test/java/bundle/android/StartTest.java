/*
 * Launching MainActivity must retitle it with the city's app name and load geo fence 7 into
 * contextHolder, each awaited by polling.
 */
package bundle.android;

import bundle.android.views.activities.MainActivity;

import org.junit.Test;

public class StartTest extends ApiTest {

    @Test
    public void mainActivityTakesTheCityAppNameAsTitleAndLoadsItsGeoFence() throws Exception {
        MainActivity activity = launch(null);
        until(() -> "Plano Requests".contentEquals(activity.getTitle()));
        until(() -> app.contextHolder.getGeoFence(7) != null);
    }
}
