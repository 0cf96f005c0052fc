package bundle.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import bundle.android.views.activities.MainActivity;
import bundle.android.views.activities.fragments.FragmentProfile;

import com.wassabi.planotexas.R;

import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Checks the profile screen opened from MainActivity's first menu item. It shows the names and
 * email held in the application's contextHolder and writes edits back; logout drops the token, the
 * interest row toggles its section, and a timezone pick is stored. Leaving the screen unbinds its
 * views.
 */
public class ProfileScreenTest extends ApiTest {

    /** Opens the profile from MainActivity's menu. */
    private MainActivity openProfile() throws Exception {
        MainActivity activity = launch(null);
        shadowOf(activity).clickMenuItem(0);
        // Polls the main looper until the profile's display-name view exists, because opening it
        // from the menu need not finish at once.
        until(() -> activity.findViewById(R.id.profile_display_name) != null);
        return activity;
    }

    @Test
    public void profileShowsAndStoresTheUsersDetails() throws Exception {
        app.contextHolder.put("USER_FIRST_NAME", "Ana");
        app.contextHolder.put("USER_LAST_NAME", "Diaz");
        app.contextHolder.put("USER_EMAIL", "ana@example.com");
        MainActivity activity = openProfile();
        // The display name joins the first and last names with one space: "Ana" and "Diaz" give
        // "Ana Diaz".
        assertEquals("Ana Diaz", ((TextView) activity.findViewById(R.id.profile_display_name)).getText().toString());
        assertEquals("ana@example.com", ((EditText) activity.findViewById(R.id.profile_et_email)).getText().toString());
        ((EditText) activity.findViewById(R.id.profile_et_phone)).setText("555 0100");
        // There is no save step: setting the phone text is enough for contextHolder to hold it
        // under USER_PHONE.
        assertEquals("555 0100", app.contextHolder.get("USER_PHONE"));
    }

    @Test
    public void logoutClearsTheUserToken() throws Exception {
        app.contextHolder.put("USER_TOKEN", "token");
        openProfile().findViewById(R.id.profile_logout_button_layout).performClick();
        assertFalse(app.isLoggedIn());
    }

    @Test
    public void interestRowShowsAndHidesItsSection() throws Exception {
        MainActivity activity = openProfile();
        View section = activity.findViewById(R.id.profile_interest_section_linearlayout);
        activity.findViewById(R.id.profile_interest_layout).performClick();
        assertEquals(View.VISIBLE, section.getVisibility());
        // Idling between the clicks lets work queued by the first click run, such as ButterKnife
        // re-enabling clicks, so that the second click is not ignored.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.profile_interest_layout).performClick();
        assertEquals(View.GONE, section.getVisibility());
    }

    @Test
    public void timezoneChoiceIsStored() throws Exception {
        openProfile().findViewById(R.id.profile_timezone_layout).performClick();
        ListView zones = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Clicking position 2 must store the third ID of TimeZone.getAvailableIDs(), so the dialog
        // must list the zones in that array's order.
        zones.performItemClick(null, 2, 2);
        assertEquals(TimeZone.getAvailableIDs()[2], app.contextHolder.get("USER_TIMEZONE"));
    }

    @Test
    public void leavingTheProfileUnbindsItsViews() throws Exception {
        MainActivity activity = openProfile();
        FragmentProfile profile = (FragmentProfile) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        activity.getSupportFragmentManager().popBackStackImmediate();
        // popBackStackImmediate destroys the view, so onDestroyView has already unbound once, and
        // a second unbind throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> profile.getViewModel().getUnbinder().unbind());
    }
}
