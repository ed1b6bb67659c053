/*
 * The FileProvider root that holds a file, as the provider itself reports it: the root's name and
 * folder, under the provider's authority.
 */
package app.receiver;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class FileShareRoots {
    public final String authority;
    public final Map<String, File> roots = new HashMap<>();

    public FileShareRoots(Context context, String authority, File file) {
        this.authority = authority;
        // The provider maps the file to content://authority/<root name>/<path below the root>.
        Uri uri = FileProvider.getUriForFile(context, authority, file);
        String rootName = uri.getPathSegments().get(0);
        String relativePath = uri.getPath().substring(rootName.length() + 2);
        try {
            String canonicalPath = file.getCanonicalPath();
            roots.put(rootName, new File(canonicalPath.substring(0, canonicalPath.length() - relativePath.length())));
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
        }
    }

    /** Whether path lies in the folder rootPath. */
    public static boolean belongsToRoot(String path, String rootPath) {
        return path.equals(rootPath) || path.startsWith(rootPath.endsWith("/") ? rootPath : rootPath + "/");
    }
}
