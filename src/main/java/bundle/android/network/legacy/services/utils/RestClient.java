package bundle.android.network.legacy.services.utils;

import bundle.android.PublicStuffApplication;

import com.wassabi.planotexas.R;

import java.io.File;
import java.io.IOException;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit adapters of the API at R.string.api_url; all share one HTTP client and its
 * cache in the app's cache dir.
 */
public class RestClient {

    /**
     * 10 MiB: 10 * 1024 * 1024 = 10,485,760 bytes.
     */
    private static final long CACHE_SIZE = 10 * 1024 * 1024;

    private static OkHttpClient sClient;

    public static Retrofit getRestAdapter(PublicStuffApplication app) {
        return getRestAdapter(app, false);
    }

    /**
     * cleanCache evicts every cached response before the adapter is built.
     */
    public static synchronized Retrofit getRestAdapter(PublicStuffApplication app, boolean cleanCache) {
        File cacheDir = new File(app.getCacheDir(), "http");
        // Rebuilt only when there is no client yet or the cache dir changed, so every adapter
        // shares one client, pool and cache.
        if (sClient == null || !sClient.cache().directory().equals(cacheDir)) {
            sClient = new OkHttpClient.Builder().cache(new Cache(cacheDir, CACHE_SIZE)).build();
        }
        if (cleanCache) {
            try {
                // The cache is shared, so this clears cached responses for every adapter, not just
                // this one.
                sClient.cache().evictAll();
            } catch (IOException e) {
                // an unreadable cache is rebuilt as responses come in
            }
        }
        // A new Retrofit is built on every call; only the HTTP client is reused.
        return new Retrofit.Builder()
                .baseUrl(app.getString(R.string.api_url))
                .client(sClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
