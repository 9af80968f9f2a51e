/*
 * Inflates a TextView whose layout is chosen from the label's text style, which is read once at
 * creation. The view's text and left icon are then bound to the label's observables. Both bindings
 * use subscribeWeak, delivered on the shared UI-thread queue. Each callback is also stored as a
 * tag on the view, so the view holds a strong reference to it for as long as the view itself is
 * reachable.
 */
package ca.evtara.fiberemote.dynamiccontent.ui.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.app.operationQueue.UiThreadDispatchQueue;
import ca.evtara.fiberemote.dynamic.ui.MetaImage;
import ca.evtara.fiberemote.dynamic.ui.MetaLabel;
import ca.evtara.fiberemote.dynamic.ui.MetaTextStyle;
import ca.evtara.fiberemote.internal.MetaViewService;

import com.dralanor.scratch.core.event.SCRATCHObservable;

public class MetaLabelAndroidFactory extends MetaViewAndroidFactory<MetaLabel>
{
    /**
     * Used only for their identity hash codes, which serve as tag keys for the two stored
     * callbacks.
     */
    private static final Object BINDING_ID_TEXT = new Object();
    private static final Object BINDING_ID_LEFT_IMAGE = new Object();

    public MetaLabelAndroidFactory()
    {
        super(MetaLabel.class);
    }

    @Override
    protected View createView(final Context context, final MetaViewService metaViewService, final MetaLabel metaLabel)
    {
        TextView textView = (TextView) LayoutInflater.from(context).inflate(findLayoutForStyle(metaLabel.style()), null);
        bindTextView(textView, metaLabel);
        return textView;
    }

    /**
     * CARD_MESSAGE selects dynamic_label_card_message, and CARD_MESSAGE_TITLE selects
     * dynamic_label_card_message_title. The style must be readable synchronously, and any other
     * style throws RuntimeException.
     */
    private int findLayoutForStyle(final SCRATCHObservable<MetaTextStyle> observableStyle)
    {
        final MetaTextStyle style = fetchObservableValue(observableStyle);
        switch (style)
        {
            case CARD_MESSAGE:
                return R.layout.dynamic_label_card_message;
            case CARD_MESSAGE_TITLE:
                return R.layout.dynamic_label_card_message_title;
        }
        throw new RuntimeException("Cannot map style: " + style);
    }

    /**
     * Public and static, so an existing TextView can be bound without this factory. Binding the
     * same view again replaces both tags, and the view then no longer references the earlier
     * callbacks.
     */
    public static void bindTextView(final TextView textView, final MetaLabel metaLabel)
    {
        bindTextViewText(textView, metaLabel.text());

        final SCRATCHObservable.Callback<MetaImage> leftImageBinding = new SCRATCHObservable.Callback<MetaImage>()
        {
            @Override
            public void onEvent(final SCRATCHObservable.Token subscriptionToken, final MetaImage leftImage)
            {
                // Only the left slot is set, with zeros clearing the other three sides. NONE maps
                // to 0, which removes the left icon.
                textView.setCompoundDrawablesWithIntrinsicBounds(MetaImageAndroidFactory.findResourceId(leftImage), 0, 0, 0);
            }
        };
        metaLabel.imageLeft().subscribeWeak(leftImageBinding, UiThreadDispatchQueue.getSharedInstance());
        textView.setTag(System.identityHashCode(BINDING_ID_LEFT_IMAGE), leftImageBinding);
    }

    /**
     * Each emitted string replaces the text. The tag keeps this callback referenced from the view.
     */
    public static void bindTextViewText(final TextView textView, final SCRATCHObservable<String> source)
    {
        final SCRATCHObservable.Callback<String> binding = new SCRATCHObservable.Callback<String>()
        {
            @Override
            public void onEvent(final SCRATCHObservable.Token subscriptionToken, final String eventData)
            {
                textView.setText(eventData);
            }
        };

        source.subscribeWeak(binding, UiThreadDispatchQueue.getSharedInstance());
        textView.setTag(System.identityHashCode(BINDING_ID_TEXT), binding);
    }
}
