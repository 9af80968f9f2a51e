/*
 * Search cell for a person. It shows the full name, an optional secondary line that hides when
 * empty, and a picture loaded in two stages. A placeholder is loaded first, and the real picture
 * is requested only when that load reports success, with the placeholder now shown passed as the
 * loader's placeholder. A missing URL or a failed load falls back to other placeholders. In list
 * mode every placeholder request is replaced by one list placeholder and images are cropped to a
 * bordered oval; in grid mode bitmaps are left untransformed.
 */
package ca.evtara.fiberemote.search.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.search.viewdata.PeopleViewData;

import com.dralanor.coffeeshop.barista.view.rounded.RoundedTransformationBuilder;
import com.dralanor.coffeeshop.crema.util.StringUtil;
import com.dralanor.imageloader.GoImageLoader;
import com.squareup.picasso.Transformation;

import java.util.Date;

public class PeopleSearchResultCell extends BaseSearchCell<PeopleViewData>
{
    /**
     * Oval crop with a 1dp border, a 30dp corner radius and a 4dp black shadow, used only in list
     * mode.
     */
    private static final Transformation PICTURE_TRANSFORMATION = new RoundedTransformationBuilder()
            .borderColor(0xFF3A414B)
            .borderWidthDp(1)
            .cornerRadiusDp(30)
            .oval(true)
            .shadowColor(Color.BLACK)
            .shadowWidthDp(4).build();
    /**
     * Identity transformation for grid mode: it returns the bitmap unchanged.
     */
    private static final Transformation NULL_TRANSFORMATION = new Transformation()
    {

        @Override
        public Bitmap transform(Bitmap srcBmp)
        {
            return srcBmp;
        }

        @Override
        public String key()
        {
            return null;
        }
    };
    @InjectView(R.id.search_cell_people_name) TextView fullName;
    @InjectView(R.id.search_cell_people_info) @Optional TextView secondaryLine;
    @InjectView(R.id.search_cell_people_picture) ImageView artworkView;
    /**
     * Resource id of the placeholder most recently passed to the loader; loadArtwork reuses it as
     * the placeholder for the picture request.
     */
    private int shownPlaceholderResId;


    public PeopleSearchResultCell(Context context)
    {
        super(context);
    }

    public PeopleSearchResultCell(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public PeopleSearchResultCell(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        ButterKnife.inject(this);
    }

    @Override
    protected void doSetViewData(PeopleViewData viewData, Date systemNowDate)
    {
        // see if we can load the artwork
        GoImageLoader.ImageLoadingCallBack onPlaceHolderLoaded = new GoImageLoader.ImageLoadingCallBack()
        {
            @Override
            public void onSuccess()
            {
                // Runs only after the placeholder load succeeds, and reads the viewData field at
                // that moment.
                loadArtwork();
            }

            // If the placeholder load fails, the picture is never requested.
            @Override
            public void onError()
            {
            }
        };

        // load the placeholder first, then the artwork once it is shown
        loadPlaceholder(onPlaceHolderLoaded, 2130837832);
        // The text is set right away, independently of the image loads started above.
        fullName.setText(viewData.getFullName());
        String secondaryDisplayLine = viewData.getSecondaryDisplayLine();
        if (secondaryLine != null)
        {
            secondaryLine.setText(secondaryDisplayLine);
            // Hidden when the line is null or empty, so it takes no space; shown otherwise.
            secondaryLine.setVisibility(StringUtil.isNullOrEmpty(secondaryDisplayLine) ? View.GONE : View.VISIBLE);
        }
    }

    private void loadArtwork()
    {
        // The URL is sized to the picture view's layout width.
        String url = viewData.getArtworkUrl(artworkView.getLayoutParams().width);
        if (url != null)
        {
            // The image is cropped and resized to the view's layout size, using the same
            // transformation as the placeholder.
            GoImageLoader.newInstance(url, artworkView, getContext())
                    .centerCrop()
                    .setResizeDimensions(artworkView.getLayoutParams().width, artworkView.getLayoutParams().height)
                    .setPlaceholder(shownPlaceholderResId)
                    .setTransform(getPictureTransformation())
                    .startLoading(new GoImageLoader.ImageLoadingCallBack()
                    {
                        @Override
                        public void onSuccess()
                        {
                        }

                        @Override
                        public void onError()
                        {
                            // A failed picture load swaps in a third placeholder, with no
                            // callback.
                            loadPlaceholder(null, 2130837833);
                        }
                    });
        }
        else
        {
            // With no URL, a different placeholder is shown directly.
            loadPlaceholder(null, 2130837831);
        }
    }

    private void loadPlaceholder(GoImageLoader.ImageLoadingCallBack callback, int loadingPlaceholderResId)
    {
        // the list display always uses the small placeholder
        if (!isGridDisplay())
        {
            // For example, in list mode a request for any of the three grid placeholder ids ends
            // up loading this one.
            loadingPlaceholderResId = 2130837847;
        }
        // Recorded before the load starts, so that loadArtwork, run later from the callback, reads
        // the id that was actually shown.
        shownPlaceholderResId = loadingPlaceholderResId;
        GoImageLoader.newInstance(Integer.valueOf(loadingPlaceholderResId), artworkView, getContext()).setTransform(getPictureTransformation()).startLoading(callback);
    }

    private Transformation getPictureTransformation()
    {
        // Grid mode skips the oval crop; list mode applies it.
        return isGridDisplay() ? NULL_TRANSFORMATION : PICTURE_TRANSFORMATION;
    }
}
