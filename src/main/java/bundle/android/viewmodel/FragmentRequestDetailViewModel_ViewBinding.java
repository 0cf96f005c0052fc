/*
 * Wires the request detail screen's submit and delete-draft rows and two text views into a
 * FragmentRequestDetailViewModel. The constructor stores the views on the target and gives both
 * rows debounced click listeners that call back into it; unbind clears the fields, removes those
 * two listeners and throws if called again.
 */
package bundle.android.viewmodel;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wassabi.planotexas.R;

public final class FragmentRequestDetailViewModel_ViewBinding implements Unbinder {
  private FragmentRequestDetailViewModel target;

  private View submitButtonView;

  private View deleteDraftButtonView;

  public FragmentRequestDetailViewModel_ViewBinding(final FragmentRequestDetailViewModel target, View source) {
    this.target = target;

    View view;
    // The submit row is both stored on the target and made clickable; its raw view is also kept in
    // submitButtonView so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.submitButtonLayout, "field 'mLinearLayoutSubmit' and method 'onSubmitButtonLayout$PublicStuff_plano_txRelease'");
    target.mLinearLayoutSubmit = Utils.castView(view, R.id.submitButtonLayout, "field 'mLinearLayoutSubmit'", LinearLayout.class);
    submitButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onSubmitButtonLayout$PublicStuff_plano_txRelease();
      }
    });
    // These two text views only become target fields; a missing id makes the lookup throw.
    target.privacyDescription = Utils.findRequiredViewAsType(source, R.id.privacyDescription, "field 'privacyDescription'", TextView.class);
    target.deleteDraftTv = Utils.findRequiredViewAsType(source, R.id.deleteDraftTv, "field 'deleteDraftTv'", TextView.class);
    // onDeleteButtonClicked receives taps on this row, with rapid repeat taps filtered out by the
    // debouncing listener.
    view = Utils.findRequiredView(source, R.id.deleteDraftButtonLayout, "field 'deleteDraftButtonLayout' and method 'onDeleteButtonClicked'");
    target.deleteDraftButtonLayout = Utils.castView(view, R.id.deleteDraftButtonLayout, "field 'deleteDraftButtonLayout'", LinearLayout.class);
    deleteDraftButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onDeleteButtonClicked();
      }
    });
  }

  @Override
  public final void unbind() {
    FragmentRequestDetailViewModel target = this.target;
    // A cleared target means unbind already ran, so a second call throws instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLinearLayoutSubmit = null;
    target.privacyDescription = null;
    target.deleteDraftTv = null;
    target.deleteDraftButtonLayout = null;

    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
    deleteDraftButtonView.setOnClickListener(null);
    deleteDraftButtonView = null;
    this.target = null;
  }
}
