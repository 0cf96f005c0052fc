package bundle.android;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bundle.android.views.activities.MainActivity;

import com.wassabi.planotexas.R;

import org.junit.Test;

/**
 * Starts the app as README says (mvn -q test -Dtest=AppStart): Robolectric creates the application
 * and launches MainActivity against the API stub server, then this prints what the screen shows.
 */
public class AppStart extends ApiTest {

    @Test
    public void start() throws Exception {
        MainActivity activity = launch(null);
        // Waits until the title is no longer app_name; StartTest sees it become the city's app
        // name.
        until(() -> !app.getString(R.string.app_name).contentEquals(activity.getTitle()));
        System.out.println("Title: " + activity.getTitle());
        print(activity.findViewById(android.R.id.content));
    }

    private static void print(View view) {
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Prints only shown views with text or a hint. Text wins over the hint, and a hint
            // alone is printed in parentheses.
            if (view.isShown() && text.length() + (text.getHint() == null ? 0 : text.getHint().length()) > 0) {
                System.out.println("  " + text.getClass().getSimpleName() + ": " + (text.length() > 0 ? text.getText() : "(" + text.getHint() + ")"));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
