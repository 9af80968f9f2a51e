/*
 * Builds Android views for single-choice groups, either as a list of radio items or as a drop-down
 * that opens a dialog. Both variants start with a vertical LinearLayout whose visibility follows
 * the section-visible observable and whose first child is the header. Radio items write the
 * selection back through setSelectedIndex and repaint from the group's selection-change events.
 * The drop-down shows the selected label and, on click, registers a bus handler before showing the
 * dialog, so the result event, matched by view id, sets the new selection.
 */
package ca.evtara.fiberemote.dynamic.factory;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.app.operationQueue.UiThreadDispatchQueue;
import ca.evtara.fiberemote.card.ShowCardAlertDialogFragment;
import ca.evtara.fiberemote.card.ShowCardAlertDialogFragmentResultEvent;
import ca.evtara.fiberemote.core.dynamic.OptionGroup;
import ca.evtara.fiberemote.core.dynamic.ui.MetaDropDownList;
import ca.evtara.fiberemote.core.dynamic.ui.MetaRadioGroup;
import ca.evtara.fiberemote.core.dynamic.ui.MetaViewSingleChoice;
import ca.evtara.fiberemote.dynamic.filter.RadioFilterItemView;
import ca.evtara.fiberemote.internal.SupportV4MetaViewService;

import com.dralanor.coffeeshop.crema.view.ViewHelper;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.io.Serializable;

public abstract class MetaSingleChoiceGroupAndroidFactory<T extends MetaViewSingleChoice> extends MetaViewAndroidFactory<T> {

    public MetaSingleChoiceGroupAndroidFactory(Class<T> supportedClass) {
        super(supportedClass);
    }

    /**
     * The header text is read once at creation, while visibility keeps following the observable.
     */
    private static LinearLayout createVerticalLayoutWithHeader(Context context, MetaViewSingleChoice metaRadioGroup) {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final LinearLayout verticalLayout = new LinearLayout(context);
        verticalLayout.setOrientation(LinearLayout.VERTICAL);
        verticalLayout.setLayoutParams(layoutParams);
        subscribeViewVisiblityChanged(verticalLayout, metaRadioGroup.isSectionVisible());
        createGroupHeader(context, metaRadioGroup.headerTitle(), verticalLayout);
        return verticalLayout;
    }

    private static void createGroupHeader(Context context, String headerTitle, LinearLayout verticalLayout) {
        // Inflating with attachToRoot false applies the parent's layout params without adding the
        // view; addView then adds it.
        TextView headerTextView = (TextView) LayoutInflater.from(context).inflate(R.layout.dynamic_radio_group_section_header, verticalLayout, false);
        headerTextView.setText(headerTitle);
        verticalLayout.addView(headerTextView);
    }

    /**
     * Adds one radio item per label, with a 1dp separator before every item but the first; e.g.
     * three labels give item, line, item, line, item after the header.
     */
    private static void createRadioGroupItems(Context context, LinearLayout parentGroup, final MetaViewSingleChoice radioGroup, MetaRadioGroup.RadioItemSize itemSize) {
        int i = 0;
        for (final String filterName : radioGroup.getAllItemLabels()) {
            if (i > 0) {
                View lineView = new View(context);
                lineView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewHelper.dpToPixels(1)));
                lineView.setBackgroundColor(ContextCompat.getColor(context, R.color.dynamic_filter_item_separator));
                parentGroup.addView(lineView);
            }
            // The index is copied into a final local so the click listener and the selection
            // subscription each keep this item's own index.
            final int finalI = i;
            final RadioFilterItemView radioItem = (RadioFilterItemView) LayoutInflater.from(context).inflate(R.layout.dynamic_radio_group_item, parentGroup, false);
            radioItem.setItemName(filterName);
            radioItem.setItemSubName(null);
            radioItem.applySize(itemSize);
            radioItem.setSelected(radioGroup.isSelected(finalI));
            radioItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    radioGroup.setSelectedIndex(finalI);
                }
            });

            parentGroup.addView(radioItem);
            // Every item subscribes to the same group event and ignores events naming another
            // index, so a change repaints only the item whose index it carries.
            radioGroup.onItemSelectedStateChanged().subscribe(new SCRATCHObservable.Callback<OptionGroup.ItemSelectedStateChangedEventData>() {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, OptionGroup.ItemSelectedStateChangedEventData eventData) {
                    if (eventData.itemIndex == finalI) {
                        radioItem.setSelected(eventData.newSelectedState);
                    }
                }
            }, UiThreadDispatchQueue.getSharedInstance());
            i++;
        }
    }

    /**
     * Adds a single text view that shows the label of the selected index and opens the choice
     * dialog when tapped.
     */
    private static void createDropDownList(final Context context, LinearLayout group, final MetaViewSingleChoice metaViewSingleChoice, final FragmentManager fm, final Bus bus) {
        final TextView optionValue = (TextView) LayoutInflater.from(context).inflate(R.layout.dynamic_item_dropdown, group, false);
        group.addView(optionValue);
        metaViewSingleChoice.selectedIndex().subscribe(new SCRATCHObservable.Callback<Integer>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, Integer eventData) {
                optionValue.setText(metaViewSingleChoice.getItemLabel(metaViewSingleChoice.getSelectedIndex()));
            }
        }, UiThreadDispatchQueue.getSharedInstance());
        optionValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler registers itself on the bus in its constructor and is created before
                // show, so it is already listening when the dialog posts its result. The dialog
                // gets the group's view id so that result can be matched back to this group.
                new ShowCardAlertDialogFragmentResultHandler(metaViewSingleChoice, bus);
                ShowCardAlertDialogFragment.newInstance(context, metaViewSingleChoice, metaViewSingleChoice.viewId()).show(fm, "");
            }
        });
    }

    /**
     * Each emitted value shows the view when true and hides it when false, applied on the
     * UI-thread queue.
     */
    private static void subscribeViewVisiblityChanged(final View view, SCRATCHObservable<Boolean> isVisible) {
        isVisible.subscribe(new SCRATCHObservable.Callback<Boolean>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, Boolean isVisible) {
                ViewHelper.visbleOrGone(view, isVisible);
            }
        }, UiThreadDispatchQueue.getSharedInstance());
    }


    /**
     * Listens on the bus for one dialog result addressed to its group. The view id captured at
     * construction is the match key; events with another id are ignored and leave the handler
     * registered.
     */
    private static class ShowCardAlertDialogFragmentResultHandler {

        private final Bus bus;
        private MetaViewSingleChoice radioGroup;
        private Serializable messageId;

        public ShowCardAlertDialogFragmentResultHandler(final MetaViewSingleChoice radioGroup, Bus bus) {
            this.radioGroup = radioGroup;
            this.messageId = radioGroup.viewId();
            this.bus = bus;
            this.bus.register(this);

            // The id must be non-null because onShowCardAlertDialogFragmentResult calls equals on
            // it.
            Validate.notNull(messageId);
        }

        @Subscribe
        public void onShowCardAlertDialogFragmentResult(ShowCardAlertDialogFragmentResultEvent event) {
            if (messageId.equals(event.getEventId())) {
                // A negative index leaves the selection unchanged, but the handler still
                // unregisters, so each handler reacts to at most one matching event.
                if (event.getSelectedIndex() >= 0) {
                    radioGroup.setSelectedIndex(event.getSelectedIndex());
                }
                bus.unregister(this);
            }
        }
    }

    public static class RadioGroup extends MetaSingleChoiceGroupAndroidFactory<MetaRadioGroup> {

        public RadioGroup() {
            super(MetaRadioGroup.class);
        }

        @Override
        protected View createView(Context context, SupportV4MetaViewService metaViewService, MetaRadioGroup item) {
            LinearLayout verticalLayout = createVerticalLayoutWithHeader(context, item);
            createRadioGroupItems(context, verticalLayout, item, fetchObservableValue(item.itemsSize()));
            return verticalLayout;
        }

    }

    public static class DropDownList extends MetaSingleChoiceGroupAndroidFactory<MetaDropDownList> {
        public DropDownList() {
            super(MetaDropDownList.class);
        }

        @Override
        protected View createView(Context context, SupportV4MetaViewService metaViewService, final MetaDropDownList item) {
            LinearLayout verticalLayout = createVerticalLayoutWithHeader(context, item);
            createDropDownList(context, verticalLayout, item, metaViewService.getFragmentManager(), metaViewService.getBus());
            return verticalLayout;
        }
    }


}
