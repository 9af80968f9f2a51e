/*
 * Builds Android views for single-choice meta views in two forms: a radio list and a drop-down.
 * Both forms start from a vertical LinearLayout whose visibility follows the section-visible
 * observable and whose first child is a header label. The radio form adds one item per label with
 * 1 dp separators between them. Item clicks write the index into the model, and model selection
 * events update each item's look. The drop-down form shows the currently selected label. On click
 * it opens an alert dialog fragment and registers a one-shot bus handler that applies the chosen
 * index to the model.
 */
package ca.evtara.fiberemote.dynamiccontent.ui.impl;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.card.show.ShowCardAlertDialogFragment;
import ca.evtara.fiberemote.card.show.ShowCardAlertDialogFragmentResultEvent;
import ca.evtara.fiberemote.dynamic.OptionGroup;
import ca.evtara.fiberemote.dynamic.ui.MetaDropDownList;
import ca.evtara.fiberemote.dynamic.ui.MetaRadioGroup;
import ca.evtara.fiberemote.dynamic.ui.MetaViewSingleChoice;
import ca.evtara.fiberemote.dynamiccontent.view.filter.RadioFilterItemView;
import ca.evtara.fiberemote.internal.MetaViewService;

import com.dralanor.coffeeshop.crema.view.ViewHelper;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.io.Serializable;

import org.apache.commons.lang.Validate;

/**
 * Shared helpers are static. The two concrete forms are the nested RadioGroup and DropDownList
 * subclasses.
 */
public abstract class MetaSingleChoiceGroupAndroidFactory<T extends MetaViewSingleChoice> extends MetaViewAndroidFactory<T>
{
    public MetaSingleChoiceGroupAndroidFactory(final Class<T> supportedClass)
    {
        super(supportedClass);
    }

    /**
     * The header title is read once as a plain string, so later title changes are not shown.
     * Visibility, by contrast, keeps following the observable.
     */
    private static LinearLayout createVerticalLayoutWithHeader(final Context context, final MetaViewSingleChoice radioGroup)
    {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        final LinearLayout verticalLayout = new LinearLayout(context);
        verticalLayout.setOrientation(LinearLayout.VERTICAL);
        verticalLayout.setLayoutParams(layoutParams);

        subscribeViewVisiblityChanged(verticalLayout, radioGroup.isSectionVisible());

        createGroupHeader(context, radioGroup.headerTitle(), verticalLayout);
        return verticalLayout;
    }

    private static void createGroupHeader(final Context context, final String headerTitle, final LinearLayout groupView)
    {
        // Inflated against the group with attachToRoot false, so the parent's layout params apply,
        // and the header is then added explicitly as the first child.
        final TextView groupHeader = (TextView) LayoutInflater.from(context).inflate(R.layout.dynamic_radio_streaming_list_title, groupView, false);
        groupHeader.setText(headerTitle);
        groupView.addView(groupHeader);
    }

    /**
     * A separator goes before every item except the first, so n labels give n-1 separators. For
     * example, three labels add item, separator, item, separator, item, which is five children
     * after the header.
     */
    private static void createRadioGroupItems(final Context context, final LinearLayout parentGroup, final MetaViewSingleChoice radioGroup, final MetaRadioGroup.RadioItemSize textSize)
    {
        int index = 0;
        for (final String itemLabel : radioGroup.getAllItemLabels())
        {
            // A final copy of the loop index so the click listener and subscription below can
            // capture it.
            final int finalIndex = index;
            if (index > 0)
            {
                View separator = new View(context);
                separator.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewHelper.dpToPixels(1)));
                separator.setBackgroundColor(context.getResources().getColor(R.color.listSeparation));
                parentGroup.addView(separator);
            }

            final RadioFilterItemView radioItem = (RadioFilterItemView) LayoutInflater.from(context).inflate(R.layout.dynamic_radio_streaming_list_item, parentGroup, false);
            radioItem.setItemName(itemLabel);
            radioItem.setItemSubName(null);
            radioItem.applySize(textSize);
            // Only the initial selection is set here. Later changes come from the selection-state
            // subscription.
            radioItem.setSelected(radioGroup.isSelected(index));
            radioItem.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(final View v)
                {
                    // The click only writes the index into the model. This code updates the item's
                    // selected look through the subscription below.
                    radioGroup.setSelectedIndex(finalIndex);
                }
            });

            parentGroup.addView(radioItem);

            // Every item subscribes to the same event stream and filters by its own index. With n
            // items, each event reaches n callbacks and at most one acts on it.
            radioGroup.onItemSelectedStateChanged().subscribe(new SCRATCHObservable.Callback<OptionGroup.ItemSelectedStateChangedEventData>()
            {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, OptionGroup.ItemSelectedStateChangedEventData eventData)
                {
                    if (eventData.itemIndex == finalIndex)
                    {
                        radioItem.setSelected(eventData.newSelectedState);
                    }
                }
            });
            index++;
        }
    }

    private static void createDropDownList(final Context context, final LinearLayout group, final MetaViewSingleChoice metaViewSingleChoice, final FragmentManager fragmentManager, final Bus bus)
    {
        final TextView optionValue = (TextView) LayoutInflater.from(context).inflate(R.layout.dynamic_radio_streaming_list_header, group, false);
        group.addView(optionValue);
        // The emitted value is ignored, and the current index is read back from the model to pick
        // the label shown.
        metaViewSingleChoice.selectedIndex().subscribe(new SCRATCHObservable.Callback<Integer>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, Integer eventData)
            {
                optionValue.setText(metaViewSingleChoice.getItemLabel(metaViewSingleChoice.getSelectedIndex()));
            }
        });
        optionValue.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Created just before the dialog opens and registered on the bus in its
                // constructor. No reference is kept here, so its bus registration keeps it alive.
                // Every click registers a new handler.
                new ShowCardAlertDialogFragmentResultHandler(metaViewSingleChoice, bus);
                // The meta view's id is passed as the dialog's id, and the handler uses that id to
                // recognise the dialog's result event.
                ShowCardAlertDialogFragment.newInstance(context, metaViewSingleChoice, metaViewSingleChoice.viewId())
                        .show(fragmentManager, "");
            }
        });
    }

    /**
     * Visibility follows every emitted Boolean.
     */
    private static void subscribeViewVisiblityChanged(final View view, final SCRATCHObservable<Boolean> isVisible)
    {
        isVisible.subscribe(new SCRATCHObservable.Callback<Boolean>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, Boolean isVisible)
            {
                ViewHelper.visbleOrGone(view, isVisible);
            }
        });
    }

    public static class RadioGroup extends MetaSingleChoiceGroupAndroidFactory<MetaRadioGroup>
    {
        public RadioGroup()
        {
            super(MetaRadioGroup.class);
        }

        @Override
        protected View createView(final Context context, final MetaViewService metaViewService, final MetaRadioGroup metaRadioGroup)
        {
            final LinearLayout verticalLayout = createVerticalLayoutWithHeader(context, metaRadioGroup);

            // The item size is read once, and the call throws RuntimeException if it cannot be
            // read synchronously. Items are not resized later.
            final MetaRadioGroup.RadioItemSize textSize = fetchObservableValue(metaRadioGroup.itemsSize());
            createRadioGroupItems(context, verticalLayout, metaRadioGroup, textSize);

            return verticalLayout;
        }
    }

    public static class DropDownList extends MetaSingleChoiceGroupAndroidFactory<MetaDropDownList>
    {
        public DropDownList()
        {
            super(MetaDropDownList.class);
        }

        @Override
        protected View createView(final Context context, final MetaViewService metaViewService, final MetaDropDownList metaRadioGroup)
        {
            final LinearLayout verticalLayout = createVerticalLayoutWithHeader(context, metaRadioGroup);
            // The fragment manager and bus come from the meta view service, so the dialog and its
            // result handler use the service's instances.
            createDropDownList(context, verticalLayout, metaRadioGroup, metaViewService.getFragmentManager(), metaViewService.getBus());
            return verticalLayout;
        }
    }

    /**
     * Bridges the dialog's bus result back to the model for one dialog showing.
     */
    private static class ShowCardAlertDialogFragmentResultHandler
    {
        private MetaViewSingleChoice radioGroup;
        private Serializable messageId;
        private final Bus bus;

        public ShowCardAlertDialogFragmentResultHandler(final MetaViewSingleChoice radioGroup, final Bus bus)
        {
            this.radioGroup = radioGroup;
            this.messageId = radioGroup.viewId();
            this.bus = bus;
            this.bus.register(this);
            // A null view id fails here with IllegalArgumentException.
            Validate.notNull(messageId);
        }

        /**
         * Otto delivers every posted result event to each registered handler, so events whose id
         * differs from messageId are ignored.
         */
        @Subscribe
        public void onShowCardAlertDialogFragmentResult(final ShowCardAlertDialogFragmentResultEvent event)
        {
            if (messageId.equals(event.getEventId()))
            {
                // A negative index leaves the selection unchanged.
                if (event.getSelectedIndex() >= 0)
                {
                    radioGroup.setSelectedIndex(event.getSelectedIndex());
                }
                // The handler unregisters after the first event with a matching id, whatever its
                // index. Until such an event arrives, it stays registered.
                bus.unregister(this);
            }
        }
    }
}
