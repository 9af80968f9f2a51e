/*
 * Renders one program cell of an EPG schedule grid as a custom ViewGroup: a single-line title, an
 * optional "new" marker above it, up to two status icons at the right edge, and arrow images at
 * either edge. configure() reads a ScheduleItemViewData and adds, removes or restyles these
 * children. updateContentOffset() shifts where the text starts inside the cell, decides which
 * parts still fit, then measures and positions the children directly without waiting for a layout
 * pass. Dimensions, colors, typefaces, icon drawables and the tinted arrow caches are static and
 * shared by every instance, loaded once by the first view built. Background, selection frame and
 * divider are painted in dispatchDraw around the children's own drawing.
 */
package ca.evtara.fiberemote.epg.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.epg.EpgScheduleBackground;
import ca.evtara.fiberemote.core.epg.EpgScheduleItemIcon;
import ca.evtara.fiberemote.epg.viewdata.ScheduleItemViewData;
import ca.evtara.fiberemote.internal.view.ImageViewWithStateDrawables;

import java.util.HashMap;
import java.util.Map;

/**
 * Only the title exists from construction on; the other children are created when needed and set
 * back to null when removed, so every use of them checks for null first.
 */
@SuppressWarnings("FieldCanBeLocal")
public class ScheduleItemView extends ViewGroup
{
    /**
     * Horizontal gap between the cell edges and its content, applied on both the left and the
     * right side.
     */
    private static int outerMargin;
    private static int leftArrowPadding;

    /**
     * Gap between the rightmost group of icons and the title, counted once when at least one icon
     * exists.
     */
    private static int innerMargin;
    /**
     * Gap between the replayability icon and the availability icon, counted only when both are
     * present.
     */
    private static int iconsSpacing;

    /**
     * Guards loadStaticProperties so resources are read only for the first view constructed; all
     * later views reuse the static values.
     */
    private static boolean propertiesLoaded = false;

    private static ColorStateList titleTextColor;
    private static ColorStateList titleNotAvailableTextColor;
    private static int titleTextSize;
    /**
     * Plain int rather than a ColorStateList, so the "new" marker keeps this one color in every
     * pressed or selected state.
     */
    private static int isNewNowPlayingTextColor;
    private static ColorStateList isNewNormalTextColor;
    private static ColorStateList isNewNotAvailableTextColor;
    private static int isNewTextSize;

    /**
     * Serves both as the stroke width of the divider and as the inset of the rectangles drawn in
     * dispatchDraw.
     */
    private static int cellDividerWidth;
    private static int spacerColor;
    private static int nowPlayingBackgroundColor;
    private static int selectedSpacerColor;
    private static int onNowPlayableBackgroundColor;
    private static int onNowNotPlayableBackgroundColor;
    private static int notPlayableBackgroundColor;
    private static int noAiringBackgroundColor;
    private static Drawable lookbackBrightBlue;
    private static Drawable lookbackDarkBlue;
    private static Drawable replayBrightBlue;
    private static Drawable replayDarkBlue;


    private static Drawable recordingSeries;
    private static Drawable recordingConflicts;
    private static Drawable recordingEpisode;

    private static Drawable stbBrightBlue;
    private static Drawable wifiBrightBlue;
    private static Drawable wifiDarkBlue;
    private static Drawable stbDarkBlue;
    private static Drawable homeDarkBlue;
    private static Drawable homeBrightBlue;
    private static Typeface titleTypeFace;

    private static Typeface isNewTypeFace;

    private ImageView replayabilityIcon;
    private ImageView availabilityIcon;
    private TextView title;

    private TextView isNewView;
    private ImageViewWithStateDrawables rightArrow;
    private ImageViewWithStateDrawables leftArrow;

    private ScheduleItemViewData viewData;
    /**
     * Left padding in pixels applied to the title and "new" marker text, so the text starts at
     * this offset while the views still span the cell.
     */
    private int contentOffset;

    /**
     * Kept from the last onMeasure so updateContentOffset and addLeftArrow can measure children
     * outside a layout pass; before the first measure both are 0, which MeasureSpec reads as
     * UNSPECIFIED with size 0.
     */
    private int currentWidthMeasureSpec;
    private int currentHeightMeasureSpec;
    /**
     * Fill color chosen in configureBackgroundColor; -1 marks "no fill" and makes dispatchDraw
     * skip the background rectangle.
     */
    private int currentBackgroundColor;

    /**
     * Width in pixels the caller reports for the cell; configureSmallCellPriority subtracts
     * content from it to decide what to hide.
     */
    private int availableWidth;

    /**
     * Constructor as used in the in code.
     *
     * @param context holding context.
     */
    public ScheduleItemView(final Context context)
    {
        super(context);
        internalInitialize();
    }

    /**
     * Constructor as used in the XMLs.
     *
     * @param context holding context.
     * @param attrs   specified attributes.
     */
    public ScheduleItemView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        internalInitialize();
    }

    /**
     * Constructor as used in the XMLs too but with a style definition.
     *
     * @param context  holding context.
     * @param attrs    specified attributes.
     * @param defStyle style info.
     */
    public ScheduleItemView(final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs, defStyle);
        internalInitialize();
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
    {
        // Specs are saved before measuring so later re-measures in updateContentOffset use the
        // same constraints.
        currentWidthMeasureSpec = widthMeasureSpec;
        currentHeightMeasureSpec = heightMeasureSpec;
        // Sets this view's own size from the specs; children are measured afterwards against the
        // same specs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        internalMeasureChild(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Internally measure the child views for the specific measure spec informations.
     *
     * @param widthMeasureSpec  asked width.
     * @param heightMeasureSpec asked height.
     */
    private void internalMeasureChild(final int widthMeasureSpec, final int heightMeasureSpec)
    {
        // Width reserved for icons, passed to measureChildWithMargins so the title gets what is
        // left. Example: replay icon 24px, availability icon 20px, iconsSpacing 4, innerMargin 8
        // gives 24 + 4 + 20 + 8 = 56; with only the replay icon it is 24 + 8 = 32.
        int usedUpWidth = 0;
        if (replayabilityIcon != null)
        {
            measureChild(replayabilityIcon, widthMeasureSpec, heightMeasureSpec);
            final int measuredWidth = replayabilityIcon.getMeasuredWidth();
            // The spacing choice tests only whether the availability icon exists, not whether it
            // is visible.
            usedUpWidth += measuredWidth + (availabilityIcon == null ? innerMargin : iconsSpacing);
        }
        if (availabilityIcon != null && availabilityIcon.getVisibility() != GONE)
        {
            measureChild(availabilityIcon, widthMeasureSpec, heightMeasureSpec);
            usedUpWidth += availabilityIcon.getMeasuredWidth() + innerMargin;
        }

        // Only the title is measured with the used-up width; the marker and arrows get the full
        // specs.
        measureChildWithMargins(title, widthMeasureSpec, usedUpWidth, heightMeasureSpec, 0);

        if (isNewView != null)
        {
            measureChild(isNewView, widthMeasureSpec, heightMeasureSpec);
        }

        if (leftArrow != null)
        {
            measureChild(leftArrow, widthMeasureSpec, heightMeasureSpec);
        }

        if (rightArrow != null)
        {
            measureChild(rightArrow, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        positionsViews();
    }

    private void positionsViews()
    {
        // Children must have been measured before this runs, since every placement uses measured
        // sizes.
        final int titleHeight = title.getMeasuredHeight();
        // Icons are placed right to left from this cursor. Example: width 300, outerMargin 10,
        // replay icon 24, spacing 4, availability icon 20 puts the replay icon at 266..290, moves
        // the cursor to 262 and puts the availability icon at 242..262.
        int rightMostPosition = getWidth() - outerMargin;

        if (replayabilityIcon != null && replayabilityIcon.getVisibility() != GONE)
        {
            // Icons take the full cell height; their image is positioned within that box by the
            // ImageView.
            replayabilityIcon.layout(rightMostPosition - replayabilityIcon.getMeasuredWidth(), 0, rightMostPosition, getHeight());
            final int measuredWidth = replayabilityIcon.getMeasuredWidth();
            // The spacing is subtracted only when a visible availability icon follows; otherwise
            // the cursor moves by the icon width alone.
            rightMostPosition -= measuredWidth + (availabilityIcon == null || availabilityIcon.getVisibility() == GONE ? 0 : iconsSpacing);
        }

        if (availabilityIcon != null && availabilityIcon.getVisibility() != GONE)
        {
            availabilityIcon.layout(rightMostPosition - availabilityIcon.getMeasuredWidth(), 0, rightMostPosition, getHeight());
        }

        int visibleSpackLeftIconWidth = 0;
        if (availabilityIcon != null)
        {
            // Half the availability icon width is taken off the title's right edge, truncated to
            // int; it applies whenever that icon exists, even when it is hidden.
            visibleSpackLeftIconWidth = (int) (availabilityIcon.getMeasuredWidth() * .5);
        }

        // The title is centered vertically: with a cell height of 60 and a title height of 20 it
        // spans 20..40. Its left edge is always outerMargin; the text itself is shifted by the
        // padding set in updateContentOffset.
        title.layout(outerMargin, (int) ((getHeight() - titleHeight) * .5), outerMargin + title.getMeasuredWidth() - visibleSpackLeftIconWidth, (int) ((getHeight() - titleHeight) * .5) + titleHeight);

        if (isNewView != null)
        {
            // The "new" marker sits directly above the title and shares its horizontal bounds.
            isNewView.layout(title.getLeft(), title.getTop() - isNewView.getMeasuredHeight(), title.getRight(), title.getTop());
        }

        if (leftArrow != null)
        {
            // Places the left arrow just before where the padded title text begins, separated by
            // leftArrowPadding. Example: title left 10, contentOffset 50, arrow width 12, padding
            // 4 gives a left edge of 44.
            final int arrowLeft = title.getLeft() + contentOffset - leftArrow.getMeasuredWidth() - leftArrowPadding;
            leftArrow.layout(arrowLeft, title.getTop(), arrowLeft + leftArrow.getMeasuredWidth(), title.getBottom());
        }

        if (rightArrow != null)
        {
            // The right arrow ends at width - outerMargin + leftArrowPadding, so it reaches
            // leftArrowPadding past the usual right margin; it shares the title's vertical bounds.
            rightArrow.layout(getWidth() + leftArrowPadding - rightArrow.getMeasuredWidth() - outerMargin, title.getTop(), getWidth() + leftArrowPadding - outerMargin, title.getBottom());
        }
    }

    /**
     * Initialize the view.
     */
    private void internalInitialize()
    {
        // Statics must load first because createTitleView reads the shared text size and typeface.
        loadStaticProperties();
        createTitleView();
    }

    /**
     * Load all static properties if necessary.
     */
    private void loadStaticProperties()
    {
        // Runs once per process; values come from the first view's context and stay shared by
        // every later instance.
        if (!propertiesLoaded)
        {
            outerMargin = getResources().getDimensionPixelSize(R.dimen.EPG_cellOuterMargin);
            innerMargin = getResources().getDimensionPixelSize(R.dimen.EPG_cellInnerMargin);
            iconsSpacing = getResources().getDimensionPixelSize(R.dimen.EPG_replayability_icons_spacing);
            leftArrowPadding = getResources().getDimensionPixelSize(R.dimen.EPG_cellLeftArrowPadding);

            titleTextSize = getResources().getDimensionPixelSize(R.dimen.EPG_cellTitleTextSize);
            titleTextColor = ContextCompat.getColorStateList(getContext(), R.color.program_cell_title_text_color);
            titleNotAvailableTextColor = ContextCompat.getColorStateList(getContext(), R.color.program_cell_title_not_available_text_color);

            isNewTextSize = getResources().getDimensionPixelSize(R.dimen.default_small_text_size);
            isNewNotAvailableTextColor = ContextCompat.getColorStateList(getContext(), R.color.program_cell_isnew_not_available_text_color);
            isNewNowPlayingTextColor = ContextCompat.getColor(getContext(), R.color.program_cell_isnew_now_playing_text_color);
            isNewNormalTextColor = ContextCompat.getColorStateList(getContext(), R.color.program_cell_isnew_text_color);

            spacerColor = ContextCompat.getColor(getContext(), R.color.epg_listview_divider_color);

            titleTypeFace = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Light.ttf");

            isNewTypeFace = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Bold.ttf");

            cellDividerWidth = getResources().getDimensionPixelSize(R.dimen.divider_width);
            nowPlayingBackgroundColor = ContextCompat.getColor(getContext(), R.color.epg_program_cell_now_playing_background_color);
            selectedSpacerColor = ContextCompat.getColor(getContext(), R.color.blue);
            notPlayableBackgroundColor = ContextCompat.getColor(getContext(), R.color.epg_program_cell_not_playable_background_color);
            onNowPlayableBackgroundColor = ContextCompat.getColor(getContext(), R.color.epg_program_cell_on_now_playable_background_color);
            onNowNotPlayableBackgroundColor = ContextCompat.getColor(getContext(), R.color.epg_program_cell_not_playable_background_color);
            noAiringBackgroundColor = ContextCompat.getColor(getContext(), R.color.epg_program_cell_no_airing_background_color);

            prepareAvailabilityIcons();
            prepareReplayabilityIcons();
            prepareLookbackIcons();

            propertiesLoaded = true;
            // Cached for pxToDP, which converts widths in configureSmallCellPriority.
            screenDensity = getResources().getDisplayMetrics().density;
        }
    }

    private void prepareReplayabilityIcons()
    {
        ScheduleItemView.replayDarkBlue = ContextCompat.getDrawable(getContext(), R.drawable.ic_replay_darkblue);
        ScheduleItemView.replayBrightBlue = ContextCompat.getDrawable(getContext(), R.drawable.ic_replay_brightblue);

        ScheduleItemView.recordingSeries = ContextCompat.getDrawable(getContext(), R.drawable.ic_season_recording);
        ScheduleItemView.recordingConflicts = ContextCompat.getDrawable(getContext(), R.drawable.ic_recording_conflict);
        ScheduleItemView.recordingEpisode = ContextCompat.getDrawable(getContext(), R.drawable.ic_recording);
    }
    private void prepareLookbackIcons()
    {
        lookbackDarkBlue = ContextCompat.getDrawable(getContext(), R.drawable.ic_lookback_darkblue);
        lookbackBrightBlue = ContextCompat.getDrawable(getContext(), R.drawable.ic_lookback_brightblue);
    }

    private void prepareAvailabilityIcons()
    {
        wifiDarkBlue = ContextCompat.getDrawable(getContext(), R.drawable.ic_wifi_darkblue);
        wifiBrightBlue = ContextCompat.getDrawable(getContext(), R.drawable.ic_wifi_brightblue);

        homeDarkBlue = ContextCompat.getDrawable(getContext(), R.drawable.ic_home);
        homeBrightBlue = ContextCompat.getDrawable(getContext(), R.drawable.ic_home_brightblue);

        stbDarkBlue = ContextCompat.getDrawable(getContext(), R.drawable.ic_box_darkblue);
        stbBrightBlue = ContextCompat.getDrawable(getContext(), R.drawable.ic_box_brightblue);
    }

    private void createTitleView()
    {
        title = new TextView(getContext());
        // MarginLayoutParams is needed because the title is measured with measureChildWithMargins.
        ViewGroup.LayoutParams titleParams = new MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        title.setLayoutParams(titleParams);
        title.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        title.setSingleLine();
        // Lets the title's color state list follow this cell's pressed and selected states.
        title.setDuplicateParentStateEnabled(true);
        // Text size is given in raw pixels because titleTextSize was read with
        // getDimensionPixelSize.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setTypeface(titleTypeFace);
        addView(title);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();

        // Stops the data object once the cell leaves the window; onAttachedToWindow starts it
        // again.
        viewData.terminate();
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        // Reactivates the data, then reapplies the stored offset so arrows, visibilities and
        // positions match the current content.
        viewData.activate();
        updateContentOffset(contentOffset);
    }

    /**
     * Configure the cell for a specific content informations.
     *
     * @param contentOffset  informations about the cell content start offset.
     * @param availableWidth width available to the cell.
     * @param viewData       informations to fill the cell.
     */
    public void configure(int contentOffset, int availableWidth, ScheduleItemViewData viewData)
    {
        this.contentOffset = contentOffset;
        this.availableWidth = availableWidth;
        this.viewData = viewData;
        if (viewData != null)
        {
            setTitleText(viewData);
            addOrRemoveIsNewView(viewData);

            addOrRemoveIconsIfRequired(viewData);

            configureBackgroundColor(viewData);
            configureVisibilities(viewData);
            configureTextColors(viewData);
            configureSelected(viewData);
            addOrRemoveRightArrowIfNeeded(viewData);
        }
        else
        {
            title.setText("");

            addOrRemoveIsNewView(null);
            addOrRemoveRightArrowIfNeeded(null);
            addOrRemoveIconsIfRequired(null);
        }
    }

    private void configureSelected(ScheduleItemViewData viewData)
    {
        // The selected state drives the frame drawn in dispatchDraw and, through duplicated parent
        // state, the children's state colors.
        setSelected(viewData != null && viewData.isSelected());
    }

    private void addOrRemoveIconsIfRequired(ScheduleItemViewData viewData)
    {
        addOrRemoveReplayabilityIfRequired(viewData);
        addOrRemoveAvailabilityIfRequired(viewData);
    }

    private void addOrRemoveReplayabilityIfRequired(ScheduleItemViewData viewData)
    {
        // The icon is dropped when there is no data, when display is turned off, or when the data
        // reports REPLAYABILITY_NONE.
        if (viewData == null || !viewData.isReplayabilityDisplayed() || viewData.getReplayabilityIcon() == EpgScheduleItemIcon.REPLAYABILITY_NONE)
        {
            removeReplayabilityIcon();
        }
        else
        {
            // An existing ImageView is reused and only its drawable swapped, so toggling between
            // icon kinds does not re-add the child.
            if (replayabilityIcon == null)
            {
                replayabilityIcon = new ImageView(getContext());
                replayabilityIcon.setDuplicateParentStateEnabled(true);
                addView(replayabilityIcon);
            }
            replayabilityIcon.setImageDrawable(getReplayabilityIcon(viewData));
        }
    }

    private void removeReplayabilityIcon()
    {
        if (replayabilityIcon != null)
        {
            removeView(replayabilityIcon);
            replayabilityIcon = null;
        }
    }

    /**
     * Maps each replayability value to one of the shared static drawables; any value not listed
     * yields null, which leaves the ImageView without an image.
     */
    private Drawable getReplayabilityIcon(ScheduleItemViewData viewData)
    {
        Drawable replayabilityIconDrawable;
        final EpgScheduleItemIcon replayabilityIcon = viewData.getReplayabilityIcon();
        switch (replayabilityIcon)
        {
            case REPLAYABILITY_RECORDING_CONFLICTS:
                replayabilityIconDrawable = recordingConflicts;
                break;
            case REPLAYABILITY_RECORDING_EPISODE:
                replayabilityIconDrawable = recordingEpisode;
                break;
            case REPLAYABILITY_RECORDING_SERIES:
                replayabilityIconDrawable = recordingSeries;
                break;
            case REPLAYABILITY_REPLAY_BRIGHT_BLUE:
                replayabilityIconDrawable = replayBrightBlue;
                break;
            case REPLAYABILITY_REPLAY_DARK_BLUE:
                replayabilityIconDrawable = replayDarkBlue;
                break;
            case REPLAYABILITY_LOOKBACK_BRIGHT_BLUE:
                replayabilityIconDrawable = lookbackBrightBlue;
                break;
            case REPLAYABILITY_LOOKBACK_DARK_BLUE:
                replayabilityIconDrawable = lookbackDarkBlue;
                break;
            default:
                replayabilityIconDrawable = null;
                break;
        }
        return replayabilityIconDrawable;
    }

    private void addOrRemoveAvailabilityIfRequired(ScheduleItemViewData viewData)
    {
        // Same rule as for replayability: no data, display off, or AVAILABILITY_NONE removes the
        // icon.
        if (viewData == null || !viewData.isAvailabilityDisplayed() || viewData.getAvailabilityIcon() == EpgScheduleItemIcon.AVAILABILITY_NONE)
        {
            removeAvailabilityIcon();
        }
        else
        {
            if (availabilityIcon == null)
            {
                availabilityIcon = new ImageView(getContext());
                availabilityIcon.setDuplicateParentStateEnabled(true);
                addView(availabilityIcon);
            }
            availabilityIcon.setImageDrawable(getAvailabilityIcon(viewData));
        }
    }

    private void removeAvailabilityIcon()
    {
        if (availabilityIcon != null)
        {
            removeView(availabilityIcon);
            availabilityIcon = null;
        }
    }

    /**
     * Maps each availability value to one shared static drawable; unlisted values yield null.
     */
    private Drawable getAvailabilityIcon(ScheduleItemViewData viewData)
    {
        Drawable availabilityIconDrawable;
        final EpgScheduleItemIcon availabilityIcon = viewData.getAvailabilityIcon();
        switch (availabilityIcon)
        {
            case AVAILABILITY_HOME_BRIGHT_BLUE:
                availabilityIconDrawable = homeBrightBlue;
                break;
            case AVAILABILITY_HOME_DARK_BLUE:
                availabilityIconDrawable = homeDarkBlue;
                break;
            case AVAILABILITY_WIFI_BRIGHT_BLUE:
                availabilityIconDrawable = wifiBrightBlue;
                break;
            case AVAILABILITY_WIFI_DARK_BLUE:
                availabilityIconDrawable = wifiDarkBlue;
                break;
            case AVAILABILITY_STB_BRIGHT_BLUE:
                availabilityIconDrawable = stbBrightBlue;
                break;
            case AVAILABILITY_STB_DARK_BLUE:
                availabilityIconDrawable = stbDarkBlue;
                break;
            default:
                availabilityIconDrawable = null;
                break;
        }
        return availabilityIconDrawable;
    }

    private void addOrRemoveRightArrowIfNeeded(ScheduleItemViewData viewData)
    {
        // The right arrow appears only for an airing that runs past the schedule's end limit.
        if (viewData == null || viewData.isNoAiring() || !viewData.endsAfterScheduleLimit())
        {
            removeRightArrow();
        }
        else
        {
            addRightArrow();
        }
    }

    private void removeRightArrow()
    {
        if (rightArrow != null)
        {
            removeView(rightArrow);
            rightArrow = null;
        }
    }

    private void addRightArrow()
    {
        if (rightArrow == null)
        {
            rightArrow = new ImageViewWithStateDrawables(getContext());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rightArrow.setLayoutParams(params);
            addView(rightArrow);
        }

        configureRightArrowDrawable();
    }

    private void configureRightArrowDrawable()
    {
        // Tints are taken from the title's current colors, so this must run after
        // configureTextColors. getColorForState falls back to -1 (opaque white as an ARGB int)
        // when no pressed color matches.
        rightArrow.setImageDrawable(getRightArrowForColor(title.getTextColors().getDefaultColor()));
        rightArrow.setDefaultDrawable(getRightArrowForColor(title.getTextColors().getDefaultColor()));
        rightArrow.setPressedDrawable(getRightArrowForColor(title.getTextColors().getColorForState(new int[]{android.R.attr.state_pressed}, -1)));
    }

    /**
     * A null title shows as empty text rather than leaving the previous cell's title in place.
     */
    private void setTitleText(ScheduleItemViewData viewData)
    {
        if (viewData.getTitle() != null)
        {
            title.setText(viewData.getTitle());
        }
        else
        {
            title.setText("");
        }
    }

    private void addOrRemoveIsNewView(ScheduleItemViewData viewData)
    {
        if (viewData == null || !viewData.isNew())
        {
            removeIsNewView();
        }
        else
        {
            addIsNewView();
        }
    }

    private void removeIsNewView()
    {
        if (isNewView != null)
        {
            removeView(isNewView);
            isNewView = null;
        }
    }

    /**
     * Created once with fixed localized text; its color is set later by configureTextColors and
     * its padding by updateContentOffset.
     */
    private void addIsNewView()
    {
        if (isNewView == null)
        {
            isNewView = new TextView(getContext());
            // Plain LayoutParams suffice because the marker is measured with measureChild, not
            // with margins.
            final ViewGroup.LayoutParams titleParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            isNewView.setLayoutParams(titleParams);
            isNewView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            isNewView.setSingleLine();
            isNewView.setText(CoreLocalizedStrings.SHOWCARD_PROGRAM_MARKER_NEW_STATE.get());
            isNewView.setDuplicateParentStateEnabled(true);
            isNewView.setTextSize(TypedValue.COMPLEX_UNIT_PX, isNewTextSize);
            isNewView.setEllipsize(TextUtils.TruncateAt.END);
            isNewView.setTypeface(isNewTypeFace);
            addView(isNewView);
        }
    }

    private void configureBackgroundColor(ScheduleItemViewData viewData)
    {
        // Requires non-null data. Unlisted backgrounds map to -1, which dispatchDraw treats as no
        // fill.
        final EpgScheduleBackground epgScheduleBackground = viewData.getEpgScheduleBackground();
        switch (epgScheduleBackground)
        {
            case NO_AIRING:
                currentBackgroundColor = noAiringBackgroundColor;
                break;
            case NOT_PLAYABLE:
                currentBackgroundColor = notPlayableBackgroundColor;
                break;
            case ON_NOW_PLAYABLE:
                currentBackgroundColor = onNowPlayableBackgroundColor;
                break;
            case ON_NOW_NOT_PLAYABLE:
                currentBackgroundColor = onNowNotPlayableBackgroundColor;
                break;
            default:
                currentBackgroundColor = -1;
        }
    }

    private void configureTextColors(ScheduleItemViewData viewData)
    {
        // Not playable takes priority over now playing; anything else gets the normal colors.
        if (viewData != null)
        {
            if (viewData.isNotPlayable())
            {
                setIsNewTextColor(isNewNotAvailableTextColor);
                title.setTextColor(titleNotAvailableTextColor);
            }
            else if (viewData.isNowPlaying())
            {
                setIsNewTextColor(isNewNowPlayingTextColor);
                title.setTextColor(titleTextColor);
            }
            else
            {
                setIsNewTextColor(isNewNormalTextColor);
                title.setTextColor(titleTextColor);
            }
        }
    }

    private void setIsNewTextColor(int color)
    {
        if (isNewView != null)
            isNewView.setTextColor(color);
    }

    private void setIsNewTextColor(ColorStateList color)
    {
        if (isNewView != null)
            isNewView.setTextColor(color);
    }

    private void configureVisibilities(ScheduleItemViewData viewData)
    {
        // The title is hidden for a slot with no airing; configureSmallCellPriority may later set
        // its visibility again from the width left.
        setViewVisibility(title, !viewData.isNoAiring());
    }

    private void setViewVisibility(View view, boolean state)
    {
        if (view != null)
            view.setVisibility(state ? VISIBLE : GONE);
    }

    /**
     * Reapplies the last stored offset, width and data, for use when the data's state changes
     * without a new object.
     */
    public void reconfigure()
    {
        configure(contentOffset, availableWidth, viewData);
    }

    /**
     * Moves the start of the text and rebuilds the parts that depend on it. The steps run in
     * order: padding, left arrow, visibility priorities, then a re-measure and re-position with
     * the saved specs, so the new offset shows without waiting for a layout pass.
     */
    public void updateContentOffset(int contentOffset)
    {
        this.contentOffset = contentOffset;
        title.setPadding(contentOffset, 0, outerMargin, 0);

        if (isNewView != null)
            isNewView.setPadding(contentOffset, 0, outerMargin, 0);

        // Must come before configureSmallCellPriority, which subtracts the left arrow's width when
        // the arrow exists.
        addOrRemoveLeftArrow(contentOffset);
        configureSmallCellPriority();
        internalMeasureChild(currentWidthMeasureSpec, currentHeightMeasureSpec);
        positionsViews();
    }

    /**
     * Hides the availability icon, then the text, when the cell is too narrow to show them.
     */
    private void configureSmallCellPriority()
    {
        // One-element arrays hold the two hide decisions, which are applied together once the
        // width checks are done.
        final boolean[] hideAvailability = new boolean[]{false};
        final boolean[] hideText = new boolean[]{false};

        // Pixel width left for the title after offset, both outer margins, icon widths, the gaps
        // and the left arrow. Example: 200 - 50 offset - 20 margins - 24 - 20 icons - 4 spacing -
        // 8 innerMargin gives 74px, 37dp at density 2, so nothing is hidden.
        int currentAvailableWidth = availableWidth - contentOffset;
        currentAvailableWidth -= outerMargin * 2;
        currentAvailableWidth -= replayabilityIcon != null ? replayabilityIcon.getDrawable().getIntrinsicWidth() : 0;
        currentAvailableWidth -= availabilityIcon != null ? availabilityIcon.getDrawable().getIntrinsicWidth() : 0;
        // iconsSpacing is the gap between the two icons, counted only when both exist.
        // innerMargin is the gap before the title, counted when at least one icon exists.
        currentAvailableWidth -= (availabilityIcon != null && replayabilityIcon != null ? iconsSpacing : 0);
        currentAvailableWidth -= (availabilityIcon == null && replayabilityIcon == null ? 0 : innerMargin);
        currentAvailableWidth -= (leftArrow != null ? leftArrow.getDrawable().getIntrinsicWidth() + leftArrowPadding : 0);

        int widthLeftForTitleInDP = pxToDP(currentAvailableWidth);

        // Below 13dp the availability icon goes first and its width and spacing are given back.
        // Example: with 130px the sum is 4px (2dp); adding back 20 + 4 gives 28px, 14dp, so the
        // title stays visible.
        if (widthLeftForTitleInDP < 13)
        {
            currentAvailableWidth += (availabilityIcon != null ? availabilityIcon.getDrawable().getIntrinsicWidth() : 0);
            currentAvailableWidth += (availabilityIcon != null && replayabilityIcon != null ? iconsSpacing : 0);
            hideAvailability[0] = true;
            widthLeftForTitleInDP = pxToDP(currentAvailableWidth);
        }

        // If still below 13dp the text is hidden too and innerMargin is returned to the count.
        if (widthLeftForTitleInDP < 13)
        {
            currentAvailableWidth += (availabilityIcon == null && replayabilityIcon == null ? 0 : innerMargin);
            hideText[0] = true;
            widthLeftForTitleInDP = pxToDP(currentAvailableWidth);
        }

        // The replayability icon stays visible only while the final width is above 0dp.
        setViewVisibility(replayabilityIcon, widthLeftForTitleInDP > 0);
        setViewVisibility(availabilityIcon, !hideAvailability[0]);
        setViewVisibility(title, !hideText[0]);
        setViewVisibility(isNewView, hideText[0] ? false : true);

        // One-shot check after the next layout: the listener removes itself first so it runs once
        // per call. If every character of the single line is ellipsized, the text becomes "...";
        // otherwise the full title is restored from the data.
        title.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                title.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (title.getLayout() != null && title.getLayout().getEllipsisCount(0) == title.getText().length() && title.getText().length() != 0)
                {
                    title.setText("...");
                }
                else if (viewData != null)
                {
                    title.setText(viewData.getTitle());
                }
            }
        });
    }

    private int pxToDP(int currentAvailableWidth)
    {
        // Divides by display density and truncates toward zero; at density 1.5, 75px becomes 50dp.
        return (int) (currentAvailableWidth / screenDensity);
    }

    private void addOrRemoveLeftArrow(int contentOffset)
    {
        // The arrow shows only for a positive offset on an airing slot. Thanks to
        // short-circuiting, viewData is read only when the offset is positive, so data must be set
        // by then.
        if (contentOffset <= 0 || viewData.isNoAiring())
            removeLeftArrow();
        else
            addLeftArrow();

    }

    private void addLeftArrow()
    {
        if (leftArrow == null)
        {
            leftArrow = new ImageViewWithStateDrawables(getContext());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            leftArrow.setLayoutParams(params);
            addView(leftArrow);

            // Measured at once with the saved specs so it has a size before the next full measure.
            measureChild(leftArrow, currentWidthMeasureSpec, currentHeightMeasureSpec);
        }

        configureLeftArrowDrawable();
    }

    private void removeLeftArrow()
    {
        if (leftArrow != null)
        {
            removeView(leftArrow);
            leftArrow = null;
        }
    }

    private void configureLeftArrowDrawable()
    {
        leftArrow.setImageDrawable(getLeftArrowForColor(title.getTextColors().getDefaultColor()));
        leftArrow.setDefaultDrawable(getLeftArrowForColor(title.getTextColors().getDefaultColor()));
        leftArrow.setPressedDrawable(getLeftArrowForColor(title.getTextColors().getColorForState(new int[]{android.R.attr.state_pressed}, -1)));
    }

    /**
     * Tinted arrow drawables keyed by the ARGB color, shared by every cell so each color is tinted
     * only once.
     */
    private static Map<Integer, Drawable> leftArrows = new HashMap<>();
    private static Map<Integer, Drawable> rightArrows = new HashMap<>();

    private Drawable getLeftArrowForColor(int textColor)
    {
        if (!leftArrows.containsKey(textColor))
        {
            // mutate() gives this drawable its own state so the color filter does not spread to
            // other drawables loaded from the same resource.
            final Drawable leftArrow = ContextCompat.getDrawable(getContext(), R.drawable.ic_left_arrow).mutate();
            leftArrow.setColorFilter(new PorterDuffColorFilter(textColor, PorterDuff.Mode.SRC_ATOP));
            leftArrows.put(textColor, leftArrow);
        }

        return leftArrows.get(textColor);
    }

    private Drawable getRightArrowForColor(int textColor)
    {
        if (!rightArrows.containsKey(textColor))
        {
            final Drawable rightArrow = ContextCompat.getDrawable(getContext(), R.drawable.ic_right_arrow).mutate();
            rightArrow.setColorFilter(new PorterDuffColorFilter(textColor, PorterDuff.Mode.SRC_ATOP));
            rightArrows.put(textColor, rightArrow);
        }

        return rightArrows.get(textColor);
    }

    public ScheduleItemViewData getViewData()
    {
        return viewData;
    }

    /**
     * Pixels per dp, read once in loadStaticProperties and used by pxToDP.
     */
    private static float screenDensity;

    /**
     * Reused for every draw; its style, color and stroke width are set again before each
     * rectangle.
     */
    Paint paint = new Paint();

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        // Pressed or selected cells get a filled rectangle in nowPlayingBackgroundColor, then a
        // stroked frame in selectedSpacerColor inset by twice the divider width, so the frame sits
        // inside the outer divider. Otherwise the stored background fills the cell unless it is
        // -1.
        if (isPressed() || isSelected())
        {
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setColor(nowPlayingBackgroundColor);
            drawCellRect(canvas, cellDividerWidth);

            paint.setColor(selectedSpacerColor);
            paint.setStrokeWidth(cellDividerWidth);
            paint.setStyle(Paint.Style.STROKE);
            drawCellRect(canvas, cellDividerWidth * 2);
        }
        else if (currentBackgroundColor != -1)
        {
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setColor(currentBackgroundColor);
            drawCellRect(canvas, cellDividerWidth);
        }

        // Children draw after the backgrounds so they appear on top of them.
        super.dispatchDraw(canvas);

        // The divider is stroked after the children, so it stays visible over any child that
        // reaches the cell edge.
        paint.setColor(spacerColor);
        paint.setStrokeWidth(cellDividerWidth);
        paint.setStyle(Paint.Style.STROKE);
        drawCellRect(canvas, cellDividerWidth);
    }

    private void drawCellRect(Canvas canvas, int padding)
    {
        // Draws a rectangle inset by padding on every side; a 300x60 cell with padding 2 gives
        // (2,2) to (298,58).
        canvas.drawRect(padding, padding, getWidth() - padding, getHeight() - padding, paint);
    }
}
