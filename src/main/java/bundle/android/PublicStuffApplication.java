package bundle.android;

import android.app.Application;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import bundle.android.model.vo.RequestDraftVO;
import bundle.android.utils.ContextHolder;
import bundle.android.utils.FileUtils;

import com.wassabi.planotexas.R;

import java.io.File;

/**
 * The application: holds the app's settings and the user's saved request draft.
 */
public class PublicStuffApplication extends Application {

    /**
     * The draft file name. saveDraft, getDraft and deleteDraft must all use this same name in the
     * app's private files dir.
     */
    private static final String DRAFT_FILE = "request_draft";

    public ContextHolder contextHolder;

    @Override
    public void onCreate() {
        super.onCreate();
        // Built here so the holder exists before any screen or service reads a setting through it.
        contextHolder = new ContextHolder(this);
    }

    public void setClientId(int clientId) {
        contextHolder.put("CLIENT_ID", clientId);
    }

    /**
     * The token that sign-in leaves in the holder; empty or null when signed out.
     */
    public String getUserToken() {
        return (String) contextHolder.get("USER_TOKEN");
    }

    public boolean isLoggedIn() {
        // Null and empty tokens both count as signed out, so the null that logout stores is
        // enough.
        return !TextUtils.isEmpty(getUserToken());
    }

    public void logout() {
        contextHolder.put("USER_TOKEN", null);
    }

    /**
     * The city's base colour once the city view set it, else the app's own primary colour.
     */
    public int getPrimaryColor() {
        String color = (String) contextHolder.get("CITY_BASE_COLOR");
        // Color.parseColor throws IllegalArgumentException on a colour string it cannot parse.
        return color != null ? Color.parseColor(color) : ContextCompat.getColor(this, R.color.primary);
    }

    public void saveDraft(RequestDraftVO draft) {
        // Overwrite is true, so each save replaces the previous draft.
        FileUtils.saveObject(getFilesDir(), DRAFT_FILE, draft, true);
    }

    public RequestDraftVO getDraft() {
        // Null when no draft was saved or the file can't be read back.
        return (RequestDraftVO) FileUtils.loadObject(getFilesDir(), DRAFT_FILE);
    }

    public void deleteDraft() {
        new File(getFilesDir(), DRAFT_FILE).delete();
    }
}
