/*
 * Renders one row of a parental-control list: a label plus up to two checkboxes, one per
 * CheckboxGroup, each kept in step with its group. setCheckboxItem hides the container of any null
 * group and, for each group given, sets the label and calls bindCheckBoxState. bindCheckBoxState
 * shows the current state, subscribes to change events delivered on the UI thread, and forwards
 * clicks to the group on a background AsyncTask. The subscriptions belong to the caller's
 * SCRATCHSubscriptionManager, while cancel only detaches the click listeners.
 */
package ca.evtara.fiberemote.parentalcontrol.view;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.app.operationQueue.UiThreadDispatchQueue;
import ca.evtara.fiberemote.core.dynamic.CheckboxGroup;
import ca.evtara.fiberemote.core.dynamic.CheckedState;

import com.dralanor.coffeeshop.crema.concurrent.ThreadUtil;
import com.dralanor.coffeeshop.crema.view.ViewHelper;
import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

public class ParentalControlRowView extends LinearLayout implements SCRATCHCancelable {

    @InjectView(R.id.tv_account_checkbox_container)
    public FrameLayout tvAccountCheckboxContainer;

    @InjectView(R.id.device_checkbox_container)
    public FrameLayout deviceCheckboxContainer;

    @InjectView(R.id.device_checkbox)
    public CheckBox deviceCheckbox;

    @InjectView(R.id.tv_account_checkbox)
    public CheckBox tvAccountCheckbox;

    @InjectView(R.id.row_name)
    public TextView rowName;

    public ParentalControlRowView(Context context)
    {
        this(context, null, 0);
    }

    public ParentalControlRowView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ParentalControlRowView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    private void init()
    {
        setOrientation(HORIZONTAL);
        LayoutInflater.from(getContext()).inflate(R.layout.parental_control_row, this, true);
        ButterKnife.inject(this);
        // Height comes from a dimension resource, so every row gets the same fixed height whatever
        // its content.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.parental_control_fragment_content_unit_height)));
        setBackgroundResource(0);
        // Widens the tappable area of both checkboxes, passing 10.0f to ViewHelper.
        ViewHelper.increaseTouchArea(deviceCheckbox, 10.0f);
        ViewHelper.increaseTouchArea(tvAccountCheckbox, 10.0f);
    }

    public void setCheckboxItem(final CheckboxGroup tvAccountCheckboxGroup,
                                final CheckboxGroup deviceCheckboxGroup,
                                final int rowIndex,
                                final SCRATCHSubscriptionManager subscriptionManager)
    {
        if (tvAccountCheckboxGroup == null)
        {
            tvAccountCheckboxContainer.setVisibility(GONE);
        }
        else
        {
            tvAccountCheckboxContainer.setVisibility(VISIBLE);
            rowName.setText(tvAccountCheckboxGroup.getItemLabel(rowIndex));
            bindCheckBoxState(tvAccountCheckbox, tvAccountCheckboxGroup, rowIndex, subscriptionManager);
        }

        if (deviceCheckboxGroup == null)
        {
            deviceCheckboxContainer.setVisibility(GONE);
        }
        else
        {
            deviceCheckboxContainer.setVisibility(VISIBLE);
            // When both groups are present, this overwrites the TV account label, so rowName shows
            // the device group's label for the same index.
            rowName.setText(deviceCheckboxGroup.getItemLabel(rowIndex));
            bindCheckBoxState(deviceCheckbox, deviceCheckboxGroup, rowIndex, subscriptionManager);
        }
    }

    private void bindCheckBoxState(final CheckBox checkbox,
            final CheckboxGroup checkboxGroup,
            final int checkboxGroupItemIndex,
            final SCRATCHSubscriptionManager subscriptionManager)
    {
        // The checkbox is set from the group's current state before subscribing, so it is correct
        // even if no change event ever arrives.
        updateCheckBoxState(checkboxGroup.checkedStateAtIndex(checkboxGroupItemIndex), checkbox);
        subscriptionManager.add(checkboxGroup.onItemCheckedStateChanged().subscribe(new SCRATCHObservable.Callback<CheckboxGroup.ItemCheckedStateChangedEventData>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, CheckboxGroup.ItemCheckedStateChangedEventData eventData)
            {
                // Each event carries one item index, and this row reacts only to its own; the
                // UI-thread dispatch queue makes updateCheckBoxState run where view changes are
                // allowed.
                if (eventData.itemIndex == checkboxGroupItemIndex)
                {
                    updateCheckBoxState(eventData.newCheckedState, checkbox);
                }
            }
        }, UiThreadDispatchQueue.getSharedInstance()));

        // itemClicked runs off the UI thread in an AsyncTask; the checkbox then follows the group
        // through any change event the group fires, not through the click itself.
        checkbox.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                (new AsyncTask<Void, Void, Void>()
                {
                    @Override
                    protected Void doInBackground(Void... voids)
                    {
                        checkboxGroup.itemClicked(checkboxGroupItemIndex);

                        return null;
                    }
                }).execute();
            }
        });
    }

    private void updateCheckBoxState(CheckedState checkState, CheckBox checkBox)
    {
        // INDETERMINATE and CHECKED both mark the box checked and differ only by button drawable,
        // dash versus tick; UNCHECKED keeps whichever drawable was last set.
        switch (checkState)
        {
            case UNCHECKED:
                checkBox.setChecked(false);
                break;
            case INDETERMINATE:
                checkBox.setChecked(true);
                checkBox.setButtonDrawable(R.drawable.checkbox_dash);
                break;
            case CHECKED:
                checkBox.setChecked(true);
                checkBox.setButtonDrawable(R.drawable.checkbox_tick);
                break;
            default:
                throw new RuntimeException("Unexpected switch value");
        }
    }

    @Override
    public void setEnabled(boolean isEnabled)
    {
        super.setEnabled(isEnabled);
        // Unlike the header view, only these three children are toggled; the two checkbox
        // containers keep their own enabled state.
        deviceCheckbox.setEnabled(isEnabled);
        tvAccountCheckbox.setEnabled(isEnabled);
        rowName.setEnabled(isEnabled);
    }

    public void setDeviceSettingInherited(final boolean isDeviceSettingInherited) {
        // Posts to the UI thread so callers on any thread can use it; the dash drawable marks an
        // inherited device setting and the tick an own setting.
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isDeviceSettingInherited) {
                    deviceCheckbox.setButtonDrawable(R.drawable.checkbox_dash);
                } else {
                    deviceCheckbox.setButtonDrawable(R.drawable.checkbox_tick);
                }
            }
        });
    }

    @Override
    public void cancel()
    {
        // Only click listeners are removed here; the state subscriptions live in the subscription
        // manager passed to setCheckboxItem and are cancelled through it.
        tvAccountCheckbox.setOnClickListener(null);
        deviceCheckbox.setOnClickListener(null);
    }
}
