/*
 * A FrameLayout that shows, in one slot, either an image loaded from a URL or a text placeholder
 * that shrinks its text to fit. The constructor inflates the layout, binds the two children, then
 * applies any XML attributes through the public setters. setArtworkUrl starts an asynchronous load
 * whose callbacks switch between showLogo and showPlaceholder. Several setters cache the last
 * value and skip the work when it is unchanged, so the initial values must reach them as new
 * values. prepareForReuse cancels the pending load and clears the text, so a recycled view starts
 * fresh.
 */
package ca.evtara.fiberemote.artwork.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import butterknife.ButterKnife;
import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.view.AutofitTextView;

import com.dralanor.imageloader.GoImageLoader;

public class ArtworkView extends FrameLayout {

    @InjectView(R.id.artwork_image_view)
    ImageView logo;

    @InjectView(R.id.artwork_place_holder)
    AutofitTextView placeHolder;

    /**
     * The visibility given to whichever child is not being shown. GONE by default, so the hidden
     * child also takes up no space.
     */
    private int visibilityWhenHidden;
    private int minSize;
    private int maxLines;
    private int color;
    private int logoWidth;
    private int logoHeight;
    private String callSign;
    /**
     * The last URL passed to setArtworkUrl. Repeating the same non-null URL starts no new load.
     */
    protected String artworkUrl;
    private ScaleType logoScaleType;
    /**
     * When this is not null, it is attached as the tag of every load request.
     */
    private Object requestTag;
    private float textSize;
    private int placeHolderGravity;
    private Bitmap.Config bitmapLoadingConfig;

    /**
     * Holds the unit and size most recently passed to setPlaceHolderTextSize; a single instance is
     * created on first use and reused.
     */
    private static class TextSizeData {
        private int unit;
        private float size;

        public TextSizeData(int unit, float size) {
            this.unit = unit;
            this.size = size;
        }

        public void setUnit(int unit) {
            this.unit = unit;
        }

        public void setSize(float size) {
            this.size = size;
        }

    }

    private TextSizeData textSizeData;

    public ArtworkView(Context context) {
        this(context, null);
    }

    public ArtworkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArtworkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // These defaults hold before attributes are read and are also the fallback values. The 13
        // is in dp-like units, and it is scaled by density when the text-size attribute is absent.
        textSize = 13;
        minSize = 6;
        maxLines = 2;
        color = Color.WHITE;
        logoWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        logoHeight = ViewGroup.LayoutParams.MATCH_PARENT;
        logoScaleType = ScaleType.CENTER_INSIDE;
        visibilityWhenHidden = View.GONE;
        bitmapLoadingConfig = Bitmap.Config.ARGB_8888;

        // Inflation has to come before inject, because inject looks the two children up inside
        // this view.
        LayoutInflater.from(getContext()).inflate(R.layout.artwork_view, this, true);
        ButterKnife.inject(this);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ArtworkView);
            try {
                // getDimension returns pixels. When the attribute is missing, the fallback 13 ×
                // density gives 39 px at density 3.0, which matches the COMPLEX_UNIT_PX passed to
                // setPlaceHolderTextSize below.
                textSize = typedArray.getDimension(3, textSize * getResources().getDisplayMetrics().density);

                // Read into locals so the setters below see a change and apply it
                int attrMaxLines = typedArray.getInteger(2, maxLines);

                int attrColor = typedArray.getColor(0, color);

                // The attribute holds an enum ordinal, used as an index into ScaleType.values();
                // the default is the ordinal of CENTER_INSIDE.
                logoScaleType = ScaleType.values()[typedArray.getInt(1, logoScaleType.ordinal())];

                // Without the attribute, the width and height stay MATCH_PARENT.
                logoWidth = typedArray.getDimensionPixelSize(4, logoWidth);
                logoHeight = typedArray.getDimensionPixelSize(5, logoHeight);
                String attrCallSign = typedArray.getString(6);

                // setColor changes nothing when the value equals the field. With no color
                // attribute, attrColor is WHITE, the same as the field, so no color filter is set
                // on the logo.
                setColor(attrColor);
                setPlaceHolderMaxLines(attrMaxLines);
                setPlaceHolderTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                setPlaceHolderText(attrCallSign);
                setLogoScaleType(logoScaleType);
                setLogoDimensions(logoWidth, logoHeight);
            } finally {
                // Recycled in finally, so the TypedArray is returned even if reading or applying
                // an attribute throws.
                typedArray.recycle();
            }
        }
    }


    public void showLogo() {
        logo.setVisibility(VISIBLE);
        placeHolder.setVisibility(visibilityWhenHidden);
    }

    protected void showPlaceholder() {
        placeHolder.setVisibility(VISIBLE);
        logo.setVisibility(visibilityWhenHidden);
    }

    /**
     * A null URL clears the image and shows the placeholder at once. A new URL hides the logo,
     * leaving the placeholder's visibility as it is until the load callback picks a child.
     */
    public void setArtworkUrl(String artworkUrl) {
        if (artworkUrl == null) {
            logo.setImageDrawable(null);
            showPlaceholder();
        } else if (!artworkUrl.equals(this.artworkUrl)) {
            logo.setVisibility(visibilityWhenHidden);
            GoImageLoader imageLoader = GoImageLoader.newInstance(artworkUrl, logo, getContext()).setConfig(bitmapLoadingConfig);
            if (requestTag != null) {
                imageLoader.tag(requestTag);
            }
            imageLoader.startLoading(new GoImageLoader.ImageLoadingCallBack() {
                @Override
                public void onSuccess() {
                    showLogo();
                }

                @Override
                public void onError() {
                    showPlaceholder();
                }
            });
        }
        // Stored on every path. After a null, the next non-null URL therefore always loads, even
        // if it equals the URL used before the null.
        this.artworkUrl = artworkUrl;
    }

    public void setPlaceHolderText(String callSign) {
        // Null clears the text and repeated text is not set again, but a layout pass is requested
        // in every case.
        if (callSign == null) {
            placeHolder.setText(null);
        } else if (!callSign.equals(this.callSign)) {
            placeHolder.setText(callSign);
        }
        this.callSign = callSign;
        placeHolder.requestLayout();
    }

    public void setPlaceHolderMaxLines(int maxLines) {
        if (this.maxLines != maxLines) {
            this.maxLines = maxLines;
            placeHolder.setMaxLines(maxLines);
        }
    }

    public void setPlaceHolderTextSize(int unit, float textSize) {
        // minSize (6) is reapplied before every text size, so the placeholder always gets its
        // lower bound along with the new size.
        if (textSizeData == null) {
            textSizeData = new TextSizeData(unit, textSize);
        } else {
            textSizeData.setUnit(unit);
            textSizeData.setSize(textSize);
        }

        placeHolder.setMinTextSize(minSize);
        placeHolder.setTextSize(textSizeData.unit, textSizeData.size);
    }

    public void setColor(int color) {
        if (this.color != color) {
            this.color = color;
            // MULTIPLY tints the logo image by the color, and the placeholder text takes the same
            // color.
            logo.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            placeHolder.setTextColor(color);
        }
    }

    public void setLogoScaleType(ScaleType scaleType) {
        this.logoScaleType = scaleType;
        logo.setScaleType(logoScaleType);
    }

    public int getLogoWidth() {
        return logoWidth;
    }

    public int getLogoHeight() {
        return logoHeight;
    }

    /**
     * The width is always applied. The height is applied only when it is positive, so MATCH_PARENT
     * (-1) or WRAP_CONTENT (-2) leaves the logo's existing layout height in place.
     */
    private void setLogoDimensions(int width, int height) {
        this.logoWidth = width;
        this.logoHeight = height;
        FrameLayout.LayoutParams logoLayout = (LayoutParams) logo.getLayoutParams();
        logoLayout.width = width;
        if (height > 0) {
            logoLayout.height = height;
        }
        logo.setLayoutParams(logoLayout);
        // After this call the placeholder holds a copy of the logo's LayoutParams, so
        // placeHolderLayout below starts from the logo's values.
        placeHolder.setLayoutParams(new FrameLayout.LayoutParams((ViewGroup.MarginLayoutParams) logoLayout));

        // placeHolderLayout starts as a copy of the logo's params, including the height. That
        // height is replaced by the height argument only when the copied value is positive.
        FrameLayout.LayoutParams placeHolderLayout = (LayoutParams) placeHolder.getLayoutParams();
        placeHolderLayout.gravity = logoLayout.gravity;
        placeHolderLayout.width = width;
        if (placeHolderLayout.height > 0) {
            placeHolderLayout.height = height;
        }
        placeHolder.setLayoutParams(placeHolderLayout);
    }

    public void prepareForReuse() {
        // The pending load for the logo is cancelled, and the URL is forgotten so that any next
        // URL, even the same one, starts a new load.
        GoImageLoader.cancelRequest(getContext(), logo);
        artworkUrl = null;
        logo.setImageDrawable(null);
        // An empty string, unlike null, goes through the equals branch, so the text is set to ""
        // unless it already is "".
        setPlaceHolderText("");
    }

    public void setPlaceHolderGravity(int gravity) {
        // placeHolderGravity starts at 0, so a first call with gravity 0 changes nothing.
        if (placeHolderGravity != gravity) {
            placeHolderGravity = gravity;
            placeHolder.setGravity(placeHolderGravity);

            // The same gravity is used both to align the text inside the placeholder and to place
            // the placeholder within this frame.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) placeHolder.getLayoutParams();
            layoutParams.gravity = placeHolderGravity;
            placeHolder.setLayoutParams(layoutParams);
        }
    }

}
