/*
 * Creates a LoadingButton for a MetaButton and keeps it in sync with the button model. Text,
 * enabled state, visibility and style each arrive through an observable subscription whose
 * callbacks run on the shared UI-thread dispatch queue, so view updates happen on the main thread.
 * Clicks forward to the model's execute, and the button is laid out full width with fixed margins
 * for a vertical LinearLayout.
 */
package ca.evtara.fiberemote.dynamic.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.app.operationQueue.UiThreadDispatchQueue;
import ca.evtara.fiberemote.core.dynamic.ui.MetaButton;
import ca.evtara.fiberemote.internal.SupportV4MetaViewService;
import ca.evtara.fiberemote.view.LoadingButton;

import com.dralanor.coffeeshop.crema.view.ViewHelper;
import com.dralanor.scratch.core.event.SCRATCHObservable;

public class MetaButtonAndroidFactory extends MetaViewAndroidFactory<MetaButton> {

    public MetaButtonAndroidFactory() {
        super(MetaButton.class);
    }

    @Override
    protected View createView(Context context, SupportV4MetaViewService metaViewService, final MetaButton item) {
        final LoadingButton button = new LoadingButton(context);
        item.text().subscribe(new SCRATCHObservable.Callback<String>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, String text) {
                button.setText(text);
            }
        }, UiThreadDispatchQueue.getSharedInstance());

        item.isEnabled().subscribe(new SCRATCHObservable.Callback<Boolean>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, Boolean enabled) {
                button.setEnabled(enabled);
            }
        }, UiThreadDispatchQueue.getSharedInstance());

        item.isVisible().subscribe(new SCRATCHObservable.Callback<Boolean>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, Boolean visible) {
                ViewHelper.visbleOrGone(button, visible);
            }
        }, UiThreadDispatchQueue.getSharedInstance());


        // DEFAULT and DESTRUCTIVE get their own backgrounds; every other style, such as NORMAL or
        // CANCEL, falls back to the normal selector.
        item.style().subscribe(new SCRATCHObservable.Callback<MetaButton.ButtonStyle>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, MetaButton.ButtonStyle style) {
                if (style == MetaButton.ButtonStyle.DEFAULT) {
                    button.setBackgroundResource(R.drawable.dynamic_button_selector_default);
                } else if (style == MetaButton.ButtonStyle.DESTRUCTIVE) {
                    button.setBackgroundResource(R.drawable.dynamic_button_selector_destructive);
                } else {
                    button.setBackgroundResource(R.drawable.dynamic_button_selector_normal);
                }
            }
        }, UiThreadDispatchQueue.getSharedInstance());

        // The click goes straight to the model; disabling is enforced only through the view's
        // setEnabled binding above.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.execute();
            }
        });

        // LinearLayout params only take effect inside a LinearLayout parent. The margins are 20dp
        // on each side and 15dp below, converted to pixels for the current screen.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = ViewHelper.dpToPixels(15);
        layoutParams.leftMargin = ViewHelper.dpToPixels(20);
        layoutParams.rightMargin = ViewHelper.dpToPixels(20);
        button.setLayoutParams(layoutParams);
        return button;
    }

}
