/*
 * Stands in for AndroidX emoji2's MetadataRepoLoaderCallback: told when the emoji font has loaded,
 * or why it could not be.
 */
package emoji;

import android.graphics.Typeface;

public abstract class MetadataRepoLoaderCallback {
    public abstract void onLoaded(Typeface font);

    public abstract void onFailed(Throwable error);
}
