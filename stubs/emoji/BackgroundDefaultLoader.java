/*
 * Stands in for AndroidX emoji2's EmojiCompatInitializer.BackgroundDefaultLoader: load runs the
 * emoji font lookup and loading (TaskRunnable kind 1) on a one-thread executor that ends with the
 * load.
 */
package emoji;

import android.content.Context;

import ads.TaskRunnable;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class BackgroundDefaultLoader {
    public final Context context;

    public BackgroundDefaultLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public void load(MetadataRepoLoaderCallback callback) {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, new LinkedBlockingDeque<>());
        executor.execute(new TaskRunnable(this, callback, executor, 1));
    }
}
