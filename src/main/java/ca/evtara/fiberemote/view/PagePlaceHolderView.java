/*
 * Placeholder page of an image, title, message and action button, built on a SwipeRefreshLayout
 * whose pull gesture starts switched off. Construction inflates the layout into this view;
 * onFinishInflate then injects the four children, sets spinner colours and disables refreshing.
 * The getters hand the children to callers that fill them in.
 */
package ca.evtara.fiberemote.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import ca.evtara.fiberemote.R;

public class PagePlaceHolderView extends SwipeRefreshLayout {

    @InjectView(R.id.image)
    ImageView imageView;

    @InjectView(R.id.title)
    TextView titleTextView;

    @InjectView(R.id.message)
    TextView messageTextView;

    @InjectView(R.id.action)
    Button action;

    public PagePlaceHolderView(Context context) {
        // Delegates with null attributes, so both constructors inflate the same layout.
        this(context, null);
    }

    public PagePlaceHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_page_placeholder, this);
    }

    /**
     * Injection happens here rather than in the constructor, so the fields and getters yield null
     * until this has run.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.inject(this);
        setSwipeRefreshLayoutDefaults();
    }

    private void setSwipeRefreshLayoutDefaults() {
        setColorSchemeResources(R.color.loading_circle_default_color,
                R.color.dark_background,
                R.color.loading_circle_default_color,
                R.color.dark_background);

        // The spinner is hidden and the swipe gesture disabled; a caller must call
        // setEnabled(true) to allow pull-to-refresh.
        setRefreshing(false);
        setEnabled(false);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public TextView getMessageTextView() {
        return messageTextView;
    }

    public Button getAction() {
        return action;
    }
}
