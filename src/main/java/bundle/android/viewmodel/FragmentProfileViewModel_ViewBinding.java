/*
 * Wires the profile screen's layout views into a FragmentProfileViewModel and routes user input
 * back to it. The constructor looks up each view by resource id inside the source view and stores
 * most of them in the target's fields. It attaches text watchers to five input fields and
 * debounced click listeners to five layouts, keeping its own reference to every view that got a
 * listener. unbind is meant to run once: it clears the target's fields, detaches every listener
 * and drops all references, and a second call throws.
 */
package bundle.android.viewmodel;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import bundle.android.views.elements.extendedcomponents.AccelaInputView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wassabi.planotexas.R;

/**
 * Holds the bound target plus, for each view given a listener, that view and (for text inputs) its
 * watcher, so unbind can detach exactly the listener it attached.
 */
public final class FragmentProfileViewModel_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared at the end of unbind; null here marks the bindings as
   * already released.
   */
  private FragmentProfileViewModel target;

  private View userNameView;

  private TextWatcher userNameWatcher;

  private View firstNameView;

  private TextWatcher firstNameWatcher;

  private View lastNameView;

  private TextWatcher lastNameWatcher;

  private View emailView;

  private TextWatcher emailWatcher;

  private View phoneView;

  private TextWatcher phoneWatcher;

  /**
   * The timezone, password and interest-row layouts only get click listeners and are never stored
   * on the target, so these fields are the only references this binding keeps to them.
   */
  private View timezoneLayoutView;

  private View municipalLayoutView;

  private View logoutButtonLayoutView;

  private View interestLayoutView;

  private View passwordLayoutView;

  /**
   * Every lookup goes through Utils, which throws an IllegalStateException naming the quoted field
   * or method when the id is missing from source or the view has the wrong type, so the layout
   * passed as source must contain all of these ids.
   */
  public FragmentProfileViewModel_ViewBinding(final FragmentProfileViewModel target, View source) {
    this.target = target;

    View view;
    target.tvDisplayName = Utils.findRequiredViewAsType(source, R.id.profile_display_name, "field 'tvDisplayName'", TextView.class);
    // The same view is used twice: cast to AccelaInputView for the target's field, and kept raw in
    // userNameView so it can be cast to TextView for adding and removing the watcher; the view
    // under this id must therefore be usable as both types.
    view = Utils.findRequiredView(source, R.id.profile_et_username, "field 'etUserName' and method 'onUsernameChanged$PublicStuff_plano_txRelease'");
    target.etUserName = Utils.castView(view, R.id.profile_et_username, "field 'etUserName'", AccelaInputView.class);
    userNameView = view;
    // Only afterTextChanged forwards anything: the target receives the field's whole Editable once
    // each edit has been applied, and the other two callbacks stay empty. Text set from code on
    // this field also reaches the target through this watcher.
    userNameWatcher = new TextWatcher() {
      @Override
      public final void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public final void afterTextChanged(Editable editable) {
        target.onUsernameChanged$PublicStuff_plano_txRelease(editable);
      }
    };
    ((TextView) view).addTextChangedListener(userNameWatcher);
    // The first name, last name, email and phone fields below repeat the username pattern, each
    // with its own watcher, its own handler on the target and its own pair of fields here.
    view = Utils.findRequiredView(source, R.id.profile_et_firstname, "field 'etFirstName' and method 'onFirstnameChanged$PublicStuff_plano_txRelease'");
    target.etFirstName = Utils.castView(view, R.id.profile_et_firstname, "field 'etFirstName'", AccelaInputView.class);
    firstNameView = view;
    firstNameWatcher = new TextWatcher() {
      @Override
      public final void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public final void afterTextChanged(Editable editable) {
        target.onFirstnameChanged$PublicStuff_plano_txRelease(editable);
      }
    };
    ((TextView) view).addTextChangedListener(firstNameWatcher);
    view = Utils.findRequiredView(source, R.id.profile_et_lastname, "field 'etLastName' and method 'onLastnameChanged$PublicStuff_plano_txRelease'");
    target.etLastName = Utils.castView(view, R.id.profile_et_lastname, "field 'etLastName'", AccelaInputView.class);
    lastNameView = view;
    lastNameWatcher = new TextWatcher() {
      @Override
      public final void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public final void afterTextChanged(Editable editable) {
        target.onLastnameChanged$PublicStuff_plano_txRelease(editable);
      }
    };
    ((TextView) view).addTextChangedListener(lastNameWatcher);
    view = Utils.findRequiredView(source, R.id.profile_et_email, "field 'etEmail' and method 'onEmailChanged$PublicStuff_plano_txRelease'");
    target.etEmail = Utils.castView(view, R.id.profile_et_email, "field 'etEmail'", AccelaInputView.class);
    emailView = view;
    emailWatcher = new TextWatcher() {
      @Override
      public final void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public final void afterTextChanged(Editable editable) {
        target.onEmailChanged$PublicStuff_plano_txRelease(editable);
      }
    };
    ((TextView) view).addTextChangedListener(emailWatcher);
    view = Utils.findRequiredView(source, R.id.profile_et_phone, "field 'etPhone' and method 'onPhoneChanged$PublicStuff_plano_txRelease'");
    target.etPhone = Utils.castView(view, R.id.profile_et_phone, "field 'etPhone'", AccelaInputView.class);
    phoneView = view;
    phoneWatcher = new TextWatcher() {
      @Override
      public final void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public final void afterTextChanged(Editable editable) {
        target.onPhoneChanged$PublicStuff_plano_txRelease(editable);
      }
    };
    ((TextView) view).addTextChangedListener(phoneWatcher);
    // The municipality label and the six notification switches are only looked up and stored; no
    // listener is attached to them here, so unbind has nothing to detach for them.
    target.tvMunicipality = Utils.findRequiredViewAsType(source, R.id.profile_municipal_label, "field 'tvMunicipality'", TextView.class);
    target.switchMobileStatus = Utils.findRequiredViewAsType(source, R.id.profile_mobile_status_changes_switch, "field 'switchMobileStatus'", SwitchCompat.class);
    target.switchMobileClosure = Utils.findRequiredViewAsType(source, R.id.profile_mobile_closure_changes_switch, "field 'switchMobileClosure'", SwitchCompat.class);
    target.switchMobileComment = Utils.findRequiredViewAsType(source, R.id.profile_mobile_new_comment_switch, "field 'switchMobileComment'", SwitchCompat.class);
    target.switchEmailStatus = Utils.findRequiredViewAsType(source, R.id.profile_email_status_changes_switch, "field 'switchEmailStatus'", SwitchCompat.class);
    target.switchEmailClosure = Utils.findRequiredViewAsType(source, R.id.profile_email_closure_changes_switch, "field 'switchEmailClosure'", SwitchCompat.class);
    target.switchEmailComment = Utils.findRequiredViewAsType(source, R.id.profile_email_new_comment_switch, "field 'switchEmailComment'", SwitchCompat.class);
    // DebouncingOnClickListener filters out rapid repeat clicks, so a fast double tap on this row
    // normally reaches the target's handler once.
    view = Utils.findRequiredView(source, R.id.profile_municipal_layout, "field 'municipalLayout' and method 'onMunicipalLayoutClicked$PublicStuff_plano_txRelease'");
    target.municipalLayout = Utils.castView(view, R.id.profile_municipal_layout, "field 'municipalLayout'", ConstraintLayout.class);
    municipalLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onMunicipalLayoutClicked$PublicStuff_plano_txRelease();
      }
    });
    // The click listener sits on the whole logout row layout, while profileLogout, the text view
    // bound below, gets no listener of its own.
    view = Utils.findRequiredView(source, R.id.profile_logout_button_layout, "field 'profileLogoutButtonLayout' and method 'onLogoutClicked$PublicStuff_plano_txRelease'");
    target.profileLogoutButtonLayout = Utils.castView(view, R.id.profile_logout_button_layout, "field 'profileLogoutButtonLayout'", LinearLayout.class);
    logoutButtonLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onLogoutClicked$PublicStuff_plano_txRelease();
      }
    });
    target.profileLogout = Utils.findRequiredViewAsType(source, R.id.profile_logout, "field 'profileLogout'", TextView.class);
    // interestLayout is looked up under a different id than the clickable interest row bound
    // further down; the first is stored on the target, the second only receives clicks.
    target.interestLayout = Utils.findRequiredViewAsType(source, R.id.profile_interest_section_linearlayout, "field 'interestLayout'", LinearLayout.class);
    // Bound only for its click: the target gets no field for this view, so it is kept solely in
    // this binding for unbind to clear.
    view = Utils.findRequiredView(source, R.id.profile_timezone_layout, "method 'onTimezoneClicked$PublicStuff_plano_txRelease'");
    timezoneLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onTimezoneClicked$PublicStuff_plano_txRelease();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_password_layout, "method 'onPasswordLayoutClicked$PublicStuff_plano_txRelease'");
    passwordLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onPasswordLayoutClicked$PublicStuff_plano_txRelease();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_interest_layout, "method 'onInterestLayoutClicked$PublicStuff_plano_txRelease'");
    interestLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onInterestLayoutClicked$PublicStuff_plano_txRelease();
      }
    });
  }

  /**
   * Must run at most once per binding; the local copy of target is checked first, so a second call
   * fails before touching any of the already-nulled views.
   */
  @Override
  public final void unbind() {
    FragmentProfileViewModel target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Target fields are cleared before the listeners are removed; the removal below works from
    // this binding's own view references, which is why those were kept apart from the target's
    // fields.
    target.tvDisplayName = null;
    target.etUserName = null;
    target.etFirstName = null;
    target.etLastName = null;
    target.etEmail = null;
    target.etPhone = null;
    target.tvMunicipality = null;
    target.switchMobileStatus = null;
    target.switchMobileClosure = null;
    target.switchMobileComment = null;
    target.switchEmailStatus = null;
    target.switchEmailClosure = null;
    target.switchEmailComment = null;
    target.municipalLayout = null;
    target.profileLogoutButtonLayout = null;
    target.profileLogout = null;
    target.interestLayout = null;

    ((TextView) userNameView).removeTextChangedListener(userNameWatcher);
    // With the watcher detached from its view, both references are dropped; the same three steps
    // repeat for each input field.
    userNameWatcher = null;
    userNameView = null;
    ((TextView) firstNameView).removeTextChangedListener(firstNameWatcher);
    firstNameWatcher = null;
    firstNameView = null;
    ((TextView) lastNameView).removeTextChangedListener(lastNameWatcher);
    lastNameWatcher = null;
    lastNameView = null;
    ((TextView) emailView).removeTextChangedListener(emailWatcher);
    emailWatcher = null;
    emailView = null;
    ((TextView) phoneView).removeTextChangedListener(phoneWatcher);
    phoneWatcher = null;
    phoneView = null;
    // Passing null removes the debounced listener, whose anonymous class holds the target, so the
    // view no longer reaches the target after unbind.
    municipalLayoutView.setOnClickListener(null);
    municipalLayoutView = null;
    logoutButtonLayoutView.setOnClickListener(null);
    logoutButtonLayoutView = null;
    timezoneLayoutView.setOnClickListener(null);
    timezoneLayoutView = null;
    passwordLayoutView.setOnClickListener(null);
    passwordLayoutView = null;
    interestLayoutView.setOnClickListener(null);
    interestLayoutView = null;
    // Clearing target last is what makes a later unbind call throw at the check above.
    this.target = null;
  }
}
