/*
 * Stands in for AndroidX emoji2's background loader callback: passes the outcome on and then
 * shuts down the loading executor.
 */
package emoji;

import android.graphics.Typeface;

import java.util.concurrent.ThreadPoolExecutor;

public final class EmojiListener extends MetadataRepoLoaderCallback {
    public final MetadataRepoLoaderCallback callback;
    public final ThreadPoolExecutor executor;

    public EmojiListener(MetadataRepoLoaderCallback callback, ThreadPoolExecutor executor) {
        this.callback = callback;
        this.executor = executor;
    }

    @Override
    public void onLoaded(Typeface font) {
        try {
            callback.onLoaded(font);
        } finally {
            executor.shutdown();
        }
    }

    @Override
    public void onFailed(Throwable error) {
        try {
            callback.onFailed(error);
        } finally {
            executor.shutdown();
        }
    }
}
