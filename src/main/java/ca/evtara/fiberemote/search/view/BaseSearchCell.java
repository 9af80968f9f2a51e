/*
 * Base cell for search results, shown as a list or a grid. It reads a display mode from the layout
 * attributes and computes the grid widths once inflation finishes. Every bind goes through
 * setViewData, which resets the previous binding through the doPrepareForReuse hook before handing
 * the new item to the subclass's doSetViewData. Subclasses read the bound item from the shared
 * viewData field and call isGridDisplay to choose sizes and images. clearImage lets them stop a
 * pending image load and blank an ImageView.
 */
package ca.evtara.fiberemote.search.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.core.artwork.ArtworkRatio;
import ca.evtara.fiberemote.search.viewdata.SearchResultViewData;

import com.dralanor.imageloader.GoImageLoader;

import java.util.Date;

public abstract class BaseSearchCell<T extends SearchResultViewData> extends RelativeLayout
{
    /**
     * Display mode read from index 0 of the BaseSearchCell styleable. Only 2 counts as grid in
     * isGridDisplay; any other value, including the default 1, is treated as list.
     */
    private int display = 1;
    /**
     * Grid cell widths in pixels, filled in onFinishInflate and picked by subclasses according to
     * whether the item is a movie.
     */
    protected int movieWidthGrid;
    protected int nonMovieWidthGrid;
    /**
     * Item currently bound; it stays null until the first non-null setViewData call.
     */
    protected T viewData;

    /**
     * This constructor skips init, so display stays at 1 and the cell behaves as a list cell.
     */
    public BaseSearchCell(Context context)
    {
        super(context);
    }

    public BaseSearchCell(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public BaseSearchCell(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle)
    {
        // Passing defStyle as the default style attribute lets a theme supply the display mode
        // when the layout does not.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BaseSearchCell, defStyle, 0);

        if (a != null)
        {
            display = a.getInt(0, display);
            // The TypedArray must be recycled once its value has been read.
            a.recycle();
        }
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // Binds the subclass's annotated child views, so this must run before any subclass code
        // touches them.
        ButterKnife.inject(this);
        // The movie width is the 2x3 width for the grid movie artwork height, which is the same
        // dimension getArtworkHeight uses for grid movies, plus the base_search dimension once on
        // each side.
        movieWidthGrid = ArtworkRatio.RATIO_2x3.calculateWidth(
                getContext().getResources().getDimensionPixelSize(R.dimen.search_grid_item_view_width_program_search_result_view_data)) + getContext().getResources().getDimensionPixelSize(R.dimen.base_search) * 2;
        nonMovieWidthGrid = getContext().getResources().getDimensionPixelSize(R.dimen.base_search_non_movie_width_grid);
    }

    public final void setViewData(T viewData, Date systemNowDate)
    {
        // A null item is ignored, and the previous binding stays on screen.
        if (viewData != null)
        {
            // The reset runs only when something was bound before, and it runs while this.viewData
            // still holds the old item.
            if (this.viewData != null)
            {
                prepareForReuse();
            }

            // Stored before doSetViewData because subclass helpers such as isMovie read this field
            // rather than the parameter.
            this.viewData = viewData;
            doSetViewData(viewData, systemNowDate);
        }
    }

    protected abstract void doSetViewData(T viewData, Date systemNowDate);

    public final void prepareForReuse()
    {
        doPrepareForReuse();
    }

    protected void doPrepareForReuse()
    {
        //Default does nothing.
    }

    public void setSelectedState(boolean isSelected)
    {
        // Chooses one of two background resource ids according to the selection state.
        setBackgroundResource(isSelected ? 2130837694 : 2130837692);
    }

    protected void clearImage(ImageView imageView)
    {
        if (imageView != null)
        {
            // cancel the request
            GoImageLoader.cancelRequest(getContext(), imageView);

            // remove the current image
            imageView.setImageDrawable(null);
        }
    }

    protected boolean isGridDisplay()
    {
        return display == 2;
    }
}
