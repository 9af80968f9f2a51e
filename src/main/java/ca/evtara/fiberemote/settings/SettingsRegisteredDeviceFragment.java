/*
 * Shows the registered devices in a grid and lets one be selected and removed after a
 * parental-control unlock. Two controller observables drive the screen: the devices-info stream
 * switches among the error, empty and list views and fills the adapter, while the header-text
 * stream updates the grid's header. Tapping a device toggles a single selection that slides an
 * action bar in or out. Delete asks for a PIN or credentials or, if already unlocked, shows a
 * confirmation dialog whose positive button removes the device by its udid.
 */
package ca.evtara.fiberemote.settings;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.app.operationQueue.UiThreadDispatchQueue;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsEventPageName;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsEventStaticPageName;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.registereddevices.RegisteredDevice;
import ca.evtara.fiberemote.core.settings.RegisteredDevicesController;
import ca.evtara.fiberemote.internal.BaseAnalyticsAwareLockableFragment;
import ca.evtara.fiberemote.internal.SimpleFonseDialogFragment;
import ca.evtara.fiberemote.parentalcontrol.ParentalControlMode;
import ca.evtara.fiberemote.parentalcontrol.ParentalControlPINStartupAction;
import ca.evtara.fiberemote.parentalcontrol.ParentalControlUnlockManager;
import ca.evtara.fiberemote.parentalcontrol.ParentalControlUnlockManagerImpl;
import ca.evtara.fiberemote.settings.adapters.RegisteredDeviceGridViewAdapter;
import ca.evtara.fiberemote.view.SwipeableEmptyView;

import com.android.photos.views.HeaderGridView;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.List;

import javax.inject.Inject;

public class SettingsRegisteredDeviceFragment extends BaseAnalyticsAwareLockableFragment
{

    /**
     * Created in onCreate; shows the PIN or credentials dialog and reports back through
     * unlockManagerEventListener.
     */
    private ParentalControlUnlockManager parentalControlUnlockManager;

    @Inject RegisteredDevicesController registeredDeviceController;
    @Inject ParentalControlService parentalControlService;
    
    private RegisteredDeviceGridViewAdapter registeredDeviceGridViewAdapter;
    /**
     * Adapter position of the selected device, with header cells excluded; -1 means nothing is
     * selected.
     */
    private int currentSelectedDeviceIndex = -1;

    @InjectView(R.id.fragment_settings_item_container) View registeredDevicesContainer;
    @InjectView(R.id.fragment_registered_device_grid_view) HeaderGridView registeredDeviceGriView;
    @InjectView(R.id.fragment_settings_loading) View loadingProgress;
    @InjectView(R.id.fragment_settings_registered_device_actionbar) LinearLayout actionBar;
    @InjectView(R.id.empty_view) SwipeableEmptyView emptyView;
    @InjectView(R.id.generic_error_view) SwipeableEmptyView errorView;
    /**
     * Not injected, because it lives in the header view inflated in onViewCreated.
     */
    private TextView registeredDeviceHeaderText;

    
    
    /**
     * Holds the view-scoped subscriptions; onDestroyView replaces it with a fresh manager so that
     * a recreated view can subscribe again.
     */
    private SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
    
    public static Fragment newInstance(Context context)
    {
        return SettingsRegisteredDeviceFragment.instantiate(context, SettingsRegisteredDeviceFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_settings_registered_device, container, false);
    }

    @Override
    public String getNewRelicInteractionName()
    {
        return SettingsRegisteredDeviceFragment.class.getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        registerController(registeredDeviceController);
        parentalControlUnlockManager = new ParentalControlUnlockManagerImpl();
        // Built once per fragment, so the adapter and its data outlive a destroyed and recreated
        // view.
        registeredDeviceGridViewAdapter = new RegisteredDeviceGridViewAdapter(getActivity().getApplicationContext());
    }

    @Override
    protected FonseAnalyticsEventPageName getAnalyticsPageName()
    {
        return FonseAnalyticsEventStaticPageName.SETTINGS_REGISTERED_DEVICE;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        final View header = View.inflate(getActivity().getApplicationContext(), R.layout.registered_device_grid_item_header, null);
        registeredDeviceHeaderText = (TextView) header.findViewById(R.id.registered_device_title);
        // The header is added as not selectable. Because a header fills a whole row, item
        // positions in the grid are shifted by header count times column count.
        registeredDeviceGriView.addHeaderView(header, null, false);
        registeredDeviceGriView.setAdapter(registeredDeviceGridViewAdapter);
        registeredDeviceGriView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id)
            {
                // Converts the grid position to an adapter index: with one header and 3 columns, a
                // tap at grid position 5 becomes device index 5 - 3 = 2. A negative result clears
                // the selection.
                setDeviceSelectedState(v, position - (registeredDeviceGriView.getHeaderViewCount() * registeredDeviceGriView.getNumColumns()));
            }
        });
        
        // Both callbacks are delivered on the UI thread queue, so they may touch views directly.
        subscriptionManager.add(registeredDeviceController.registeredDevicesInfo().subscribe(registeredDevicesInfoChanged(), UiThreadDispatchQueue.getSharedInstance()));
        subscriptionManager.add(registeredDeviceController.headerText().subscribe(onHeaderTextChanged(), UiThreadDispatchQueue.getSharedInstance()));
    }

    @Override
    public void onDestroyView()
    {
        // Cancelling before the views are released stops callbacks from reaching views that no
        // longer exist.
        subscriptionManager.cancel();
        subscriptionManager = new SCRATCHSubscriptionManager();
        super.onDestroyView();
    }

    private SCRATCHObservable.Callback<String> onHeaderTextChanged()
    {
        return new SCRATCHObservable.Callback<String>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, String headerText)
            {
                // Relies on onViewCreated having set the header text view before subscribing.
                registeredDeviceHeaderText.setText(headerText);
            }
        };
    }

    private SCRATCHObservable.Callback<SCRATCHObservableStateData<RegisteredDevicesController.RegisteredDevicesInfo>> registeredDevicesInfoChanged()
    {
        return new SCRATCHObservable.Callback<SCRATCHObservableStateData<RegisteredDevicesController.RegisteredDevicesInfo>>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHObservableStateData<RegisteredDevicesController.RegisteredDevicesInfo> registeredDevicesState)
            {
                // Each new state first clears the selection and hides the action bar, since a held
                // index could point at a different device in the new list.
                hideActionBar();
                // Errors take precedence over success; a state that is neither leaves the current
                // views untouched.
                if (registeredDevicesState.hasErrors())
                {
                    showErrorView();
                }
                else if (registeredDevicesState.isSuccess())
                {
                    RegisteredDevicesController.RegisteredDevicesInfo registeredDevicesInfo = registeredDevicesState.getData();
                    List<RegisteredDevice> registeredDevices = registeredDevicesInfo.registeredDevices();
                    // Null and empty lists are treated alike and show the empty view.
                    if(registeredDevices == null || registeredDevices.size() <= 0)
                    {
                        showEmptyView();
                    }
                    else
                    {
                        displayRegisteredDevices(registeredDevices);
                    }
                }
            }
        };
    }

    private void setDeviceSelectedState(View v, int position)
    {
        // Clear old selection
        if (currentSelectedDeviceIndex >= 0)
        {
            // getChildAt indexes only visible children, so the device index is shifted forward by
            // the header cells and back by the first visible position. For example, index 2 with
            // one header, 3 columns and first visible position 3 gives child 2. If that cell is
            // scrolled off, null comes back and nothing is deselected.
            View selectedView = registeredDeviceGriView.getChildAt(currentSelectedDeviceIndex + (registeredDeviceGriView.getHeaderViewCount() * registeredDeviceGriView.getNumColumns()) - registeredDeviceGriView.getFirstVisiblePosition());
            if (selectedView != null)
            {
                selectedView.setSelected(false);
            }
        }
        // Tapping the selected device again, a negative position or a null view all clear the
        // selection; hideActionBar relies on the (null, -1) case.
        if (position < 0 || position == currentSelectedDeviceIndex || v == null)
        {
            displayActionButtons(false);
            currentSelectedDeviceIndex = -1;
        }
        else
        {
            v.setSelected(true);
            displayActionButtons(true);
            currentSelectedDeviceIndex = position;
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Relocks so that deleting a device needs a new unlock after the screen has been paused.
        parentalControlService.lockModifications();
        hideActionBar();
        dismissDialog();
    }

    private void displayRegisteredDevices(List<RegisteredDevice> registeredDevices)
    {
        hideEmptyView();
        hideErrorView();
        registeredDeviceGridViewAdapter.setData(registeredDevices);
    }

    private void displayActionButtons(boolean showActionButtons)
    {
        // Checking visibility first keeps the slide animation from replaying when the bar is
        // already in the wanted state.
        if (showActionButtons && actionBar.getVisibility() == View.GONE)
        {
            Animation bottomUp = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.action_bar_slide_bottom_up);
            actionBar.startAnimation(bottomUp);
            actionBar.setVisibility(View.VISIBLE);
        }
        else if (!showActionButtons && actionBar.getVisibility() == View.VISIBLE)
        {
            Animation bottomDown = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.action_bar_slide_bottom_down);
            actionBar.startAnimation(bottomDown);
            actionBar.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.fragment_settings_registered_device_done)
    void onActionDoneClick()
    {
        hideActionBar();
    }

    private void hideActionBar()
    {
        setDeviceSelectedState(null, -1);
    }

    @OnClick(R.id.fragment_settings_registered_device_delete)
    void onActionDeleteClick()
    {
        // The unlock dialogs need an activity, so a click on a detached fragment is ignored.
        if (getActivity() != null)
        {
            if (!parentalControlService.isUnlockedForModifications())
            {
                // If a parental PIN exists it is asked for; otherwise the credentials dialog is
                // shown in modify mode.
                if(parentalControlService.hasPIN())
                {
                    parentalControlUnlockManager.showPINDialog(getActivity(), ParentalControlPINStartupAction.ENTER_PIN, unlockManagerEventListener);
                }
                else
                {
                    parentalControlUnlockManager.showCredentialsDialog(getActivity(), ParentalControlMode.MODIFY, unlockManagerEventListener);
                }
            }
            else
            {
                // Already unlocked, so go straight to the confirmation dialog.
                removeSelectedDevice();
            }
        }
    }

    @Override
    protected SimpleFonseDialogFragment.Builder onCreateDialog(Bundle bundle)
    {
        // Builds the confirmation dialog that showDialog opens from removeSelectedDevice; only its
        // positive button removes anything.
        return new SimpleFonseDialogFragment.Builder()
                .setTitle(CoreLocalizedStrings.APP_ALERT_REMOVE_DEVICE_TITLE.get())
                .setMessage(CoreLocalizedStrings.APP_ALERT_REMOVE_DEVICE_MESSAGE.get())
                .setPositiveButtonLabel(R.string.ok)
                .setNegativeButtonLabel(CoreLocalizedStrings.APP_BUTTON_CANCEL.get())
                .setListener(new SimpleFonseDialogFragment.SimpleDialogListener()
                {
                    @Override
                    public void onPositiveClick(DialogFragment dialog)
                    {
                        dialog.dismiss();
                        // The index is read when OK is pressed, not when Delete was tapped, so it
                        // reflects the selection at confirmation time; a null item skips the
                        // removal.
                        RegisteredDevice selectedRegisteredDevice = registeredDeviceGridViewAdapter.getItem(currentSelectedDeviceIndex);
                        if (selectedRegisteredDevice != null)
                        {
                            registeredDeviceController.removeRegisteredDevice(selectedRegisteredDevice.getUdid());
                        }
                    }

                    @Override
                    public void onNegativeClick(DialogFragment dialog)
                    {
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel(DialogFragment dialog)
                    {
                    }
                });
    }

    /**
     * Shared by both unlock dialogs. On success it records the unlock on the service before asking
     * for confirmation, so later deletes skip the dialogs until the next onPause; cancel does
     * nothing.
     */
    private final ParentalControlUnlockManager.ParentalControlUnlockManagerEventListener unlockManagerEventListener = new ParentalControlUnlockManager.ParentalControlUnlockManagerEventListener()
    {
        @Override
        public void onUnlockSuccess()
        {
            parentalControlService.unlockForModifications();
            removeSelectedDevice();
        }

        @Override
        public void onUnlockCancel() {}
    };

    /**
     * Only opens the confirmation dialog; the removal itself happens in that dialog's
     * positive-button handler.
     */
    private void removeSelectedDevice()
    {
        showDialog();
    }

    /**
     * The empty and error states both hide the action bar, the loading indicator and the device
     * container, and show just one of the two swipeable views.
     */
    private void showEmptyView()
    {
        displayActionButtons(false);
        loadingProgress.setVisibility(View.GONE);
        registeredDevicesContainer.setVisibility(View.GONE);
        errorView.hide();
        emptyView.show();
    }

    private void hideEmptyView()
    {
        // hideEmptyView and hideErrorView each hide only their own view, which is why
        // displayRegisteredDevices calls both when a list arrives.
        loadingProgress.setVisibility(View.GONE);
        registeredDevicesContainer.setVisibility(View.VISIBLE);
        emptyView.hide();
    }

    private void showErrorView()
    {
        displayActionButtons(false);
        loadingProgress.setVisibility(View.GONE);
        registeredDevicesContainer.setVisibility(View.GONE);
        emptyView.hide();
        errorView.show();
    }

    private void hideErrorView()
    {
        loadingProgress.setVisibility(View.GONE);
        registeredDevicesContainer.setVisibility(View.VISIBLE);
        errorView.hide();
    }

}
