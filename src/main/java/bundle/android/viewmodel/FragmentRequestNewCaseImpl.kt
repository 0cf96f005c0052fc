package bundle.android.viewmodel

import android.os.Bundle

import bundle.android.model.vo.RequestDraftVO

/**
 * What the request view model asks of the screen that hosts it.
 */
interface FragmentRequestNewCaseImpl {
    fun submitRequest(bundle: Bundle)

    fun showMessage(resId: Int)

    /**
     * cls is a Class of any kind, so the compiler doesn't check that it names an activity.
     */
    fun launchActivity(requestDraftVO: RequestDraftVO, cls: Class<*>)

    fun deleteDraft(requestDraftVO: RequestDraftVO)
}
