// Stand-in part of Picasso (com.squareup.picasso): reads and decodes an image from a resource, a file, a content or http(s) URL, then sizes and transforms it.
package com.squareup.picasso;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class BitmapLoader {

    private static final int CONNECT_TIMEOUT_MS = 15000;
    private static final int READ_TIMEOUT_MS = 20000;

    static final class Result {
        final Bitmap bitmap;
        final Picasso.LoadedFrom from;

        Result(Bitmap bitmap, Picasso.LoadedFrom from) {
            this.bitmap = bitmap;
            this.from = from;
        }
    }

    private BitmapLoader() {
    }

    static Result load(Context context, Request request) throws IOException {
        Bitmap bitmap;
        Picasso.LoadedFrom from;
        if (request.uri == null) {
            bitmap = decodeResource(context, request);
            from = Picasso.LoadedFrom.DISK;
        } else {
            String scheme = request.uri.getScheme();
            byte[] data;
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                data = download(request.uri);
                from = Picasso.LoadedFrom.NETWORK;
            } else if (scheme == null) {
                data = readFully(new FileInputStream(request.uri.getPath()));
                from = Picasso.LoadedFrom.DISK;
            } else {
                // file, content and android.resource URLs
                InputStream in = context.getContentResolver().openInputStream(request.uri);
                if (in == null) {
                    throw new IOException("Can't open " + request.uri);
                }
                data = readFully(in);
                from = Picasso.LoadedFrom.DISK;
            }
            bitmap = decodeBytes(data, request);
        }
        if (bitmap == null) {
            throw new IOException("Not an image: " + (request.uri != null ? request.uri : "resource " + request.resourceId));
        }
        bitmap = resize(bitmap, request);
        for (Transformation transformation : request.transformations) {
            Bitmap transformed = transformation.transform(bitmap);
            if (transformed == null) {
                throw new IOException("Transformation " + transformation.key() + " returned null.");
            }
            bitmap = transformed;
        }
        return new Result(bitmap, from);
    }

    private static byte[] download(Uri uri) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
        connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
        connection.setReadTimeout(READ_TIMEOUT_MS);
        connection.setUseCaches(true);
        try {
            int code = connection.getResponseCode();
            if (code >= 300) {
                throw new IOException("HTTP " + code + " for " + uri);
            }
            return readFully(connection.getInputStream());
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] readFully(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private interface Decoder {
        Bitmap decode(BitmapFactory.Options options);
    }

    private static Bitmap decodeBytes(final byte[] data, Request request) {
        return decode(new Decoder() {
            @Override
            public Bitmap decode(BitmapFactory.Options options) {
                return BitmapFactory.decodeByteArray(data, 0, data.length, options);
            }
        }, request);
    }

    /**
     * A resource that is no bitmap (a shape or vector drawable) is drawn at its own size, or at
     * the requested one.
     */
    private static Bitmap decodeResource(final Context context, Request request) {
        Bitmap bitmap = decode(new Decoder() {
            @Override
            public Bitmap decode(BitmapFactory.Options options) {
                return BitmapFactory.decodeResource(context.getResources(), request.resourceId, options);
            }
        }, request);
        if (bitmap != null) {
            return bitmap;
        }
        Drawable drawable = context.getResources().getDrawable(request.resourceId, null);
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : request.targetWidth;
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : request.targetHeight;
        if (width <= 0 || height <= 0) {
            return null;
        }
        bitmap = Bitmap.createBitmap(width, height, request.config != null ? request.config : Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Decodes at the smallest power-of-two reduction that stays at least the requested size, into
     * the request's reusable bitmap when that one fits.
     */
    private static Bitmap decode(Decoder decoder, Request request) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (request.config != null) {
            options.inPreferredConfig = request.config;
        }
        if (request.hasSize()) {
            options.inJustDecodeBounds = true;
            decoder.decode(options);
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize(options.outWidth, options.outHeight, request.targetWidth, request.targetHeight);
        }
        if (request.inBitmap != null) {
            options.inBitmap = request.inBitmap;
            options.inMutable = true;
            try {
                return decoder.decode(options);
            } catch (IllegalArgumentException tooSmallOrOtherConfig) {
                options.inBitmap = null;
            }
        }
        return decoder.decode(options);
    }

    static int sampleSize(int width, int height, int targetWidth, int targetHeight) {
        int sampleSize = 1;
        while (fits(width / (sampleSize * 2), targetWidth) && fits(height / (sampleSize * 2), targetHeight)) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    private static boolean fits(int size, int target) {
        return target <= 0 ? size > 0 : size >= target;
    }

    /**
     * To the requested size: one dimension 0 keeps the aspect ratio; centerCrop fills the size
     * and cuts the overflow evenly from both sides, otherwise the image is stretched to it.
     */
    static Bitmap resize(Bitmap source, Request request) {
        if (!request.hasSize()) {
            return source;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        int targetWidth = request.targetWidth > 0 ? request.targetWidth : Math.max(1, Math.round(width * (float) request.targetHeight / height));
        int targetHeight = request.targetHeight > 0 ? request.targetHeight : Math.max(1, Math.round(height * (float) request.targetWidth / width));
        if (targetWidth == width && targetHeight == height) {
            return source;
        }
        if (request.centerCrop && request.targetWidth > 0 && request.targetHeight > 0) {
            float scale = Math.max(targetWidth / (float) width, targetHeight / (float) height);
            int cropWidth = Math.min(width, Math.round(targetWidth / scale));
            int cropHeight = Math.min(height, Math.round(targetHeight / scale));
            Matrix matrix = new Matrix();
            matrix.setScale(targetWidth / (float) cropWidth, targetHeight / (float) cropHeight);
            return Bitmap.createBitmap(source, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight, matrix, true);
        }
        return Bitmap.createScaledBitmap(source, targetWidth, targetHeight, true);
    }
}
