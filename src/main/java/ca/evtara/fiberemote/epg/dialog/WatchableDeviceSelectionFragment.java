/*
 * Fragment that lists the paired watchable devices as selectable rows and lets the user make one
 * active or start a new pairing. Outside selection mode it also shows PVR storage usage.
 * newInstance stores three arguments: hidden types, disabled types, and the hidePvrInfo flag that
 * turns on selection mode. onResume registers as the controller's receivers listener and builds
 * the list, and onPause unregisters and cancels the device subscriptions. The device list is
 * rebuilt from scratch on every refresh or availability event, and choices are reported through
 * ReceiverSelectedListener.
 */
package ca.evtara.fiberemote.epg.dialog;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.core.authentication.NetworkStateService;
import ca.evtara.fiberemote.core.authentication.NetworkType;
import ca.evtara.fiberemote.core.pvr.storage.PvrStorageInfo;
import ca.evtara.fiberemote.core.stb.WatchableDevice;
import ca.evtara.fiberemote.core.stb.WatchableDeviceInfo;
import ca.evtara.fiberemote.core.stb.WatchableDeviceType;
import ca.evtara.fiberemote.epg.ReceiversController;
import ca.evtara.fiberemote.epg.view.StbDataUsageView;
import ca.evtara.fiberemote.internal.BaseSupportV4Fragment;

import com.dralanor.scratch.core.event.SCRATCHCancelableManager;
import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

public class WatchableDeviceSelectionFragment extends BaseSupportV4Fragment implements ReceiversController.ReceiversListener {

    @InjectView(R.id.stb_data_usage_view_layout)
    StbDataUsageView stbDataUsageViewLayout;

    @InjectView(R.id.paired_receivers_container)
    LinearLayout pairedReceiversContainer;

    @InjectView(R.id.paired_receivers_section)
    View pairedReceiversSection;

    @InjectView(R.id.select_tv_mobile_error)
    TextView selectTvMobileError;

    @InjectView(R.id.pairing_button)
    Button pairingButton;

    @Inject
    ReceiversController receiversController;

    @Inject
    NetworkStateService networkStateService;

    private OnDialogHeaderSummaryReady summaryReadyEvent;

    private ReceiverSelectedListener receiverSelectedListener;

    private SCRATCHCancelableManager cancelableManager;

    /**
     * Both sets are cast to Serializable, so a Set class that isn't Serializable throws
     * ClassCastException. Neither may be null, since later code calls equals and contains on them.
     */
    public static WatchableDeviceSelectionFragment newInstance(Set<WatchableDeviceType> hiddenTypeFilter,
                                                               Set<WatchableDeviceType> disabledTypeFilter,
                                                               boolean hidePvrInfo) {
        WatchableDeviceSelectionFragment watchableDeviceSelectionFragment = new WatchableDeviceSelectionFragment();
        Bundle args = new Bundle();
        args.putSerializable("typeFilter", (Serializable) hiddenTypeFilter); //don't show receivers of these types
        args.putSerializable("typeFilterDisabled", (Serializable) disabledTypeFilter);
        args.putBoolean("hidePvrInfo", hidePvrInfo);
        watchableDeviceSelectionFragment.setArguments(args);
        return watchableDeviceSelectionFragment;
    }

    @Override
    public String getNewRelicInteractionName() {
        return WatchableDeviceSelectionFragment.class.getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The summary is sent only if the header callback was set before onCreate, and it carries
        // the controller's address.
        registerController(receiversController);
        if (summaryReadyEvent != null) {
            summaryReadyEvent.onSummaryReady(receiversController.getAddress());
        }
        // Created here because onPause and updatePairedStbsLayout both rely on it, and both run
        // after onCreate.
        cancelableManager = new SCRATCHCancelableManager();
    }

    public void setDialogHeaderSummaryCallback(OnDialogHeaderSummaryReady summaryListener) {
        this.summaryReadyEvent = summaryListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_watchable_device_selection_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        // Selection mode hides the storage view for good, because onPvrStorageUpdated also skips
        // updates in that mode.
        if (isInSelectionMode()) {
            stbDataUsageViewLayout.setVisibility(View.GONE);
        }else {
            updateDataUsageLayout(receiversController.getPvrStorageInfo());
        }
    }

    private void setupStbsLayout() {
        // The comparisons use set equality with WatchableDeviceType.handhelds(), so a filter that
        // holds extra types does not match. When it matches, only the error text shows and no rows
        // are built.
        if ((networkStateService.getCurrentNetworkState().getNetworkType() == NetworkType.MOBILE && getDisabledTypesArg().equals(WatchableDeviceType.handhelds())) ||
        getHiddenTypesArg().equals(WatchableDeviceType.handhelds()) ) {
            selectTvMobileError.setVisibility(View.VISIBLE);
            pairedReceiversSection.setVisibility(View.GONE);
        } else {
            selectTvMobileError.setVisibility(View.GONE);
            pairedReceiversSection.setVisibility(View.VISIBLE);
            updatePairedStbsLayout(receiversController.getWatchableDeviceList(),
                    receiversController.getActiveWatchableDevice(), LayoutInflater.from(getActivity()));
        }

        // Pairing is allowed only when the network is connected and is not a mobile network,
        // whatever branch was taken above.
        pairingButton.setEnabled(networkStateService.getCurrentNetworkState().isConnected() && !(networkStateService.getCurrentNetworkState().getNetworkType() == NetworkType.MOBILE));
    }

    private boolean isInSelectionMode() {
        // getArguments is null when the fragment was not built through newInstance, which makes
        // this throw NullPointerException.
        return getArguments().getBoolean("hidePvrInfo");
    }

    @OnClick(R.id.pairing_button)
    public void onPairingBtnClick(){
        if (receiverSelectedListener != null)
            receiverSelectedListener.onNewPairingSelected();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping the listener and the subscriptions while paused keeps them from rebuilding rows
        // in a view that is not on screen. onResume registers again and rebuilds the list.
        receiversController.unregisterReceiversListener(this);
        cancelableManager.cancelAll();
    }

    @Override
    public void onResume() {
        super.onResume();
        receiversController.registerReceiversListener(this);
        // Runs on every resume, so the rows and the pairing button reflect the network state at
        // that moment.
        setupStbsLayout();
    }

    @Override
    public void onPvrStorageUpdated(PvrStorageInfo pvrStorageInfo){
        // Storage updates are dropped in selection mode, matching the hidden view from
        // onViewCreated.
        if (!isInSelectionMode()) {
            updateDataUsageLayout(pvrStorageInfo);
        }
    }

    private Set<WatchableDeviceType> getHiddenTypesArg() {
        return (Set<WatchableDeviceType>) getArguments().getSerializable("typeFilter");
    }

    private Set<WatchableDeviceType> getDisabledTypesArg() {
        return (Set<WatchableDeviceType>) getArguments().getSerializable("typeFilterDisabled");
    }

    private void updatePairedStbsLayout(List<WatchableDevice> watchableDeviceList, WatchableDeviceInfo activeWatchableDeviceInfo, LayoutInflater inflater) {
        // Each rebuild subscribes to every device's observable again, so without this cancel the
        // old subscriptions would pile up. Each availability event would then trigger several
        // rebuilds.
        cancelableManager.cancelAll();
        boolean isFirst = true;
        pairedReceiversContainer.removeAllViews();
        for (WatchableDevice watchableDevice : watchableDeviceList) {
            SCRATCHObservable<WatchableDevice> observable = watchableDevice.getStbService().onPairedStbAvailabilityChanged();
            if (observable != null) {
                // A device whose observable is null still gets a row but will not trigger
                // rebuilds.
                cancelableManager.add(observable.subscribe(onPairedStbAvailabilityChanged()));
            }

            ViewGroup receiverItem = createAReceiverItem(watchableDevice, activeWatchableDeviceInfo, inflater);
            // createAReceiverItem returns null for hidden types, so the separator is hidden on the
            // first row actually shown. For example, if the first device is hidden, the second
            // device's row loses its separator.
            if (receiverItem != null && isFirst) {
                hideSeparator(receiverItem);
                isFirst = false;
            }
        }
    }

    private SCRATCHObservable.Callback<WatchableDevice> onPairedStbAvailabilityChanged() {
        return new SCRATCHObservable.Callback<WatchableDevice>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, WatchableDevice eventData) {
                // Uses the no-argument overload, which reads the device list and active device
                // from the controller again instead of using eventData.
                updatePairedStbsLayout();
            }
        };
    }

    @Override
    public void refreshReceiversStatus() {
        updatePairedStbsLayout();
    }

    private void updatePairedStbsLayout() {
        updatePairedStbsLayout(receiversController.getWatchableDeviceList(), receiversController.getActiveWatchableDevice(),
                LayoutInflater.from(getActivity()));
    }

    private void hideSeparator(ViewGroup viewGroup) {
        ButterKnife.findById(viewGroup, R.id.receiver_item_separator).setVisibility(View.GONE);
    }

    private void updateDataUsageLayout(PvrStorageInfo pvrStorageInfo) {
        // Null info or zero total bytes hides the view rather than showing empty values.
        if (pvrStorageInfo != null && pvrStorageInfo.getTotalBytes() > 0) {
            stbDataUsageViewLayout.setSdRemainingHours(pvrStorageInfo.getSdHoursLeft());
            stbDataUsageViewLayout.setHdRemainingHours(pvrStorageInfo.getHdHoursLeft());
            stbDataUsageViewLayout.setPercentSpaceUsed(pvrStorageInfo.getPercentSpaceUsed());
            stbDataUsageViewLayout.setVisibility(View.VISIBLE);
        } else {
            stbDataUsageViewLayout.setVisibility(View.GONE);
        }
    }

    private ViewGroup createAReceiverItem(final WatchableDevice watchableDevice, WatchableDeviceInfo activeWatchableDeviceInfo, LayoutInflater inflater) {
        ViewGroup receiverItem = null;
        // Devices of a hidden type get no row, and the method returns null for them.
        if (!getHiddenTypesArg().contains(watchableDevice.getWatchableDeviceInfo().getType())) {
            receiverItem = (ViewGroup) inflater.inflate(R.layout.item_epg_settings_stb, pairedReceiversContainer, false);

            // A device is disabled when it is unavailable, or when its type is in the disabled
            // set. The one exception is the active device outside selection mode, which stays
            // enabled so the current choice remains usable; in selection mode that same device is
            // disabled.
            boolean isDeviceDisabled = !watchableDevice.isAvailable() ||
                    (getDisabledTypesArg().contains(watchableDevice.getWatchableDeviceInfo().getType()) &&
                            !(activeWatchableDeviceInfo != null &&
                                    watchableDevice.getWatchableDeviceInfo().getId().equals(activeWatchableDeviceInfo.getId()) &&
                                    !isInSelectionMode()));

            // Special stb name handling based on stb type
            switch (watchableDevice.getWatchableDeviceInfo().getType()){
                case HANDHELD:
                    // This overwrites the name on the device's info object, so the changed name
                    // stays on that object after this row is built.
                    watchableDevice.getWatchableDeviceInfo().setName(getResources().getString(R.string.average_of_all));
                    if(!isDeviceDisabled) {
                        ImageView smartphoneImage = ButterKnife.findById(receiverItem, R.id.smartphone_image);
                        smartphoneImage.setVisibility(View.VISIBLE); //show smartphone on average receiver
                    }
                    break;
            }

            RadioButton receiverRadio = ButterKnife.findById(receiverItem, R.id.radio_btn);

            //PVR is treated as active when no device is active
            boolean isActiveDevice =( activeWatchableDeviceInfo == null
                    && watchableDevice.getWatchableDeviceInfo().getType().equals(WatchableDeviceType.PVR)) ||
                    (activeWatchableDeviceInfo != null &&
                            watchableDevice.getWatchableDeviceInfo().getId().equals(activeWatchableDeviceInfo.getId()));

            // The radio button is hidden in selection mode and on disabled rows, but the row's
            // selected state below is still set from isActiveDevice.
            boolean showRadioBtn = !isInSelectionMode() && !isDeviceDisabled;
            if (showRadioBtn) {
                receiverRadio.setVisibility(View.VISIBLE);
                receiverRadio.setChecked(isActiveDevice);
            } else {
                receiverRadio.setVisibility(View.GONE);
            }
            receiverItem.setSelected(isActiveDevice);

            TextView receiverName = ButterKnife.findById(receiverItem, R.id.receiver_name);
            receiverName.setText(watchableDevice.getWatchableDeviceInfo().getName());

            if (isDeviceDisabled) {
                // Disabled rows only change text color and get no click listener, so tapping them
                // does nothing.
                receiverName.setTextColor(ContextCompat.getColor(getContext() ,R.color.configure_channels_guide_non_selected_device))  ;
            } else {
                receiverItem.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The listener is told before and after the controller switches devices,
                        // and it is checked for null each time.
                        if (receiverSelectedListener != null) {
                            receiverSelectedListener.onWillSelectReceiver();
                        }
                        receiversController.changeActiveDevice(watchableDevice.getWatchableDeviceInfo().getId());
                        if (receiverSelectedListener != null){
                            receiverSelectedListener.onReceiverSelected(watchableDevice.getWatchableDeviceInfo());
                        }
                    }
                });
            }

            ImageView standByIcon = ButterKnife.findById(receiverItem, R.id.stand_by_icon);
            // Handheld rows never show the standby icon, even when isOn is false.
            boolean isDeviceOffStandBy = watchableDevice.getWatchableDeviceInfo().getType() != WatchableDeviceType.HANDHELD && !watchableDevice.isOn();
            if (isDeviceOffStandBy) {
                standByIcon.setVisibility(View.VISIBLE);
            } else {
                standByIcon.setVisibility(View.GONE);
            }

            // The row was inflated with attachToRoot false, so it joins the container only here.
            pairedReceiversContainer.addView(receiverItem);
        }
        return receiverItem;
    }

    /**
     * Set through setOnReceiverSelectedListener, and may stay null; every call site checks for
     * null first.
     */
    public interface ReceiverSelectedListener {
        void onNewPairingSelected();
        void onReceiverSelected(WatchableDeviceInfo watchableDeviceInfo);
        void onWillSelectReceiver();
    }

    public void setOnReceiverSelectedListener(ReceiverSelectedListener receiverSelectedListener) {
        this.receiverSelectedListener = receiverSelectedListener;
    }

    /**
     * Receives the controller's address once, from onCreate.
     */
    public interface OnDialogHeaderSummaryReady {
        void onSummaryReady(String summary);
    }
}
