/*
 * Builds TextViews for MetaLabel items and binds their text and left image to the label's
 * observables. The style is read once at creation to choose a layout, while text and image keep
 * updating through subscribeWeak callbacks on the UI-thread queue. Each callback is stored on the
 * view as a tag, which keeps it referenced from the view for as long as the view exists.
 */
package ca.evtara.fiberemote.dynamic.factory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.app.operationQueue.UiThreadDispatchQueue;
import ca.evtara.fiberemote.core.dynamic.ui.MetaLabel;
import ca.evtara.fiberemote.internal.SupportV4MetaViewService;

import com.dralanor.scratch.core.event.SCRATCHObservable;

public class MetaLabelAndroidFactory extends MetaViewAndroidFactory<MetaLabel> {

    public MetaLabelAndroidFactory() {
        super(MetaLabel.class);
    }

    @Override
    protected View createView(Context context, SupportV4MetaViewService metaViewService, final MetaLabel item) {
        // Inflating with a null parent leaves the TextView unattached; the caller adds it to its
        // container.
        TextView textView = (TextView) LayoutInflater.from(context).inflate(findLayoutForStyle(item.style()), null);
        bindTextView(textView, item);
        return textView;
    }


    /**
     * Only CARD_MESSAGE and CARD_MESSAGE_TITLE have layouts; any other style throws, and so does a
     * style observable with no current value.
     */
    private int findLayoutForStyle(SCRATCHObservable<MetaLabel.Style> observableStyle) {
        MetaLabel.Style style = fetchObservableValue(observableStyle);
        switch (style) {
            case CARD_MESSAGE:
                return R.layout.meta_label_card_message;
            case CARD_MESSAGE_TITLE:
                return R.layout.meta_label_card_message_title;
            default:
                throw new RuntimeException("Cannot map style: " + style);
        }
    }

    public static void bindTextView(final TextView textView, MetaLabel item) {
        bindTextViewText(textView, item.text());
        final SCRATCHObservable.Callback<MetaLabel.Image> leftImageBinding = new SCRATCHObservable.Callback<MetaLabel.Image>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, MetaLabel.Image image) {
                // The image goes in the left compound-drawable slot; AndroidImageFactory returns 0
                // for NONE, which clears that slot.
                textView.setCompoundDrawablesWithIntrinsicBounds(AndroidImageFactory.findResourceId(image), 0, 0, 0);
            }
        };
        item.image().subscribeWeak(leftImageBinding, UiThreadDispatchQueue.getSharedInstance());
        // Separate tag keys keep the text and image callbacks from overwriting each other on the
        // same view.
        textView.setTag(R.id.meta_label_left_image_observable, leftImageBinding);
    }

    public static void bindTextViewText(final TextView textView, SCRATCHObservable<String> textObservable) {
        final SCRATCHObservable.Callback<String> textCallback = new SCRATCHObservable.Callback<String>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, String text) {
                textView.setText(text);
            }
        };
        textObservable.subscribeWeak(textCallback, UiThreadDispatchQueue.getSharedInstance());
        textView.setTag(R.id.meta_label_text_observable, textCallback);
    }
}
