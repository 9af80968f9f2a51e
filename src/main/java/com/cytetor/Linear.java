/*
 * A linear creative: Duration text, the first MediaFile of each MediaFiles element, and click
 * targets.
 */
package com.cytetor;

import java.util.ArrayList;

public final class Linear extends Creative
{
    String duration;
    ArrayList mediaFiles;

    ClickThrough clickThrough;
    ArrayList clickTrackings;
}
