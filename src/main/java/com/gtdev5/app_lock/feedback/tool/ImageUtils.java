/*
 * Turns a picked picture into a size-capped Bitmap, and then into Base64 JPEG text.
 * getBitmapFormUri reads the source twice through open. The first pass reads only the bounds, to
 * pick a power-of-two sample size. The second pass does the real decode, so the stream is reopened
 * rather than rewound.
 */
package com.gtdev5.app_lock.feedback.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtils {

    /** Longest side a decoded picture is scaled down to. */
    private static final int MAX_SIZE = 1080;

    /**
     * Decodes the picture behind a content/file Uri (or a plain path parsed as a Uri), scaled down
     * so that its longest side is at most MAX_SIZE.
     */
    public static Bitmap getBitmapFormUri(Context context, Uri uri) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = open(context, uri)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        // When the stream is not a decodable picture, the bounds pass sets outWidth and outHeight
        // to -1. This check rejects such input before any pixel memory is spent.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("not a picture: " + uri);
        }
        // The sample doubles until the longest side divided by it is at most MAX_SIZE. For
        // example, 4000×3000 gives 4000, then 2000, then 1000, so the sample is 4. Integer
        // division lets 2161 stop at sample 2, since 2161/2 is 1080.
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIZE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        try (InputStream in = open(context, uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            if (bitmap == null) {
                throw new IOException("cannot decode: " + uri);
            }
            return bitmap;
        }
    }

    private static InputStream open(Context context, Uri uri) throws IOException {
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            return new FileInputStream(uri.getPath());
        }
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new FileNotFoundException(uri.toString());
        }
        return in;
    }

    /** The picture as JPEG, Base64 encoded. */
    public static String Bitmap2StrByBase64(Bitmap bit) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Quality 80 JPEG. NO_WRAP keeps the Base64 text on a single line with no line breaks.
        bit.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
    }
}
