/*
 * Creates an empty Space view for a MetaSpacer whose height follows the spacer's size observable.
 */
package ca.evtara.fiberemote.dynamic.factory;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;

import ca.evtara.fiberemote.app.operationQueue.UiThreadDispatchQueue;
import ca.evtara.fiberemote.core.dynamic.ui.MetaSpacer;
import ca.evtara.fiberemote.internal.SupportV4MetaViewService;

import com.dralanor.coffeeshop.crema.view.ViewHelper;
import com.dralanor.scratch.core.event.SCRATCHObservable;

public class MetaSpacerFactory extends MetaViewAndroidFactory<MetaSpacer> {
    public MetaSpacerFactory() {
        super(MetaSpacer.class);
    }

    @Override
    protected View createView(Context context, SupportV4MetaViewService metaViewService, MetaSpacer item) {
        final Space view = new Space(context);
        // Until the first size event arrives, the view has no layout params of its own.
        item.size().subscribe(new SCRATCHObservable.Callback<MetaSpacer.Size>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, MetaSpacer.Size size) {
                // Each size event replaces the layout params with a 1-pixel width and a height of
                // the size's suggested dp in pixels; LinearLayout params take effect only in a
                // LinearLayout parent.
                view.setLayoutParams(new LinearLayout.LayoutParams(1, ViewHelper.dpToPixels(size.getSuggestedSizeDp())));
            }
        }, UiThreadDispatchQueue.getSharedInstance());

        return view;
    }
}
