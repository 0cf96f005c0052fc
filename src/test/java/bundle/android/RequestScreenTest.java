/*
 * Drives the new-request screen that MainActivity shows for a "requestDraft" extra or a saved
 * draft. Each test builds a pothole draft whose type needs an address and the required field Size
 * (id 21), fills Size and taps submit or delete. Each outcome is read from what the server stored,
 * the latest toast or dialog, the next started activity, or the application's saved draft.
 * pickPhoto answers the photo picker with a copied drawable, so that an upload sends actual image
 * bytes.
 */
package bundle.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;

import apistub.ApiStubServer;
import bundle.android.model.vo.FieldVO;
import bundle.android.model.vo.RequestDraftVO;
import bundle.android.model.vo.RequestTypeVO;
import bundle.android.views.activities.MainActivity;
import bundle.android.views.activity.base.RegistrationLauncherV3;

import com.wassabi.planotexas.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Drives the new-request screen; native graphics, so that the picked photo can be decoded and shown. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RequestScreenTest extends ApiTest {

    @Before
    public void grantStorage() {
        // Granted before each test so that the screen may read a photo picked by file path.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void signedInUsersCompleteDraftReachesTheServer() throws Exception {
        app.contextHolder.put("USER_TOKEN", "token");
        MainActivity activity = launch(draft("1 Main St"));
        sizeField(activity).setText("Large");
        activity.findViewById(R.id.submitButtonLayout).performClick();
        // The activity finishes only after a successful submit, so isFinishing marks the end of
        // the round trip.
        until(activity::isFinishing);
        Map<String, String> request = server.requests.get(0);
        // The server records the form parameters of each /request_submit. The type id 3 arrives as
        // text, and Size's value goes under custom_fields[21], keyed by the field's id.
        assertEquals("3", request.get("request_type_id"));
        assertEquals("1 Main St", request.get("address"));
        assertEquals("Large", request.get("custom_fields[21]"));
        assertNull(app.getDraft());
        assertEquals(app.getString(R.string.request_submitted), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutAUserTokenSignInOpensWithTheDraft() {
        MainActivity activity = launch(draft("1 Main St"));
        sizeField(activity).setText("Large");
        activity.findViewById(R.id.submitButtonLayout).performClick();
        // With no USER_TOKEN, submit opens RegistrationLauncherV3 instead of contacting the
        // server, and passes the draft under "requestDraft".
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegistrationLauncherV3.class.getName(), next.getComponent().getClassName());
        assertEquals("1 Main St", ((RequestDraftVO) next.getSerializableExtra("requestDraft")).address);
    }

    @Test
    public void missingAddressShowsTheMissingFieldsMessageAndKeepsTheDraft() {
        app.contextHolder.put("USER_TOKEN", "token");
        MainActivity activity = launch(draft(null));
        sizeField(activity).setText("Large");
        activity.findViewById(R.id.submitButtonLayout).performClick();
        // The null address fails because the type sets address_required: the toast shows, no
        // dialog opens, and the saved draft remains.
        assertEquals(app.getString(R.string.missing_fields), ShadowToast.getTextOfLatestToast());
        assertNotNull(app.getDraft());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void emptyRequiredFieldSubmitsNothing() {
        app.contextHolder.put("USER_TOKEN", "token");
        MainActivity activity = launch(draft("1 Main St"));
        activity.findViewById(R.id.submitButtonLayout).performClick();
        assertEquals(app.getString(R.string.missing_fields), ShadowToast.getTextOfLatestToast());
        assertNull(app.getDraft());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void submitDuringAPhotoUploadIsSentWithThePhotoOnceItIsUp() throws Exception {
        app.contextHolder.put("USER_TOKEN", "token");
        MainActivity activity = launch(draft("1 Main St"));
        sizeField(activity).setText("Large");
        // The photo is picked just before submit, so the submit can land while the upload is still
        // running and must wait for its file ref.
        pickPhoto(activity, ".jpg");
        activity.findViewById(R.id.submitButtonLayout).performClick();
        until(activity::isFinishing);
        assertEquals(1, server.requests.size());
        // The single request carries the stored file's id as file_ref_ids[0], since the server
        // holds exactly one file.
        assertEquals(String.valueOf(server.files.keySet().iterator().next()), server.requests.get(0).get("file_ref_ids[0]"));
    }

    @Test
    public void deleteDraftRemovesTheSavedDraft() {
        app.saveDraft(draft("1 Main St"));
        MainActivity activity = launch(null);
        activity.findViewById(R.id.deleteDraftButtonLayout).performClick();
        assertNull(app.getDraft());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fileOfUnknownTypeFailsTheAttachment() throws Exception {
        pickPhoto(launch(draft("1 Main St")), ".xyz");
        // A .xyz suffix fails with a toast straight away rather than with the retry dialog.
        assertEquals(app.getString(R.string.attachmentFailed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void retryUploadsAFailedPhotoAgain() throws Exception {
        MainActivity activity = launch(draft("1 Main St"));
        // With the server stopped, the upload fails and the retry dialog opens; a fresh server on
        // the same port then receives the retried upload.
        server.stop();
        pickPhoto(activity, ".jpg");
        until(() -> ShadowDialog.getLatestDialog() != null);
        server = ApiStubServer.start();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> !server.files.isEmpty());
    }

    /** A pothole report whose type needs an address and a size. */
    private static RequestDraftVO draft(String address) {
        FieldVO size = new FieldVO();
        size.id = 21;
        size.name = "Size";
        size.is_required = true;
        RequestDraftVO draft = new RequestDraftVO();
        draft.requestType = new RequestTypeVO();
        draft.requestType.id = 3;
        draft.requestType.name = "Pothole";
        draft.requestType.address_required = true;
        // Size is required, so leaving it empty blocks submit, as emptyRequiredFieldSubmitsNothing
        // shows.
        draft.requestType.fields.add(size);
        draft.address = address;
        return draft;
    }

    private static EditText sizeField(MainActivity activity) {
        // Takes the first child of the custom-fields fragment's view as the Size input, Size being
        // the draft's only field.
        return (EditText) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.customFieldsContainer)).getChildAt(0)).getChildAt(0);
    }

    /** Taps "Add photo" and answers the picker with a new image file of that suffix. */
    private static void pickPhoto(MainActivity activity, String suffix) throws Exception {
        File photo = File.createTempFile("photo", suffix);
        // The placeholder drawable's bytes are copied so that the file decodes as an image under
        // native graphics, whatever its suffix.
        Files.copy(activity.getResources().openRawResource(R.drawable.photo_placeholder), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.photoContainer)).getChildAt(0)).getChildAt(0).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // Answers the picker intent that the click started with RESULT_OK and the file's URI, as
        // the system picker would.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }
}
