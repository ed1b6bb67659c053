/*
 * Lets the user open a document of the MIME type given as input through the system document
 * picker (ACTION_OPEN_DOCUMENT); the output is its Uri, or null when cancelled.
 */
package app.registry;

import android.app.Activity;
import android.content.Intent;

public final class OpenDocumentContract extends GetContentContract {
    @Override
    public void start(Activity activity, int requestCode, Object input) {
        activity.startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType((String) input), requestCode);
    }
}
