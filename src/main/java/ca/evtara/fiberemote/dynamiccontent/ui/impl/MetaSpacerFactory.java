/*
 * Creates an empty Space view. Its height is reset from the spacer's size observable each time a
 * size is emitted, and its width is fixed at 1 pixel.
 */
package ca.evtara.fiberemote.dynamiccontent.ui.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import ca.evtara.fiberemote.dynamic.ui.MetaSpacer;
import ca.evtara.fiberemote.internal.MetaViewService;

import com.dralanor.coffeeshop.crema.view.ViewHelper;
import com.dralanor.scratch.core.event.SCRATCHObservable;

public class MetaSpacerFactory extends MetaViewAndroidFactory<MetaSpacer>
{
    public MetaSpacerFactory()
    {
        super(MetaSpacer.class);
    }

    @Override
    protected View createView(final Context context, final MetaViewService metaViewService, final MetaSpacer metaSpacer)
    {
        final Space spacer = new Space(context);
        metaSpacer.size().subscribe(new SCRATCHObservable.Callback<MetaSpacer.Size>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, MetaSpacer.Size eventData)
            {
                // A size suggesting 10 dp gives a height of dpToPixels(10). Each emission installs
                // fresh plain ViewGroup.LayoutParams, replacing whatever params the view held
                // before.
                spacer.setLayoutParams(new ViewGroup.LayoutParams(1, ViewHelper.dpToPixels(eventData.getSuggestedSizeDp())));
            }
        });
        return spacer;
    }
}
