/*
 * Draws one channel row of the program guide: a channel number, a call sign text that stands in
 * for the logo, a downloaded logo bitmap, favorite icons, dividers and a pressed or tuned
 * background. Device sizes, colors, fonts and drawables are read once into static fields by
 * calculateSizesAndPropertiesForDeviceIfNeeded and shared by every instance. setViewData fills the
 * texts and the logo URL. Attaching to a window activates the data, applies favorite and tuned
 * state, and starts the logo load through a per-attachment ChannelViewTarget, whose callbacks
 * switch between logo and call sign. Detaching hands the bitmap back for reuse, cancels the
 * request and resets the load flag so the next attach loads again.
 */
package ca.evtara.fiberemote.epg.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.epg.util.EpgChannelLogoDimensionsHelper;
import ca.evtara.fiberemote.epg.viewdata.ChannelViewData;

import com.dralanor.imageloader.GoImageLoader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class EpgChannelView extends ViewGroup
{
    /**
     * Shared by all instances and filled only on the first call to
     * calculateSizesAndPropertiesForDeviceIfNeeded, so the values come from whichever context
     * reaches it first.
     */
    private static int openedExtraWidth;
    private static int openedFavIconLeftMargin;
    private static int designedWidth;
    private static int dividerWidth;
    private static int rightPadding;
    private static int spacerColor;
    private static int pressedBackgroundColor;
    private static int tunedBackgroundColor;

    /**
     * These drawables are shared by every row, which is why dispatchDraw sets their bounds right
     * before each draw instead of once per view.
     */
    private static Drawable openedNormalFavIconDrawable;
    private static Drawable openedTunedFavIconDrawable;
    private static Drawable closedNormalFavIconDrawable;
    private static Drawable closedTunedFavIconDrawable;
    private static int closedFaviconRightMargin;
    private static int closedFaviconTopMargin;

    private static PorterDuffColorFilter logoTunedColorFilter;

    private static Typeface callSignTypeFace;
    private static int callSignBottomPadding;
    private static int callSignPadding;
    private static int callSignTopPadding;
    private static int callSignTextSize;
    private static int normalTextColor;
    private static int tunedTextColor;

    private static int artworkHeight;
    private static int artworkWidth;

    private static Typeface numberTypeFace;
    private static int numberTextSize;
    private static int numberBottomMargin;

    private static boolean propertiesLoaded = false;
    /**
     * When true, dispatchDraw fills the logo area and marks a corner with the cache source of the
     * logo.
     */
    private static boolean debugLogoLoad = false;

    private TextView channelNumber;
    private TextView callSign;

    private Paint paint;
    private ChannelViewData viewData;
    /**
     * Created on attach and cleared on detach, so a non-null value means the view is attached and
     * may start a logo load.
     */
    private Target channelViewTarget;
    private Bitmap bitmap;
    private boolean isTuned;
    private boolean opened;
    private boolean bottomSeparatorVisible;
    private Drawable closedFavIcon;
    private Drawable openedFavIcon;

    /**
     * Computed in setViewData for the static artwork size; null or empty means no logo, and the
     * call sign is shown instead.
     */
    private String artworkUrl;
    private Picasso.LoadedFrom logoLoadedFrom;
    /**
     * Set once a load has been started or skipped, not when the bitmap arrives; cleared on detach.
     */
    private boolean logoLoaded;
    private Object channelLogoRequestTag;

    public EpgChannelView(Context context)
    {
        super(context);
        internalInitialize();
    }

    public EpgChannelView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        internalInitialize();
    }

    public EpgChannelView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        internalInitialize();
    }

    /**
     * Later calls return at once, so every static above must be loaded before it is read; each
     * constructor ensures this through internalInitialize.
     */
    public static void calculateSizesAndPropertiesForDeviceIfNeeded(Context context)
    {
        if (!propertiesLoaded)
        {
            openedExtraWidth = context.getResources().getDimensionPixelSize(R.dimen.channel_opened_extra_width);
            openedFavIconLeftMargin = context.getResources().getDimensionPixelSize(R.dimen.channel_opened_fav_icon_left_margin);

            designedWidth = context.getResources().getDimensionPixelSize(R.dimen.channel_width);
            dividerWidth = context.getResources().getDimensionPixelSize(R.dimen.channel_divider_width);
            rightPadding = context.getResources().getDimensionPixelSize(R.dimen.channel_right_padding);
            closedFaviconRightMargin = context.getResources().getDimensionPixelSize(R.dimen.channel_closed_fav_icon_right_margin);
            closedFaviconTopMargin = context.getResources().getDimensionPixelSize(R.dimen.channel_closed_fav_icon_top_margin);

            spacerColor = ContextCompat.getColor(context, R.color.channel_spacer_color);
            pressedBackgroundColor = ContextCompat.getColor(context, R.color.channel_pressed_color);
            tunedBackgroundColor = ContextCompat.getColor(context, 2131558573);

            openedNormalFavIconDrawable = ContextCompat.getDrawable(context, R.drawable.epg_channel_large_favorites_full_icon);
            openedTunedFavIconDrawable = ContextCompat.getDrawable(context, R.drawable.epg_channel_large_favorites_full_tuned_icon);
            closedNormalFavIconDrawable = ContextCompat.getDrawable(context, R.drawable.epg_channel_favorites_full_small_icon);
            closedTunedFavIconDrawable = ContextCompat.getDrawable(context, R.drawable.epg_channel_favorites_full_small_tuned_icon);

            normalTextColor = ContextCompat.getColor(context, 2131558573);
            tunedTextColor = ContextCompat.getColor(context, R.color.channel_tuned_text_color);

            // SRC_ATOP keeps the logo's alpha but paints its visible pixels with the tuned text
            // color; applied when the tuned channel's logo is drawn.
            logoTunedColorFilter = new PorterDuffColorFilter(tunedTextColor, PorterDuff.Mode.SRC_ATOP);

            numberTypeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
            numberTextSize = context.getResources().getDimensionPixelSize(R.dimen.channel_number_text_size);
            numberBottomMargin = context.getResources().getDimensionPixelSize(R.dimen.channel_number_text_bottom_margin);

            callSignTypeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold.ttf");
            callSignTextSize = context.getResources().getDimensionPixelSize(R.dimen.channel_call_sign_text_size);

            callSignBottomPadding = EpgChannelLogoDimensionsHelper.getBottomPadding(context);
            callSignTopPadding = EpgChannelLogoDimensionsHelper.getTopPadding(context);
            callSignPadding = EpgChannelLogoDimensionsHelper.getHorizontalPadding(context);
            artworkHeight = EpgChannelLogoDimensionsHelper.getArtworkHeight(context);
            artworkWidth = EpgChannelLogoDimensionsHelper.getArtworkWidth(context);

            propertiesLoaded = true;
        }
    }

    /**
     * Returns 0 until the properties have been loaded.
     */
    public static int getLogoHeight()
    {
        return artworkHeight;
    }

    public static int getLogoWidth()
    {
        return artworkWidth;
    }

    /**
     * The statics are loaded first because both text views take their typefaces and pixel text
     * sizes from them.
     */
    private void internalInitialize()
    {
        calculateSizesAndPropertiesForDeviceIfNeeded(getContext());

        channelNumber = new TextView(getContext());
        channelNumber.setGravity(Gravity.CENTER);
        channelNumber.setTypeface(numberTypeFace);
        channelNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, numberTextSize);
        addView(channelNumber);

        callSign = new TextView(getContext());
        callSign.setGravity(Gravity.CENTER);
        callSign.setTypeface(callSignTypeFace);
        callSign.setTextSize(TypedValue.COMPLEX_UNIT_PX, callSignTextSize);
        addView(callSign);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        if (bitmap != null)
        {
            // The bitmap goes back to the loader's reuse cache and the field is cleared, so this
            // view no longer draws it after detach.
            GoImageLoader.addToReuseCache(bitmap);
        }
        if (viewData != null)
        {
            viewData.terminate();
        }
        bitmap = null;
        // Clearing the flag lets the next onAttachedToWindow start a fresh load.
        logoLoaded = false;
        // The pending request for this target is cancelled before the target is dropped.
        GoImageLoader.cancelRequest(getContext(), channelViewTarget);
        channelViewTarget = null;
        logoLoadedFrom = null;
        callSign.setVisibility(GONE);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // A new target for each attachment; displayLogoIfNeeded does nothing while the target is
        // null.
        channelViewTarget = new ChannelViewTarget();
        if (viewData != null)
        {
            viewData.activate();
            configureState();
        }
        displayLogoIfNeeded();
    }

    public ChannelViewData getViewData()
    {
        return viewData;
    }

    /**
     * Only fills the texts and computes the logo URL. Favorite and tuned state are applied by
     * configureState, and the logo is requested by displayLogoIfNeeded. The Paint that
     * dispatchDraw uses is created only on this non-null path.
     */
    public void setViewData(ChannelViewData viewData)
    {
        this.viewData = viewData;
        if (this.viewData != null)
        {
            artworkUrl = viewData.getArtworkUrl(artworkWidth, artworkHeight);
            channelNumber.setText(viewData.getDisplayNumber());
            callSign.setText(viewData.getCallSign());
            paint = new Paint();
        }
        else
        {
            channelNumber.setText("");
            callSign.setText("");
        }
    }

    /**
     * Stores favorite status as the view's activated state, which dispatchDraw checks for the
     * closed icon and which the opened icon receives through getDrawableState. Reads viewData, so
     * it must be non-null.
     */
    private void configureState()
    {
        setActivated(viewData.isFavorite());
        isTuned = viewData.isTuned();
        closedFavIcon = isTuned ? closedTunedFavIconDrawable : closedNormalFavIconDrawable;
        openedFavIcon = isTuned ? openedTunedFavIconDrawable : openedNormalFavIconDrawable;
        int tunedTextColor = isTuned ? EpgChannelView.tunedTextColor : normalTextColor;
        callSign.setTextColor(tunedTextColor);
        channelNumber.setTextColor(tunedTextColor);
    }

    /**
     * Reapplies favorite and tuned state after the data changed; viewData must be set.
     */
    public void refreshConfiguration()
    {
        configureState();
    }

    /**
     * Nothing here invalidates, so the new state shows on the next draw.
     */
    public void setOpenState(boolean openState)
    {
        opened = openState;
    }

    public void setBottomSeparatorVisibility(boolean bottomSeparatorVisibility)
    {
        this.bottomSeparatorVisible = bottomSeparatorVisibility;
    }

    /**
     * Requests the logo at most once per attachment and only while attached. With no URL the call
     * sign is shown at once. In both cases the flag is set, so repeated calls do nothing until
     * detach.
     */
    public void displayLogoIfNeeded()
    {
        Target localTargetCopy = channelViewTarget;
        if(localTargetCopy != null)
        {
            if (!logoLoaded)
            {
                if (artworkUrl != null && artworkUrl.length() > 0)
                {
                    GoImageLoader.newInstance(artworkUrl, localTargetCopy, getContext()).tag(channelLogoRequestTag).reuseBitmaps().startLoading();
                }
                else
                {
                    callSign.setVisibility(View.VISIBLE);
                }
                logoLoaded = true;
            }
        }
    }

    @Override
    protected void dispatchSetPressed(boolean pressed)
    {
        // The pressed background is painted in dispatchDraw rather than by a state drawable, so a
        // press change has to force a redraw.
        super.dispatchSetPressed(pressed);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the channel number is measured; the call sign is laid out to fixed bounds in
        // onLayout.
        measureChild(channelNumber, widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        // Centers the number in the strip from (width - designedWidth) to (width - rightPadding).
        // Example: width 260, designedWidth 200, number 40 wide, rightPadding 10 gives (260 + 60 -
        // 40 - 10) * 0.5 = 135, which is the strip 60..250 centered at 155, minus half the number
        // width.
        int channelNumberX = (int)(((getWidth() + (getWidth() - designedWidth) - channelNumber.getMeasuredWidth() - rightPadding) * 0.5));
        // Bottom-aligned, numberBottomMargin above the bottom edge.
        int channelNumberY = getHeight() - channelNumber.getMeasuredHeight() - numberBottomMargin;
        channelNumber.layout(channelNumberX, channelNumberY, channelNumberX + channelNumber.getMeasuredWidth(), channelNumberY + channelNumber.getMeasuredHeight());

        // The call sign fills the same strip less callSignPadding on each side, between the logo's
        // top and bottom paddings, so it occupies the logo's place when shown.
        callSign.layout(callSignPadding + (getWidth() - designedWidth), callSignTopPadding, getWidth() - callSignPadding - rightPadding, getHeight() - callSignBottomPadding);
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        // The order matters: the background comes first, then the children so the texts sit on
        // top, then the dividers, the favorite icons and the logo last.
        final int height = getHeight();
        final int width = getWidth();

        // Pressed takes precedence over tuned; both rectangles stop rightPadding short of the
        // right edge.
        if (isPressed())
        {
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setColor(pressedBackgroundColor);
            canvas.drawRect(0, 0, width - rightPadding, height, paint);
        }
        else if (isTuned)
        {
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setColor(tunedBackgroundColor);
            canvas.drawRect(0, 0, width - rightPadding, height, paint);
        }

        super.dispatchDraw(canvas);

        paint.setColor(spacerColor);
        paint.setStrokeWidth(dividerWidth);
        paint.setStyle(Paint.Style.STROKE);

        if (bottomSeparatorVisible)
        {
            int heightWithOffset = height - dividerWidth;
            canvas.drawLine(0, heightWithOffset, width - rightPadding, heightWithOffset, paint);
        }
        // The top divider is always drawn, offset by its own width; the bottom one only when
        // enabled.
        canvas.drawLine(0, dividerWidth, width - rightPadding, dividerWidth, paint);

        if (isActivated() && !opened)
        {
            // Places the small icon left of the number with closedFaviconRightMargin between them,
            // centers it vertically on the number, then shifts it down by closedFaviconTopMargin.
            // Sizes come from the normal drawable for both the tuned and the normal variant.
            int left = channelNumber.getLeft() - closedNormalFavIconDrawable.getIntrinsicWidth() - closedFaviconRightMargin;
            int top = (int)((int)(channelNumber.getTop() + channelNumber.getHeight() * 0.5) - closedNormalFavIconDrawable.getIntrinsicHeight() * 0.5);
            closedFavIcon.setBounds(left, top + closedFaviconTopMargin, left + closedNormalFavIconDrawable.getIntrinsicWidth(), top + closedFaviconTopMargin + closedNormalFavIconDrawable.getIntrinsicHeight());
            closedFavIcon.draw(canvas);
        }

        if (opened)
        {
            // The icon starts openedFavIconLeftMargin inside the opened area, which is
            // designedWidth + openedExtraWidth wide at the right, and is centered vertically. It
            // is drawn whenever opened, favorite or not, and setState passes the view's drawable
            // state, which includes activated for favorites.
            int left = (width - (designedWidth + openedExtraWidth)) + openedFavIconLeftMargin;
            int top = (int) ((height - openedFavIcon.getIntrinsicHeight()) * 0.5);
            openedFavIcon.setBounds(left, top, left + openedFavIcon.getIntrinsicWidth(), top + openedFavIcon.getIntrinsicHeight());
            openedFavIcon.setState(getDrawableState());
            openedFavIcon.draw(canvas);
        }

        if (bitmap != null)
        {
            // Same horizontal centering as the number, and vertical centering between
            // callSignTopPadding and height - callSignBottomPadding. Example: height 100, top
            // padding 10, bottom padding 20, bitmap 40 high gives (100 - 20 + 10 - 40) * 0.5 = 25.
            final int x = (int) ((int) ((width - rightPadding - bitmap.getWidth()) * 0.5) + (width - designedWidth) * 0.5);
            final int y = (int) ((height - callSignBottomPadding + callSignTopPadding - bitmap.getHeight()) * 0.5);

            if (debugLogoLoad)
            {
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                paint.setColor(pressedBackgroundColor);
                canvas.drawRect(x, y, x+bitmap.getWidth(), y + bitmap.getHeight(), paint);
            }

            if (isTuned)
            {
                paint.setColorFilter(logoTunedColorFilter);
            }
            else
            {
                paint.setColorFilter(null);
            }

            canvas.drawBitmap(bitmap, x, y, paint);

            // Reset so later drawing with the shared Paint is not tinted.
            paint.setColorFilter(null);
        }

        // A debug square one tenth of the width in the top-left corner: green for memory, yellow
        // for disk, red for network.
        if(logoLoadedFrom != null && debugLogoLoad)
        {
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            switch(logoLoadedFrom)
            {
                case MEMORY:
                    paint.setColor(Color.GREEN);
                    break;
                case DISK:
                    paint.setColor(Color.YELLOW);
                    break;
                case NETWORK:
                    paint.setColor(Color.RED);
                    break;
            }
            canvas.drawRect(0, 0, width/10, width/10, paint);
        }
    }

    /**
     * Loader callbacks for one attachment; each one updates the fields that dispatchDraw reads and
     * then requests a redraw.
     */
    private class ChannelViewTarget implements Target
    {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from)
        {
            logoLoadedFrom = from;
            callSign.setVisibility(View.GONE);
            // Qualified because the parameter shadows the field.
            EpgChannelView.this.bitmap = bitmap;
            invalidate();
        }


        @Override
        public void onBitmapFailed(Drawable errorDrawable)
        {
            // On failure the call sign text stands in for the logo.
            bitmap = null;
            callSign.setVisibility(View.VISIBLE);
            invalidate();
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable)
        {
            bitmap = null;
            // The call sign is hidden while the request is pending; it returns only if the load
            // fails.
            callSign.setVisibility(View.INVISIBLE);
            invalidate();
        }
    }

    /**
     * Used as the tag of each request that displayLogoIfNeeded starts after this call.
     */
    public void setLogoRequestTag(Object channelLogoRequestTag)
    {
        this.channelLogoRequestTag = channelLogoRequestTag;
    }
}
