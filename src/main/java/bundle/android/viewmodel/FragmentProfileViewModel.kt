/*
 * Binds the profile screen's views and keeps them in step with the user and city values in the
 * app's ContextHolder. The constructor binds the views with ButterKnife, then fills the name,
 * contact and municipality fields from the holder. Each text callback writes the edited text
 * straight back under the same key, so the holder changes as the user types and nothing is saved
 * anywhere else. Clicks open dialogs for the city info and the time zone, start the registration
 * screen for the password, log out, or toggle the interests section.
 */
package bundle.android.viewmodel

import android.content.Intent
import android.support.constraint.ConstraintLayout
import android.support.v7.app.AlertDialog
import android.support.v7.widget.SwitchCompat
import android.text.Editable
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import bundle.android.PublicStuffApplication
import bundle.android.views.activity.base.RegistrationLauncherV3
import bundle.android.views.elements.extendedcomponents.AccelaInputView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.OnTextChanged
import butterknife.Unbinder

import com.wassabi.planotexas.R

import java.util.TimeZone

class FragmentProfileViewModel(
        var view: View,
        var app: PublicStuffApplication
) {
    /**
     * Each binding is required, so every id below must exist in the view passed in, or binding
     * fails.
     */
    @BindView(R.id.profile_display_name)
    lateinit var tvDisplayName: TextView

    @BindView(R.id.profile_et_username)
    lateinit var etUserName: AccelaInputView

    @BindView(R.id.profile_et_firstname)
    lateinit var etFirstName: AccelaInputView

    @BindView(R.id.profile_et_lastname)
    lateinit var etLastName: AccelaInputView

    @BindView(R.id.profile_et_email)
    lateinit var etEmail: AccelaInputView

    @BindView(R.id.profile_et_phone)
    lateinit var etPhone: AccelaInputView

    @BindView(R.id.profile_municipal_label)
    lateinit var tvMunicipality: TextView

    @BindView(R.id.profile_mobile_status_changes_switch)
    lateinit var switchMobileStatus: SwitchCompat

    @BindView(R.id.profile_mobile_closure_changes_switch)
    lateinit var switchMobileClosure: SwitchCompat

    @BindView(R.id.profile_mobile_new_comment_switch)
    lateinit var switchMobileComment: SwitchCompat

    @BindView(R.id.profile_email_status_changes_switch)
    lateinit var switchEmailStatus: SwitchCompat

    @BindView(R.id.profile_email_closure_changes_switch)
    lateinit var switchEmailClosure: SwitchCompat

    @BindView(R.id.profile_email_new_comment_switch)
    lateinit var switchEmailComment: SwitchCompat

    @BindView(R.id.profile_municipal_layout)
    lateinit var municipalLayout: ConstraintLayout

    @BindView(R.id.profile_logout_button_layout)
    lateinit var profileLogoutButtonLayout: LinearLayout

    @BindView(R.id.profile_logout)
    lateinit var profileLogout: TextView

    @BindView(R.id.profile_interest_section_linearlayout)
    lateinit var interestLayout: LinearLayout

    /**
     * Held so the caller can release the bindings when the view goes away.
     */
    var unbinder: Unbinder

    init {
        // Binding must come first, because the lateinit views are unset until it runs.
        unbinder = ButterKnife.bind(this, view)
        val holder = app.contextHolder
        // Missing parts become empty strings and the result is trimmed, so a first name alone
        // shows with no trailing space, and with neither part set the label is empty.
        tvDisplayName.text = "${holder.get("USER_FIRST_NAME") ?: ""} ${holder.get("USER_LAST_NAME") ?: ""}".trim()
        // The casts assume each value is a String or null; a value of any other type throws
        // ClassCastException.
        etUserName.setText(holder.get("USER_NAME") as String?)
        etFirstName.setText(holder.get("USER_FIRST_NAME") as String?)
        etLastName.setText(holder.get("USER_LAST_NAME") as String?)
        etEmail.setText(holder.get("USER_EMAIL") as String?)
        etPhone.setText(holder.get("USER_PHONE") as String?)
        tvMunicipality.text = holder.get("CITY_NAME") as String?
    }

    @OnTextChanged(value = [R.id.profile_et_username], callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    internal fun onUsernameChanged(editable: Editable) {
        // Runs after every edit, so an emptied field stores an empty string rather than null.
        app.contextHolder.put("USER_NAME", editable.toString())
    }

    @OnTextChanged(value = [R.id.profile_et_firstname], callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    internal fun onFirstnameChanged(editable: Editable) {
        app.contextHolder.put("USER_FIRST_NAME", editable.toString())
    }

    @OnTextChanged(value = [R.id.profile_et_lastname], callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    internal fun onLastnameChanged(editable: Editable) {
        app.contextHolder.put("USER_LAST_NAME", editable.toString())
    }

    @OnTextChanged(value = [R.id.profile_et_email], callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    internal fun onEmailChanged(editable: Editable) {
        app.contextHolder.put("USER_EMAIL", editable.toString())
    }

    @OnTextChanged(value = [R.id.profile_et_phone], callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    internal fun onPhoneChanged(editable: Editable) {
        app.contextHolder.put("USER_PHONE", editable.toString())
    }

    @OnClick(R.id.profile_municipal_layout)
    internal fun onMunicipalLayoutClicked() {
        // Only the about text and URL that are not null are shown, joined by a blank line; with
        // neither set, the message is empty.
        val holder = app.contextHolder
        AlertDialog.Builder(view.context)
                .setTitle(holder.get("CITY_NAME") as String?)
                .setMessage(listOfNotNull(holder.get("CITY_ABOUT"), holder.get("CITY_URL")).joinToString("\n\n"))
                .setPositiveButton(android.R.string.ok, null)
                .show()
    }

    @OnClick(R.id.profile_logout_button_layout)
    internal fun onLogoutClicked() {
        // Only the token is cleared; the name, contact and city values stay in the holder.
        app.logout()
        Toast.makeText(view.context, R.string.logged_out, Toast.LENGTH_SHORT).show()
    }

    @OnClick(R.id.profile_timezone_layout)
    internal fun onTimezoneClicked() {
        // The dialog lists every time zone id, and the chosen id is stored as a string under
        // USER_TIMEZONE.
        val ids = TimeZone.getAvailableIDs()
        AlertDialog.Builder(view.context)
                .setTitle(R.string.timezone)
                .setItems(ids) { _, which -> app.contextHolder.put("USER_TIMEZONE", ids[which]) }
                .show()
    }

    @OnClick(R.id.profile_password_layout)
    internal fun onPasswordLayoutClicked() {
        view.context.startActivity(Intent(view.context, RegistrationLauncherV3::class.java))
    }

    @OnClick(R.id.profile_interest_layout)
    internal fun onInterestLayoutClicked() {
        // Anything not VISIBLE, including INVISIBLE, is treated as hidden and becomes VISIBLE.
        interestLayout.visibility = if (interestLayout.visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }
}
