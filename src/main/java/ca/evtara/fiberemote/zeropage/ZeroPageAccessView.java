/*
 * A tile that pairs a text label with an icon and carries a route string for whoever handles its
 * clicks. Construction inflates the tile layout into this FrameLayout and binds label and image.
 * configure then fills both and stores the route, which getRoute returns unchanged, or null if
 * configure has not run.
 */
package ca.evtara.fiberemote.zeropage;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import ca.evtara.fiberemote.R;

public class ZeroPageAccessView extends FrameLayout {

    @InjectView(R.id.label)
    TextView label;

    @InjectView(R.id.image)
    ImageView image;

    private String route;

    public ZeroPageAccessView(Context context) {
        this(context, null, 0);
    }

    public ZeroPageAccessView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZeroPageAccessView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_zero_page_access_view, this, true);
        ButterKnife.inject(this);
    }

    public void configure(String label, @DrawableRes int drawable, String route) {
        this.route = route;
        this.label.setText(label);
        // drawable must be a valid drawable resource id. ContextCompat.getDrawable throws
        // Resources.NotFoundException for an unknown one.
        this.image.setImageDrawable(ContextCompat.getDrawable(getContext(), drawable));
    }

    public String getRoute() {
        return route;
    }
}
