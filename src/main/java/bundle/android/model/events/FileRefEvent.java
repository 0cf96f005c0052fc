/*
 * Carries an upload outcome; FileRefService posts it with the server's FileRef on success and null
 * on failure.
 */
package bundle.android.model.events;

import bundle.android.network.mobileapi.models.FileRef;

public class FileRefEvent {

    public enum EventType { SUCCESS, FAILED }

    public final EventType type;
    public final FileRef fileRef;

    public FileRefEvent(EventType type, FileRef fileRef) {
        this.type = type;
        this.fileRef = fileRef;
    }
}
