/*
 * Lets the user pick a piece of content of the MIME type given as input (ACTION_GET_CONTENT);
 * the output is the picked Uri, or null when the picker was cancelled.
 */
package app.registry;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class GetContentContract extends ResultContract {
    @Override
    public void start(Activity activity, int requestCode, Object input) {
        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType((String) input), requestCode);
    }

    @Override
    public Object parseResult(int resultCode, Intent intent) {
        Uri uri = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
        return uri;
    }
}
