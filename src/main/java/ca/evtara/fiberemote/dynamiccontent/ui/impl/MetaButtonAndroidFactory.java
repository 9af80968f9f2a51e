/*
 * Builds a LoadingButton for a MetaButton and keeps it in step with the button's text, enabled,
 * visible and style observables through plain subscriptions. Clicks are forwarded to the button's
 * operation. The view is given LinearLayout parameters: full width, wrap-content height, 15 dp
 * below and 20 dp on each side.
 */
package ca.evtara.fiberemote.dynamiccontent.ui.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.card.view.LoadingButton;
import ca.evtara.fiberemote.dynamic.ui.MetaButton;
import ca.evtara.fiberemote.internal.MetaViewService;

import com.dralanor.coffeeshop.crema.view.ViewHelper;
import com.dralanor.scratch.core.event.SCRATCHObservable;

public class MetaButtonAndroidFactory extends MetaViewAndroidFactory<MetaButton>
{
    public MetaButtonAndroidFactory()
    {
        super(MetaButton.class);
    }

    protected View createView(final Context context, final MetaViewService metaViewService, final MetaButton metaButton)
    {
        final LoadingButton loadingButton = new LoadingButton(context);
        metaButton.text().subscribe(new SCRATCHObservable.Callback<String>()
        {
            public void onEvent(final SCRATCHObservable.Token subscriptionToken, final String eventData)
            {
                loadingButton.setText(eventData);
            }
        });

        // Enabled state is set from each emitted Boolean, and the view keeps whatever state came
        // last.
        metaButton.isEnabled().subscribe(new SCRATCHObservable.Callback<Boolean>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, Boolean eventData)
            {
                loadingButton.setEnabled(eventData);
            }
        });

        metaButton.isVisible().subscribe(new SCRATCHObservable.Callback<Boolean>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, Boolean eventData)
            {
                ViewHelper.visbleOrGone(loadingButton, eventData);
            }
        });

        metaButton.getButtonStyle().subscribe(new SCRATCHObservable.Callback<MetaButton.ButtonStyle>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, MetaButton.ButtonStyle eventData)
            {
                // DEFAULT maps to the primary background and DESTRUCTIVE to the destructive one.
                // Every other value, including NORMAL or null, falls through to the secondary
                // background because the checks use ==.
                if (eventData == MetaButton.ButtonStyle.DEFAULT)
                {
                    loadingButton.setBackgroundResource(R.drawable.button_primary);
                }
                else if (eventData == MetaButton.ButtonStyle.DESTRUCTIVE)
                {
                    loadingButton.setBackgroundResource(R.drawable.button_destructive);
                }
                else
                {
                    loadingButton.setBackgroundResource(R.drawable.button_secondary);
                }
            }
        });

        // A click only invokes the meta button's operation. Any change in text, enablement or
        // style comes back through the subscriptions above.
        loadingButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                metaButton.performOnClickOperation();
            }
        });

        // These are LinearLayout parameters, so the margins are meant for a LinearLayout parent.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = ViewHelper.dpToPixels(15);
        layoutParams.leftMargin = ViewHelper.dpToPixels(20);
        layoutParams.rightMargin = ViewHelper.dpToPixels(20);
        loadingButton.setLayoutParams(layoutParams);

        return loadingButton;
    }
}
