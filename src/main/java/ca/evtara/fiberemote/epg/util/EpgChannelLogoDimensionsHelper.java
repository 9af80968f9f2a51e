/*
 * Turns channel logo dimension resources into pixel sizes for a given Context. The artwork box is
 * derived from the logo size and the row selector width, minus their paddings.
 */
package ca.evtara.fiberemote.epg.util;

import android.content.Context;

import ca.evtara.fiberemote.R;

public class EpgChannelLogoDimensionsHelper
{
    public static int getBottomPadding(Context context)
    {
        return context.getResources().getDimensionPixelSize(R.dimen.epg_channel_logo_padding_bottom);
    }

    public static int getTopPadding(Context context)
    {
        return context.getResources().getDimensionPixelSize(R.dimen.epg_channel_logo_padding_top);
    }

    public static int getHorizontalPadding(Context context)
    {
        return context.getResources().getDimensionPixelSize(R.dimen.epg_channel_logo_padding_horizontal);
    }

    public static int getArtworkHeight(Context context)
    {
        // Adds the full bottom padding to half the top padding; with size 48, bottom 4 and top 6
        // the height is (int) (48 - 7.0) = 41.
        double totalPadding = getBottomPadding(context) + getTopPadding(context) * 0.5;
        return (int) (context.getResources().getDimensionPixelSize(R.dimen.epg_channel_logo_size) - totalPadding);
    }

    public static int getArtworkWidth(Context context)
    {
        // Horizontal padding applies to both sides, so a 100 px selector with 8 px padding leaves
        // 84 px.
        return context.getResources().getDimensionPixelSize(R.dimen.epg_row_selector_width) - (getHorizontalPadding(context) * 2);
    }
}
