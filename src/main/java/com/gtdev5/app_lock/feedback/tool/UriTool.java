/*
 * Resolves a picked picture's Uri to a readable local path. file Uris and plain paths pass
 * straight through. For content Uris the stream is first copied into cache/picked, and the
 * MediaStore DATA column is queried only when that copy fails. A null Uri or any other scheme
 * gives null.
 */
package com.gtdev5.app_lock.feedback.tool;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class UriTool {

    /**
     * A local file path for a picked picture: the path of a file:// Uri; for a content:// Uri a
     * copy of its stream in the cache folder, or else the MediaStore DATA column. null when none.
     */
    public static String getFilePathByUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            return null;
        }
        // Copying first gives a real file even when the provider exposes no file path of its own;
        // the DATA query is only the fallback.
        String copied = copyToCache(context, uri);
        if (copied != null) {
            return copied;
        }
        return queryData(context, uri);
    }

    private static String copyToCache(Context context, Uri uri) {
        File dir = new File(context.getCacheDir(), "picked");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        // The Uri string's hashCode in hex prefixes the name. Picking the same Uri again maps to,
        // and overwrites, the same file. Different Uris with the same display name get separate
        // files unless their hashes collide.
        File out = new File(dir, Integer.toHexString(uri.toString().hashCode()) + "_" + displayName(context, uri));
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            // openInputStream may return null for a provider that has no stream; no path is
            // returned then.
            if (in == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                os.write(buf, 0, n);
            }
        } catch (Exception e) {
            // A failed or partial copy is deleted so that no truncated file's path is returned.
            out.delete();
            return null;
        }
        return out.getAbsolutePath();
    }

    private static String displayName(Context context, Uri uri) {
        String name = null;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (Exception ignored) {
        }
        // The name comes from the provider's display name first, then the Uri's last path segment,
        // then a fixed default.
        if (name == null) {
            name = uri.getLastPathSegment();
        }
        if (name == null || name.isEmpty()) {
            name = "image.jpg";
        }
        // Every character other than letters, digits, dot, underscore and hyphen becomes '_'. For
        // example, "my pic(1).jpg" becomes "my_pic_1_.jpg", so the result is a plain file name.
        return name.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    private static String queryData(Context context, Uri uri) {
        // Query failures are swallowed, and the method then falls through to return null.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception ignored) {
        }
        return null;
    }
}
