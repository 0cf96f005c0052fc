/*
 * Shows the parent FragmentRequestNewCase's draft as one TextView: the request type's name and the
 * address, one per line.
 */
package bundle.android.views.activities.fragments

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/**
 * The draft's request type and address.
 */
class FragmentNewRequestSummary : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val draft = (parentFragment as FragmentRequestNewCase).viewModel.requestDraftVO
        val summary = TextView(context)
        // listOfNotNull drops a missing type name or address, so a draft with only an address
        // shows one line, and a draft with neither shows empty text.
        summary.text = listOfNotNull(draft.requestType?.name, draft.address).joinToString("\n")
        return summary
    }
}
