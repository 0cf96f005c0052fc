/*
 * An AppCompatEditText with only the constructor that layout inflation calls, so code cannot
 * create it from a Context alone.
 */
package bundle.android.views.elements.extendedcomponents;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * The app's text input, used in layouts.
 */
public class AccelaInputView extends AppCompatEditText {

    public AccelaInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
