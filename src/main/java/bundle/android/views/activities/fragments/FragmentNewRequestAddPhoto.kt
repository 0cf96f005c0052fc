/*
 * Shows a button that opens the system content picker for an image, then previews the picked image
 * and hands its path to the parent's view model for upload. It must sit inside a
 * FragmentRequestNewCase, because it reaches that fragment's viewModel and draft by casting
 * parentFragment. removeAttachment resets the preview and empties the draft's file refs.
 */
package bundle.android.views.activities.fragments

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout

import com.wassabi.planotexas.R

/**
 * Picks a photo, shows it and has the view model upload it.
 */
class FragmentNewRequestAddPhoto : Fragment() {

    private lateinit var photo: ImageView

    /**
     * Set only after a successful pick and cleared by removeAttachment; hasAttachment reads it.
     */
    private var attachment: Uri? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        val addPhoto = Button(context)
        addPhoto.setText(R.string.add_photo)
        addPhoto.setOnClickListener {
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PHOTO)
        }
        photo = ImageView(context)
        photo.setImageResource(R.drawable.photo_placeholder)
        layout.addView(addPhoto)
        layout.addView(photo)
        return layout
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val uri = data?.data
        // Other request codes, cancelled picks and results without a URI are ignored.
        if (requestCode == PICK_PHOTO && resultCode == Activity.RESULT_OK && uri != null) {
            attachment = uri
            // The URI's path is passed on, or an empty string when the URI has none.
            photo.setImageURI(uri)
            (parentFragment as FragmentRequestNewCase).viewModel.uploadAttachment(uri.path ?: "")
        }
    }

    fun hasAttachment(): Boolean = attachment != null

    fun removeAttachment(view: View?) {
        attachment = null
        // Clears every file ref in the draft, not only the one uploaded for this photo.
        photo.setImageResource(R.drawable.photo_placeholder)
        (parentFragment as FragmentRequestNewCase).viewModel.requestDraftVO.fileRefs.clear()
    }

    companion object {
        const val PICK_PHOTO = 1
    }
}
