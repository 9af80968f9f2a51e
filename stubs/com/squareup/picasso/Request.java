// Stand-in part of Picasso (com.squareup.picasso): what one load asks for, and its memory cache key.
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.net.Uri;

import java.util.List;

final class Request {
    final Uri uri;
    final int resourceId;
    final int targetWidth;
    final int targetHeight;
    final boolean centerCrop;
    final Bitmap.Config config;
    final Bitmap inBitmap;
    final List<Transformation> transformations;
    final boolean readMemory;
    final boolean writeMemory;
    final String key;

    Request(Uri uri, int resourceId, int targetWidth, int targetHeight, boolean centerCrop, Bitmap.Config config,
            Bitmap inBitmap, List<Transformation> transformations, boolean readMemory, boolean writeMemory) {
        this.uri = uri;
        this.resourceId = resourceId;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.centerCrop = centerCrop;
        this.config = config;
        this.inBitmap = inBitmap;
        this.transformations = transformations;
        this.readMemory = readMemory;
        this.writeMemory = writeMemory;
        this.key = createKey();
    }

    boolean hasSize() {
        return targetWidth > 0 || targetHeight > 0;
    }

    /** Same source, size, crop and transformations give the same key. */
    private String createKey() {
        StringBuilder key = new StringBuilder(uri != null ? uri.toString() : "resource:" + resourceId);
        if (hasSize()) {
            key.append("\nresize:").append(targetWidth).append('x').append(targetHeight);
        }
        if (centerCrop) {
            key.append("\ncenterCrop");
        }
        for (Transformation transformation : transformations) {
            key.append('\n').append(transformation.key());
        }
        return key.toString();
    }
}
