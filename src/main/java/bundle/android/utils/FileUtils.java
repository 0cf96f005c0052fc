package bundle.android.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLConnection;

public class FileUtils {

    /**
     * Writes obj to dir/name with Java serialization; an existing file is kept unless overwrite.
     */
    public static void saveObject(File dir, String name, Object obj, boolean overwrite) {
        File file = new File(dir, name);
        // With overwrite false, an existing file wins, even one holding an older object.
        if (file.exists() && !overwrite) {
            return;
        }
        // obj and everything it references must be Serializable. Otherwise writeObject throws
        // NotSerializableException, an IOException, and the file is removed.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(obj);
        } catch (IOException e) {
            // A failed write leaves no file behind rather than a truncated one.
            file.delete();
        }
    }

    /**
     * Reads back what saveObject wrote, or null when the file is missing or unreadable.
     */
    public static Object loadObject(File dir, String name) {
        File file = new File(dir, name);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * The MIME type guessed from the file name, null when unknown.
     */
    public static String getFileType(File file) {
        // The guess is based on the name only, for example "photo.jpg" gives "image/jpeg"; the
        // file's contents are never read.
        return URLConnection.guessContentTypeFromName(file.getName());
    }
}
