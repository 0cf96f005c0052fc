package bundle.android.views.activity.base

import android.app.Activity
import android.os.Bundle
import android.widget.TextView

import com.wassabi.planotexas.R

/**
 * Stand-in for the sign-in flow, a service that this build does not rebuild: it only says so.
 * The request screen opens it, with the draft as "requestDraft", when there is no user token.
 */
class RegistrationLauncherV3 : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The whole screen is this one TextView, built in code, so no layout resource is needed.
        setContentView(TextView(this).apply { setText(R.string.registration_stand_in) })
    }
}
