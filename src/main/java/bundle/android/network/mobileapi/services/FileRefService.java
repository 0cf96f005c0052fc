/*
 * Sends one file as a multipart POST to file_refs and posts a FileRefEvent on the default
 * EventBus. uploadFile builds the part, creates a service whose Retrofit adapter comes from
 * RestClient's shared client, and subscribes on the IO scheduler. The event is posted from that IO
 * thread as well, so subscribers must choose their own thread mode.
 */
package bundle.android.network.mobileapi.services;

import android.content.Context;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.Observer;

import bundle.android.PublicStuffApplication;
import bundle.android.model.events.FileRefEvent;
import bundle.android.network.legacy.services.utils.RestClient;
import bundle.android.network.mobileapi.models.FileRef;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Uploads a file; the FileRef that names it on the server is reported through FileRefEvent.
 */
public class FileRefService {

    private FileRefApi mFileRefApi;

    public interface FileRefApi {
        @Multipart
        @POST("file_refs")
        Observable<FileRef> uploadFile(@Part MultipartBody.Part file);
    }

    /**
     * The context's application context must be the PublicStuffApplication, or the cast throws.
     */
    public FileRefService(Context context) {
        mFileRefApi = RestClient.getRestAdapter((PublicStuffApplication) context.getApplicationContext()).create(FileRefApi.class);
    }

    public FileRefApi getApi() {
        return mFileRefApi;
    }

    public static void uploadFile(Context context, File file, String fileType) {
        // The form field is named file and carries the file's own name; fileType is parsed as the
        // MIME type, for example image/jpeg.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), RequestBody.create(MediaType.parse(fileType), file));

        FileRefService svc = new FileRefService(context);
        svc.getApi().uploadFile(part).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Observer<FileRef>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(FileRef fileRef) {
                // Each FileRef the server returns becomes one SUCCESS event.
                EventBus.getDefault().post(new FileRefEvent(FileRefEvent.EventType.SUCCESS, fileRef));
            }

            @Override
            public void onError(Throwable e) {
                // Any error yields FAILED with no FileRef, so subscribers must check fileRef for
                // null.
                EventBus.getDefault().post(new FileRefEvent(FileRefEvent.EventType.FAILED, null));
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
