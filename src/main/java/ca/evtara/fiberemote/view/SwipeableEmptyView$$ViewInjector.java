/*
 * Binds the five child views that SwipeableEmptyView marks with @InjectView to its fields, and
 * wires the retry button's click to doRetryButton. inject looks up each id through the given
 * ButterKnife Finder in a fixed order and casts the result to the field's widget type. If a lookup
 * returns null it throws IllegalStateException naming the id and field, so the first absent view
 * stops binding and leaves every later field unassigned. reset nulls the same fields so the host
 * no longer holds the views.
 */
package ca.evtara.fiberemote.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.R;

public class SwipeableEmptyView$$ViewInjector {
    /**
     * target is final so the anonymous click listener below can still call back into it after
     * inject has returned.
     */
    public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.view.SwipeableEmptyView target, Object source) {
        View view;
        view = finder.findById(source, R.id.container);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.container + "' for field 'container' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.container = (LinearLayout) view;
        view = finder.findById(source, R.id.imageView);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.imageView + "' for field 'imageView' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.imageView = (ImageView) view;
        view = finder.findById(source, R.id.messageTitleTextView);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.messageTitleTextView + "' for field 'messageTitleTextView' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.messageTitleTextView = (TextView) view;
        view = finder.findById(source, R.id.messageSubTitleTextView);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.messageSubTitleTextView + "' for field 'messageSubTitleTextView' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.messageSubTitleTextView = (TextView) view;
        view = finder.findById(source, R.id.retryButton);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.retryButton + "' for field 'retryButton' and method 'doRetryButton' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.retryButton = (Button) view;
        // The listener captures target itself, so clicks keep calling doRetryButton even after
        // reset has cleared the fields.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View clickedView
                    ) {
                        target.doRetryButton();
                    }
                });
    }

    public static void reset(ca.evtara.fiberemote.view.SwipeableEmptyView target) {
        target.container = null;
        target.imageView = null;
        target.messageTitleTextView = null;
        target.messageSubTitleTextView = null;
        target.retryButton = null;
    }
}
