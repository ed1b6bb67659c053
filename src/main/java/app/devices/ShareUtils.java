/*
 * Sends a URI to another app through a send intent. It opens a chooser only when more than one
 * activity can handle it.
 */
package app.devices;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import com.obriria.wifinetworkscanner.R;

import java.util.List;

public abstract class ShareUtils {

    public static void shareFile(String mimeType, Context context, Uri uri) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setDataAndType(uri, mimeType);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        // NEW_TASK lets the intent start from a context that is not an activity. The read grant
        // lets the receiving app open the URI.
        share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resInfoList;
        // The ResolveInfoFlags overload exists only from API 33 onward, so older devices use the
        // int-flag call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            resInfoList = packageManager.queryIntentActivities(share,
                    PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY));
        } else {
            //noinspection deprecation
            resInfoList = packageManager.queryIntentActivities(share, PackageManager.MATCH_DEFAULT_ONLY);
        }
        // With exactly one handler, it opens straight away. With none, resolveActivity returns
        // null and nothing happens.
        if (resInfoList.size() > 1) {
            context.startActivity(Intent.createChooser(share, context.getString(R.string.action_share)));
        } else {
            if (share.resolveActivity(context.getPackageManager()) != null)
                context.startActivity(share);
        }
    }
}
