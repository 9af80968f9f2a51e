/*
 * Custom vertical header that inflates its own layout, shows a title and subtitle read from XML
 * attributes, and can hide or show a "this device" block. Every constructor chains to the
 * three-argument one. That constructor reads the attribute strings through CoreStringsForAndroid,
 * then calls init, which inflates the layout, injects the views and writes the strings into the
 * two text views. Disabling the header disables its non-group descendants through a recursive
 * walk.
 */
package ca.evtara.fiberemote.parentalcontrol.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.view.CoreStringsForAndroid;

public class ParentalControlHeaderView extends LinearLayout {

    private String headerTitle = "";
    private String headerSubTitle = "";

    private TextView headerTitleTextView;
    private TextView headerSubTitleTextView;

    @InjectView(R.id.tv_account_header_text)
    public TextView tvAccountHeaderText;

    @InjectView(R.id.tv_account_header_image)
    public ImageView tvAccountHeaderImage;

	@InjectView(R.id.this_device_header)
    public LinearLayout thisDeviceHeader;

    public ParentalControlHeaderView(Context context)
    {
        this(context, null);
    }

    public ParentalControlHeaderView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ParentalControlHeaderView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ParentalControlHeaderView, defStyle, 0);

        if (typedArray != null)
        {
            // In the layout editor preview the strings stay empty instead of being looked up
            // through CoreStringsForAndroid.
            headerTitle = isInEditMode() ? "" : CoreStringsForAndroid.getInstance().getString(typedArray, R.styleable.ParentalControlHeaderView_headerTitle);
            headerSubTitle = isInEditMode() ? "" : CoreStringsForAndroid.getInstance().getString(typedArray, R.styleable.ParentalControlHeaderView_headerSubTitle);

            typedArray.recycle();
        }

        init();
    }

    private void init()
    {
        LayoutInflater.from(getContext()).inflate(R.layout.parental_control_header, this, true);
        // Injection must follow inflation, because the required ids only exist once the layout is
        // attached to this view; a missing one throws IllegalStateException.
        ButterKnife.inject(this);

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(0);

        headerTitleTextView = ButterKnife.findById(this, R.id.title_text_view);
        headerSubTitleTextView = ButterKnife.findById(this, R.id.sub_title_text_view);

        // The constructor filled headerTitle and headerSubTitle before calling init, so these text
        // views get the attribute values, or empty strings in edit mode.
        headerTitleTextView.setText(headerTitle);
        headerSubTitleTextView.setText(headerSubTitle);
    }

    @Override
    public void setEnabled(boolean isEnabled)
    {
        super.setEnabled(isEnabled);
        disable(this, !isEnabled);
    }

	public void setThisDeviceVisibility(boolean shouldShow) {
		int visibility = shouldShow ? View.VISIBLE : View.GONE;
		thisDeviceHeader.setVisibility(visibility);
		tvAccountHeaderText.setVisibility(visibility);
		tvAccountHeaderImage.setVisibility(visibility);
	}

    /**
     * Recurses into nested groups and sets enabled only on leaf views, so the groups below this
     * one keep their own enabled flag; for example, thisDeviceHeader stays enabled while its
     * children are disabled.
     */
    private static void disable(ViewGroup layout, boolean disabled)
    {
        for (int i = 0; i < layout.getChildCount(); i++)
        {
            View child = layout.getChildAt(i);
            if (child instanceof ViewGroup)
            {
                disable((ViewGroup) child, disabled);
            }
            else
            {
                child.setEnabled(!disabled);
            }
        }
    }
}
