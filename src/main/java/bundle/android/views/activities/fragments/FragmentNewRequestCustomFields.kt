/*
 * Builds one text input for each custom field of the parent's draft request type, and validate
 * writes the entered text back into those fields. Inputs are matched to fields by position, so
 * validate assumes the draft still has the same fields, in the same order, as when the view was
 * built.
 */
package bundle.android.views.activities.fragments

import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout

import bundle.android.model.vo.RequestDraftVO
import bundle.android.utils.ColorUtils

/**
 * One text input for each custom field of the draft's request type.
 */
class FragmentNewRequestCustomFields : Fragment() {

    private val inputs = ArrayList<EditText>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        // Cleared on each view creation so the indices line up with the fields again after the
        // view is rebuilt.
        inputs.clear()
        val draft = (parentFragment as FragmentRequestNewCase).viewModel.requestDraftVO
        draft.requestType?.fields?.forEach { field ->
            val input = EditText(context)
            input.hint = field.name
            input.setText(field.value)
            inputs.add(input)
            layout.addView(input)
        }
        return layout
    }

    /**
     * Copies the inputs into the fields' values; false, with the missing-fields message, when a
     * required one is empty.
     */
    fun validate(draft: RequestDraftVO): Boolean {
        // With no request type or no fields list, there is nothing to check.
        val fields = draft.requestType?.fields ?: return true
        var complete = true
        // Every field is copied even after one fails, so all entries are kept; text of only spaces
        // counts as filled.
        fields.forEachIndexed { i, field ->
            field.value = inputs[i].text.toString()
            if (field.isRequired && TextUtils.isEmpty(field.value)) {
                complete = false
            }
        }
        if (!complete) {
            ColorUtils.showMissingFieldsMessage(context)
        }
        return complete
    }
}
