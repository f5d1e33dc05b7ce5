/*
 * Stand-in for AndroidX's FileProvider.getUriForFile (androidx.core comes only as an AAR): gives
 * content://<authority>/files/<path under the app's files dir> for a file there, and
 * content://<authority>/root/<absolute path> for any other file. The provider that would serve
 * these uris is not part of the stand-in.
 */
package androidx.core.content;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

public class FileProvider {
    public static Uri getUriForFile(Context context, String authority, File file) {
        String path;
        String filesDir;
        try {
            path = file.getCanonicalPath();
            filesDir = context.getFilesDir().getCanonicalPath();
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to resolve canonical path for " + file, e);
        }
        String root;
        String relative;
        if (path.startsWith(filesDir + "/")) {
            root = "files";
            relative = path.substring(filesDir.length() + 1);
        } else {
            root = "root";
            relative = path;
        }
        Uri.Builder uri = new Uri.Builder().scheme("content").authority(authority).appendPath(root);
        for (String segment : relative.split("/")) {
            if (!segment.isEmpty()) uri.appendPath(segment);
        }
        return uri.build();
    }
}
