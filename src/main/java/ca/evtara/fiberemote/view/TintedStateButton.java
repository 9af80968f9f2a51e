/*
 * Provides a button that shows either text or an image, with an optional sub text, and recolors
 * them by hand for the disabled, pressed, selected and default states. The constructor inflates
 * and binds the children, then reads styled attributes for the tints, text sizes, color state
 * lists and content. A non-empty text switches it into text mode; otherwise the image attribute is
 * shown. drawableStateChanged then picks one color on each state change. It tints the text in text
 * mode, or applies a color filter to the image otherwise, and recolors the sub text in both modes.
 */
package ca.evtara.fiberemote.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import ca.evtara.fiberemote.R;

import com.google.common.primitives.Ints;

public class TintedStateButton extends FrameLayout
{
    @InjectView(R.id.assets)
    ImageView assets;
    @InjectView(R.id.buttonText)
    TextView buttonText;
    @InjectView(R.id.subButtonText)
    TextView subButtonText;
    /**
     * Set only by configureAsTextButton and never cleared, so once displayText runs the button
     * stays in text mode.
     */
    private boolean isTextButton = false;
    private final boolean isImportant;
    private final int pressedTint;
    private final int selectedTint;
    private final int disabledTint;
    private int textSize;
    private int subTextSize;
    private ColorStateList textColorState;
    private ColorStateList subTextColorState;
    private int tint;

    public TintedStateButton(Context context)
    {
        this(context, null, 0);
    }

    public TintedStateButton(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public TintedStateButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        // Children are inflated and bound before attributes are read because the attribute
        // handling below writes to them directly.
        LayoutInflater.from(getContext()).inflate(R.layout.view_tinted_state_button, this, true);
        ButterKnife.inject(this);

        final TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TintedStateButton, 0, 0);
        try
        {
            isImportant = attributes.getBoolean(R.styleable.TintedStateButton_isImportant, false);
            // Sets the standard activated state, which selectors and backgrounds that list
            // state_activated respond to.
            setActivated(isImportant);
            pressedTint = attributes.getColor(R.styleable.TintedStateButton_pressedTint, 0);
            selectedTint = attributes.getColor(R.styleable.TintedStateButton_selectedTint, 0);
            disabledTint = attributes.getColor(R.styleable.TintedStateButton_disabledTint, 0);
            // A value of -1 marks an absent size and leaves the text view's own size in place; a
            // present size is applied in raw pixels.
            textSize = attributes.getDimensionPixelSize(R.styleable.TintedStateButton_memTextSize, -1);
            if (this.textSize != -1)
            {
                buttonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
            subTextSize = attributes.getDimensionPixelSize(R.styleable.TintedStateButton_memSubTextSize, -1);
            if (this.subTextSize != -1)
            {
                subButtonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, subTextSize);
            }
            textColorState = attributes.getColorStateList(R.styleable.TintedStateButton_memTextColorState);
            if (textColorState == null)
            {
                // Both color state lists fall back to R.color.selector_light, so they are non-null
                // after construction.
                textColorState = ContextCompat.getColorStateList(getContext(), R.color.selector_light);
            }
            subTextColorState = attributes.getColorStateList(R.styleable.TintedStateButton_memSubTextColorState);
            if (subTextColorState == null)
            {
                subTextColorState = ContextCompat.getColorStateList(getContext(), R.color.selector_light);
            }
            tint = attributes.getColor(R.styleable.TintedStateButton_tint, 0);
            // Edit mode (layout preview) skips CoreStringsForAndroid and yields an empty string,
            // which takes the image branch.
            String text = isInEditMode() ? "" : CoreStringsForAndroid.getInstance().getString(attributes, R.styleable.TintedStateButton_memText);
            if (text != null && !text.isEmpty())
            {
                displayText(text);
            }
            else
            {
                // The drawable is null when assetImg is absent, which leaves the image view empty.
                Drawable src = attributes.getDrawable(R.styleable.TintedStateButton_assetImg);
                assets.setImageDrawable(src);
            }

            // Unlike the main text, this is read as a plain attribute string, not through
            // CoreStringsForAndroid.
            String subText = attributes.getString(R.styleable.TintedStateButton_memSubText);
            if (subText != null && !subText.isEmpty())
            {
                displaySubText(subText);
            }
            // A single size sets both width and height, keeping the image square.
            int assetsSize = attributes.getDimensionPixelSize(R.styleable.TintedStateButton_assetImgSize, -1);
            if (assetsSize != -1)
            {
                ViewGroup.LayoutParams layoutParams = assets.getLayoutParams();
                layoutParams.height = assetsSize;
                layoutParams.width = assetsSize;
                assets.setLayoutParams(layoutParams);
            }
        }
        finally
        {
            // Recycles the TypedArray even if reading an attribute throws.
            attributes.recycle();
        }
    }

    public void displaySubText(String subText)
    {
        // A null sub text clears and hides the view, while an empty string is shown as is.
        if (subText != null)
        {
            subButtonText.setText(subText);
            setButtonTextColor(subButtonText, subTextColorState);
            subButtonText.setVisibility(VISIBLE);
        }
        else
        {
            subButtonText.setText(null);
            subButtonText.setVisibility(GONE);
        }
    }

    private void configureAsTextButton()
    {
        isTextButton = true;
        // Hides the image so only the text view takes part in text mode.
        setButtonTextColor(buttonText, textColorState);
        buttonText.setVisibility(VISIBLE);
        assets.setVisibility(GONE);
    }

    @Override
    protected void drawableStateChanged()
    {
        super.drawableStateChanged();
        if (isTextButton)
        {
            // States are checked in priority order: disabled, then pressed, then selected, then
            // default, and only the first match colors the views; a pressed and selected button
            // uses pressedTint.
            if (!Ints.contains(getDrawableState(), android.R.attr.state_enabled))
            {
                buttonText.setTextColor(disabledTint);
                subButtonText.setTextColor(disabledTint);
            }
            else
            {
                if (Ints.contains(getDrawableState(), android.R.attr.state_pressed))
                {
                    buttonText.setTextColor(pressedTint);
                    subButtonText.setTextColor(pressedTint);
                }
                else
                {
                    if (Ints.contains(getDrawableState(), android.R.attr.state_selected))
                    {
                        buttonText.setTextColor(selectedTint);
                        subButtonText.setTextColor(selectedTint);
                    }
                    else
                    {
                        // In the default state the main text takes the flat tint, or its color
                        // state list when the tint is 0, while the sub text returns to its color
                        // state list.
                        if (tint != 0)
                        {
                            buttonText.setTextColor(tint);
                        }
                        else
                        {
                            setButtonTextColor(buttonText, textColorState);
                        }
                        setButtonTextColor(subButtonText, subTextColorState);
                    }
                }
            }
        }
        else
        {
            if (!Ints.contains(getDrawableState(), android.R.attr.state_enabled))
            {
                // SRC_ATOP paints the tint over the image's opaque pixels only, keeping its shape;
                // a tint of 0 is fully transparent and leaves the image as drawn.
                assets.setColorFilter(disabledTint, PorterDuff.Mode.SRC_ATOP);
                subButtonText.setTextColor(disabledTint);
            }
            else
            {
                if (Ints.contains(getDrawableState(), android.R.attr.state_pressed))
                {
                    assets.setColorFilter(pressedTint, PorterDuff.Mode.SRC_ATOP);
                    subButtonText.setTextColor(pressedTint);
                }
                else
                {
                    if (Ints.contains(getDrawableState(), android.R.attr.state_selected))
                    {
                        assets.setColorFilter(selectedTint, PorterDuff.Mode.SRC_ATOP);
                        subButtonText.setTextColor(selectedTint);
                    }
                    else
                    {
                        // setTintColor only stores the value, so a new tint reaches the image here
                        // on the next state change.
                        assets.setColorFilter(tint, PorterDuff.Mode.SRC_ATOP);
                        this.setButtonTextColor(subButtonText, subTextColorState);
                    }
                }
            }
        }
    }

    private void setButtonTextColor(TextView buttonText, ColorStateList textColor)
    {
        // A null list leaves the current color unchanged.
        if (textColor != null)
        {
            buttonText.setTextColor(textColor);
        }
    }

    public void setImageResource(int assetImgResId)
    {
        assets.setImageResource(assetImgResId);
    }

    public void setTintResId(int color)
    {
        // Resolves the color resource to an ARGB int first; like setTintColor, the result is used
        // from the next drawableStateChanged call.
        setTintColor(ContextCompat.getColor(this.getContext(), color));
    }

    public void setTintColor(int tint)
    {
        this.tint = tint;
    }

    public void setImageDrawable(Drawable assetImg)
    {
        assets.setImageDrawable(assetImg);
    }

    public void displayText(String text)
    {
        // Switches to text mode before setting the text, so the text is shown even when the button
        // was built as an image button.
        configureAsTextButton();
        buttonText.setText(text);
    }
}
