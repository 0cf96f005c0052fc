/*
 * Backs a request-detail screen: it binds the submit and delete-draft views, holds the current
 * RequestDraftVO and three progress dialogs, and passes submission, deletion, navigation and
 * messages to the contract. A submit click validates the custom fields, saves the draft when a
 * user token exists, applies the address rule, and then either launches registration or calls
 * submitRequest. Starting an upload sets isUploadingAttachment. A submit made during an upload
 * only sets hasToSubmitAfterUpload, so the deferred submit relies on code outside these methods
 * reading that flag. attachmentFailed resets all upload state, and AttachmentRetry repeats the
 * upload using the stored path.
 */
package bundle.android.viewmodel

import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import bundle.android.PublicStuffApplication
import bundle.android.model.vo.RequestDraftVO
import bundle.android.network.mobileapi.services.FileRefService
import bundle.android.utils.ColorUtils
import bundle.android.utils.FileUtils
import bundle.android.views.activities.fragments.FragmentNewRequestAddPhoto
import bundle.android.views.activities.fragments.FragmentNewRequestCustomFields
import bundle.android.views.activities.fragments.FragmentNewRequestSummary
import bundle.android.views.activity.base.RegistrationLauncherV3
import bundle.android.views.dialogs.CustomProgressDialog

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.crashlytics.android.Crashlytics
import com.wassabi.planotexas.R

import java.io.File

class FragmentRequestDetailViewModel(
        var view: View,
        var app: PublicStuffApplication,
        var fragmentManager: FragmentManager?,
        var contract: FragmentRequestNewCaseImpl
) {
    val TAG: String = FragmentRequestDetailViewModel::class.java.simpleName

    /**
     * Set true just before FileRefService.uploadFile is called, and read by submitRequest to
     * decide whether to submit now or defer; within this class only attachmentFailed sets it back
     * to false.
     */
    var isUploadingAttachment: Boolean = false
    var bundle: Bundle? = null
    var isReadyToSubmit: Boolean = false
    /**
     * Records that a submit was requested while an upload was running; within this class only
     * attachmentFailed clears it.
     */
    var hasToSubmitAfterUpload: Boolean = false
    var hasToBeCancelled: Boolean = false

    @BindView(R.id.submitButtonLayout)
    lateinit var mLinearLayoutSubmit: LinearLayout

    @BindView(R.id.deleteDraftButtonLayout)
    lateinit var deleteDraftButtonLayout: LinearLayout

    @BindView(R.id.deleteDraftTv)
    lateinit var deleteDraftTv: TextView

    @BindView(R.id.privacyDescription)
    lateinit var privacyDescription: TextView

    /**
     * Path of the upload in progress, kept so AttachmentRetry can repeat it; emptied on failure.
     */
    var currentPathToAttachment: String = ""

    var requestDraftVO: RequestDraftVO = RequestDraftVO()

    /**
     * Must be assigned before onSubmitButtonLayout or attachmentFailed runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var fragmentCustomFields: FragmentNewRequestCustomFields

    lateinit var fragmentSummary: FragmentNewRequestSummary

    lateinit var fragmentAddPhoto: FragmentNewRequestAddPhoto

    var submitDialog: CustomProgressDialog

    var loadingDialog: CustomProgressDialog

    var deleteProgressDialog: CustomProgressDialog

    init {
        submitDialog = CustomProgressDialog(view.context, view.context.getString(R.string.submitRequest))
        loadingDialog = CustomProgressDialog(view.context, view.context.getString(R.string.loadingDialog))
        deleteProgressDialog = CustomProgressDialog(view.context, view.context.getString(R.string.delDraft))
        ButterKnife.bind(this, view)
    }

    /**
     * Builds a fresh Bundle on each call, holding the current draft under the key "requestDraft";
     * this is what the contract receives on submit.
     */
    fun getBundleInformation(): Bundle {
        val bundle = Bundle()
        bundle.putSerializable("requestDraft", requestDraftVO)
        return bundle
    }

    fun updateDraft(requestDraftVO: RequestDraftVO) {
        this.requestDraftVO = requestDraftVO
    }

    fun submitRequest() {
        if (requestDraftVO != null) {
            // The isShowing check keeps a second submit from showing the same dialog twice.
            if (submitDialog != null && !submitDialog.isShowing) {
                submitDialog.show()
            }
            // Defer the submission while an attachment is still uploading
            if (!isUploadingAttachment) {
                contract.submitRequest(getBundleInformation())
            } else {
                hasToSubmitAfterUpload = true
            }
        } else {
            Crashlytics.getInstance().core.logException(Exception("SubmitRequestServiceV3 failed - mRequestDraft is null"))
            showErrorMessage()
        }
    }

    fun showErrorMessage() {
        contract.showMessage(R.string.an_error_occured)
    }

    @OnClick(R.id.submitButtonLayout)
    internal fun onSubmitButtonLayout() {
        // If validation fails, nothing else happens here.
        if (fragmentCustomFields.validate(requestDraftVO)) {
            if (!TextUtils.isEmpty(app.getUserToken())) {
                app.saveDraft(requestDraftVO)
            }
            // Example: a type that requires an address but has an empty address shows the
            // missing-fields message; a type without that requirement passes whatever the address
            // is.
            if (requestDraftVO.requestType != null && (!requestDraftVO.requestType.isAddressRequired() || (requestDraftVO.requestType.isAddressRequired() && !TextUtils.isEmpty(requestDraftVO.address)))) {
                // With no token the draft is sent to registration instead of being submitted.
                if (TextUtils.isEmpty(app.getUserToken())) {
                    contract.launchActivity(requestDraftVO, RegistrationLauncherV3::class.java)
                } else {
                    submitRequest()
                }
            } else {
                ColorUtils.showMissingFieldsMessage(view.context)
            }
        }
    }

    @OnClick(R.id.deleteDraftButtonLayout)
    fun onDeleteButtonClicked() {
        deleteProgressDialog.show()
        val deleteDraft = requestDraftVO
        deleteProgressDialog?.let {
            if (it.isShowing)
                it.dismiss()
        }
        // The draft is captured before the call, so the contract deletes the draft that was
        // current at click time.
        contract.deleteDraft(deleteDraft)
    }

    fun uploadAttachment(pathToAttachment: String) {
        if (!TextUtils.isEmpty(pathToAttachment)) {
            // The first Runnable runs the upload and the second reports failure when the
            // permission is not granted.
            ColorUtils.runWithPermission(view.context, Runnable {
                val file = File(pathToAttachment)
                if (file.exists()) {
                    val fileType = FileUtils.getFileType(file)
                    // A file whose type cannot be determined is treated as a failed attachment.
                    if (!TextUtils.isEmpty(fileType)) {
                        isUploadingAttachment = true
                        currentPathToAttachment = pathToAttachment
                        FileRefService.uploadFile(view.context, file, fileType)
                    } else {
                        attachmentFailed()
                    }
                } else {
                    attachmentFailed()
                }
            }, Runnable { attachmentFailed() }, false)
        } else {
            attachmentFailed()
        }
    }

    /**
     * Clears all three pieces of upload state, so a pending deferred submit is dropped and a retry
     * would get an empty path.
     */
    fun attachmentFailed() {
        isUploadingAttachment = false
        currentPathToAttachment = ""
        hasToSubmitAfterUpload = false
        if(fragmentAddPhoto != null && fragmentAddPhoto.hasAttachment()) {
            fragmentAddPhoto.removeAttachment(null)
        }
        contract.showMessage(R.string.attachmentFailed)
    }

    /**
     * Reads currentPathToAttachment when run, not when built; if attachmentFailed has already
     * emptied it, the retry goes straight to attachmentFailed again.
     */
    class AttachmentRetry(private var viewModel: FragmentRequestDetailViewModel) : Runnable {
        override fun run() {
            viewModel.uploadAttachment(viewModel.currentPathToAttachment)
        }
    }
}
