// Stand-in for a photo picker plugin's reader under a shrunk name: reads a photo through the ContentResolver.
package media;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.getcapacitor.JSObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;

public class PhotoReader {
    private final Context context;

    public PhotoReader(Context context) {
        this.context = context;
    }

    /**
     * Answers the photo's uri, MIME type and size in bytes, or its uri and an error text when it can't be read.
     * A SecurityException (no permission for the Uri) is not caught.
     */
    public JSObject readPhoto(Uri uri) {
        JSObject photo = new JSObject().put("uri", uri.toString());
        ContentResolver resolver = context.getContentResolver();
        String mimeType = resolver.getType(uri);
        if (mimeType == null) {
            mimeType = URLConnection.guessContentTypeFromName(uri.getLastPathSegment());
        }
        try (InputStream in = resolver.openInputStream(uri)) {
            if (in == null) {
                return photo.put("error", "Cannot open photo " + uri);
            }
            long size = 0;
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                size += n;
            }
            return photo.put("mimeType", mimeType).put("size", size);
        } catch (IOException e) {
            return photo.put("error", "Cannot read photo " + uri + ": " + e.getMessage());
        }
    }
}
