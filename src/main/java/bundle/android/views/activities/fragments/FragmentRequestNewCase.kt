/*
 * Hosts the new-request screen. It reads the draft from its arguments, gives it to
 * FragmentRequestDetailViewModel and places the summary, custom-field and photo child fragments in
 * their containers. The view model calls back through FragmentRequestNewCaseImpl to submit, toast,
 * open another activity with the draft, or delete it. Results come as EventBus events on the main
 * thread: a finished photo upload adds its file ref to the draft and runs a waiting submit, and a
 * successful request deletes the saved draft and closes the screen. Build it with newInstance so
 * that the "requestDraft" argument exists.
 */
package bundle.android.views.activities.fragments

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import bundle.android.PublicStuffApplication
import bundle.android.model.events.FileRefEvent
import bundle.android.model.events.RequestEvent
import bundle.android.model.vo.RequestDraftVO
import bundle.android.network.legacy.services.RequestService
import bundle.android.viewmodel.FragmentRequestDetailViewModel
import bundle.android.viewmodel.FragmentRequestNewCaseImpl

import com.wassabi.planotexas.R

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The new-request screen: the draft's summary, custom fields and photo, with submit and delete.
 */
class FragmentRequestNewCase : Fragment(), FragmentRequestNewCaseImpl {

    lateinit var app: PublicStuffApplication

    lateinit var viewModel: FragmentRequestDetailViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration spans onCreate to onDestroy, so the subscriber methods below get events for
        // the whole life of the fragment, not only while its view exists.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_request_new_case, container, false)
        app = activity.application as PublicStuffApplication
        viewModel = FragmentRequestDetailViewModel(view, app, childFragmentManager, this)
        // The fragment must have arguments holding a RequestDraftVO under "requestDraft", as
        // newInstance gives; otherwise this line throws.
        viewModel.updateDraft(arguments.getSerializable("requestDraft") as RequestDraftVO)
        // FragmentNewRequestSummary reads the draft back through parentFragment.viewModel when the
        // transaction runs, so the view model and its draft must be set before the commit.
        viewModel.fragmentSummary = FragmentNewRequestSummary()
        viewModel.fragmentCustomFields = FragmentNewRequestCustomFields()
        viewModel.fragmentAddPhoto = FragmentNewRequestAddPhoto()
        childFragmentManager.beginTransaction()
                .replace(R.id.summaryContainer, viewModel.fragmentSummary)
                .replace(R.id.customFieldsContainer, viewModel.fragmentCustomFields)
                .replace(R.id.photoContainer, viewModel.fragmentAddPhoto)
                .commit()
        return view
    }

    override fun submitRequest(bundle: Bundle) {
        // The draft is taken from the bundle's "requestDraft" entry, not from
        // viewModel.requestDraftVO.
        RequestService.submitRequest(app, bundle.getSerializable("requestDraft") as RequestDraftVO)
    }

    override fun showMessage(resId: Int) {
        Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show()
    }

    override fun launchActivity(requestDraftVO: RequestDraftVO, cls: Class<*>) {
        startActivity(Intent(activity, cls).putExtra("requestDraft", requestDraftVO))
    }

    override fun deleteDraft(requestDraftVO: RequestDraftVO) {
        // Removes the application's saved draft, then toasts and closes the activity;
        // deleteDraftRemovesTheSavedDraft checks that getDraft() is null and that the activity is
        // finishing.
        app.deleteDraft()
        showMessage(R.string.draft_deleted)
        activity.finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFileRefEvent(event: FileRefEvent) {
        if (event.type == FileRefEvent.EventType.SUCCESS) {
            viewModel.requestDraftVO.fileRefs.add(event.fileRef)
            viewModel.isUploadingAttachment = false
            // If a submit is waiting on this upload, it runs now, with the file ref already in the
            // draft; the flag is cleared first so the submit fires only once.
            if (viewModel.hasToSubmitAfterUpload) {
                viewModel.hasToSubmitAfterUpload = false
                viewModel.submitRequest()
            }
        } else {
            // Any type other than SUCCESS asks the user: Retry runs AttachmentRetry on the view
            // model, and Cancel calls attachmentFailed.
            AlertDialog.Builder(activity)
                    .setMessage(R.string.attachmentFailed)
                    .setPositiveButton(R.string.retry) { _, _ -> FragmentRequestDetailViewModel.AttachmentRetry(viewModel).run() }
                    .setNegativeButton(android.R.string.cancel) { _, _ -> viewModel.attachmentFailed() }
                    .show()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRequestEvent(event: RequestEvent) {
        // The submit dialog is dismissed for either outcome; on failure the draft stays and the
        // view model shows its error.
        viewModel.submitDialog.dismiss()
        if (event.type == RequestEvent.EventType.SUCCESS) {
            // The saved draft is deleted before the activity finishes, so getDraft() is null after
            // a successful submit in RequestScreenTest.
            app.deleteDraft()
            showMessage(R.string.request_submitted)
            activity.finish()
        } else {
            viewModel.showErrorMessage()
        }
    }

    companion object {
        /**
         * Puts the draft in the arguments under "requestDraft", the key onCreateView reads; the
         * FragmentManager keeps arguments when it re-creates the fragment.
         */
        fun newInstance(requestDraftVO: RequestDraftVO): FragmentRequestNewCase {
            val fragment = FragmentRequestNewCase()
            fragment.arguments = Bundle().apply { putSerializable("requestDraft", requestDraftVO) }
            return fragment
        }
    }
}
