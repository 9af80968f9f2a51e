/*
 * Shows an empty-state panel (image, title, subtitle and retry button) inside a
 * SwipeRefreshLayout; the panel fades in and out, and a swipe or a press on retry triggers a
 * refresh. Construction reads the styled attributes into fields and inflates the child layout.
 * onFinishInflate then binds the children, applies the refresh defaults, starts the view GONE with
 * swiping disabled and copies the stored attribute values into the children. show and hide run the
 * shared alpha animations, whose listeners switch visibility. setOnRefreshListener stores one
 * listener that both the swipe gesture and doRetryButton call, and enables both only while it is
 * non-null.
 */
package ca.evtara.fiberemote.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;

public class SwipeableEmptyView extends SwipeRefreshLayout
{
    @InjectView(R.id.container)
    LinearLayout container;

    @InjectView(R.id.imageView)
    ImageView imageView;
    @InjectView(R.id.messageTitleTextView)
    TextView messageTitleTextView;
    @InjectView(R.id.messageSubTitleTextView)
    TextView messageSubTitleTextView;
    @InjectView(R.id.retryButton)
    Button retryButton;

    private Drawable imageSrc;
    private String messageTitle;
    private String messageSubTitle;
    private int gravity;
    private AlphaAnimation showAnimation;
    private AlphaAnimation hideAnimation;
    private OnRefreshListener refreshListener;

    public SwipeableEmptyView(Context context)
    {
        this(context, null);
    }

    public SwipeableEmptyView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // The TypedArray is handed to init, which recycles it once every attribute has been read.
        init(context, context.obtainStyledAttributes(attrs, R.styleable.SwipeableEmptyView));
    }

    private void init(Context context, TypedArray attributes)
    {
        this.imageSrc = attributes.getDrawable(R.styleable.SwipeableEmptyView_src);
        if (this.imageSrc == null)
        {
            this.imageSrc = ContextCompat.getDrawable(getContext(), R.drawable.ic_illustration_courtesy_search);
        }
        // In edit mode (layout preview) both texts become empty strings instead of going through
        // CoreStringsForAndroid; a null result outside edit mode leaves the text view's own text
        // untouched in configureFromXmlValues.
        this.messageTitle = isInEditMode() ? "" : CoreStringsForAndroid.getInstance().getString(attributes, R.styleable.SwipeableEmptyView_memTitle);
        this.messageSubTitle = isInEditMode() ? "" : CoreStringsForAndroid.getInstance().getString(attributes, R.styleable.SwipeableEmptyView_memSubTitle);
        this.gravity = attributes.getInt(R.styleable.SwipeableEmptyView_android_gravity, Gravity.CENTER);
        attributes.recycle();
        setVisibilityAnimations();
        // Adds the child layout to this view; the children are bound to fields only later in
        // onFinishInflate, so the public setters below need that to have run first.
        inflate(context, R.layout.view_swipeable_empty, this);
    }

    private void setVisibilityAnimations()
    {
        showAnimation = new AlphaAnimation(0.0f, 1.0f);
        showAnimation.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
        showAnimation.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
                // As the fade-in begins, this stops any refresh spinner and makes the view
                // visible, so the fade shows from its first frame.
                setRefreshing(false);
                setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }
        });
        hideAnimation = new AlphaAnimation(1.0f, 0.0f);
        hideAnimation.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
        hideAnimation.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
                setRefreshing(false);
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                // Visibility drops to GONE only when the fade-out ends, so during the fade
                // getVisibility still reports VISIBLE.
                setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }
        });
    }

    private void setSwipeRefreshLayoutDefaults()
    {
        setColorSchemeResources(R.color.ptr_color_01, R.color.refresh_progress_1, R.color.ptr_color_01, R.color.refresh_progress_1);
        setRefreshing(false);
        // Swiping stays disabled until setOnRefreshListener receives a non-null listener.
        setEnabled(false);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        ButterKnife.inject(this);
        setSwipeRefreshLayoutDefaults();
        //default value
        setVisibility(View.GONE);
        setEnabled(false);
        retryButton.setVisibility(View.GONE);
        configureFromXmlValues();
    }

    private void configureFromXmlValues()
    {
        imageView.setImageDrawable(imageSrc);
        if (messageTitle != null)
        {
            messageTitleTextView.setText(messageTitle);
        }
        if (messageSubTitle != null)
        {
            messageSubTitleTextView.setText(messageSubTitle);
        }
        container.setGravity(gravity);
        retryButton.setText(CoreLocalizedStrings.BOOTSTRAP_RETRY_BUTTON.get());
    }

    public void setImageSrc(int resource)
    {
        imageView.setImageResource(resource);
    }

    public void setMessageTitle(int message)
    {
        // Resolves the string resource and delegates to the String overload, which writes straight
        // to the text view.
        setMessageTitle(getResources().getString(message));
    }

    public void setMessageSubTitle(int message)
    {
        setMessageSubTitle(getResources().getString(message));
    }

    public void setMessageTitle(String message)
    {
        messageTitleTextView.setText(message);
    }

    public void setMessageSubTitle(String message)
    {
        messageSubTitleTextView.setText(message);
    }

    public void show()
    {

        // Cancels any running fade first; the fade-in starts only from GONE, so calling show on a
        // visible view does nothing more.
        clearAnimation();
        if (getVisibility() == View.GONE)
        {
            startAnimation(showAnimation);
        }
    }

    public void hide()
    {
        clearAnimation();
        // Fades out only from VISIBLE; a view made VISIBLE by an earlier show passes this check
        // even while its fade-in was still running.
        if (getVisibility() == View.VISIBLE)
        {
            startAnimation(hideAnimation);
        }
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener)
    {
        // The listener is also kept in a field because doRetryButton calls it directly; passing
        // null disables swiping and hides the retry button.
        refreshListener = listener;
        super.setOnRefreshListener(listener);
        setEnabled(listener != null);
        retryButton.setVisibility(listener == null ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.retryButton)
    public void doRetryButton()
    {
        // Does nothing when no listener is set; otherwise it calls the same onRefresh the swipe
        // gesture triggers, without turning on the refresh spinner.
        if (refreshListener != null)
        {
            refreshListener.onRefresh();
        }
    }
}
