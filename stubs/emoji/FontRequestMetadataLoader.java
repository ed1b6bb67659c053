/*
 * Stands in for AndroidX emoji2's FontRequestMetadataLoader: fetches the emoji font from its font
 * provider (FontsContractCompat) on the executor set under lock, or on the calling thread.
 */
package emoji;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;

import java.util.concurrent.Executor;

public final class FontRequestMetadataLoader implements MetadataRepoLoader {
    public final Object lock = new Object();
    public Executor executor;
    public final Context context;
    public final FontRequest request;

    public FontRequestMetadataLoader(Context context, FontRequest request) {
        this.context = context.getApplicationContext();
        this.request = request;
    }

    @Override
    public void load(MetadataRepoLoaderCallback callback) {
        Executor runner;
        synchronized (lock) {
            runner = executor;
        }
        Runnable fetch = () -> {
            try {
                FontsContractCompat.FontFamilyResult result = FontsContractCompat.fetchFonts(context, null, request);
                if (result.getStatusCode() != FontsContractCompat.FontFamilyResult.STATUS_OK || result.getFonts().length == 0) {
                    throw new RuntimeException("fetchFonts failed (" + result.getStatusCode() + ")");
                }
                Typeface font = FontsContractCompat.buildTypeface(context, null, result.getFonts());
                if (font == null) {
                    throw new RuntimeException("Unable to build the emoji typeface");
                }
                callback.onLoaded(font);
            } catch (Throwable error) {
                callback.onFailed(error);
            }
        };
        if (runner != null) {
            runner.execute(fetch);
        } else {
            fetch.run();
        }
    }
}
