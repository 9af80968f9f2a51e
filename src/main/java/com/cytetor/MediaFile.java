/*
 * Attributes of one MediaFile element plus its trimmed text as url; absent numbers stay 0 and
 * flags false.
 */
package com.cytetor;

final class MediaFile
{
    String id;
    String delivery;
    String type;
    int bitrate;
    int minBitrate;
    int maxBitrate;
    int width;
    int height;
    boolean scalable;
    boolean maintainAspectRatio;
    String codec;
    String apiFramework;
    String url;
}
