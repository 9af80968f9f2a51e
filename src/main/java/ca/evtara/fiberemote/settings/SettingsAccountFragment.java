/*
 * Account settings screen. It shows the active TV account number with the number in bold. It
 * offers a cellular streaming switch that asks for confirmation before turning on, and a clear
 * watch history button whose confirmation dialog comes from the account settings controller. Two
 * more buttons open the account web page and the streaming quality dialog. onResume subscribes to
 * the dialog, account and cellular streams and attaches both settings objects, and onPause undoes
 * all of this.
 */
package ca.evtara.fiberemote.settings;

import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.app.operationQueue.UiThreadDispatchQueue;
import ca.evtara.fiberemote.authentication.AuthenticationController;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.MutableBoolean;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsEventPageName;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsEventStaticPageName;
import ca.evtara.fiberemote.core.authentication.TvAccount;
import ca.evtara.fiberemote.core.dynamic.ui.MetaButton;
import ca.evtara.fiberemote.core.dynamic.ui.MetaConfirmationDialog;
import ca.evtara.fiberemote.core.playback.setting.NetworkPlaybackSettings;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;
import ca.evtara.fiberemote.core.settings.AccountSettingsController;
import ca.evtara.fiberemote.internal.BaseAnalyticsAwareFragment;
import ca.evtara.fiberemote.internal.SimpleFonseDialogFragment;

import com.dralanor.coffeeshop.crema.concurrent.ThreadUtil;
import com.dralanor.coffeeshop.crema.util.IntentUtil;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableUtil;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import javax.inject.Inject;

public class SettingsAccountFragment extends BaseAnalyticsAwareFragment
{
    @InjectView(R.id.textview_tv_account_number)
    TextView tvAccountNumberTextView;
    @InjectView(R.id.switch_data_streaming)
    Switch streamingSwitch;
    @InjectView(R.id.button_clear_watch_history)
    Button clearHistoryButton;
    @InjectView(R.id.section_account_data)
    View accountDataSection;

    @Inject
    AccountSettingsController accountSettingsController;
    @Inject
    AuthenticationController authenticationController;
    @Inject
    NetworkPlaybackSettings networkPlaybackSettings;
    
    /**
     * Holds the subscriptions made in onResume; onPause cancels it and installs a new one, so each
     * resume starts from an empty manager.
     */
    private SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
    /**
     * The last watch history dialog shown, kept so onPause can dismiss it; each new dialog event
     * overwrites it.
     */
    private SimpleFonseDialogFragment watchHistoryDialog;

    public static Fragment newInstance(Context context)
    {
        return Fragment.instantiate(context, SettingsAccountFragment.class.getName());
    }

    @Override
    public String getNewRelicInteractionName() {
        return SettingsAccountFragment.class.getSimpleName();
    }

    @Override
    protected FonseAnalyticsEventPageName getAnalyticsPageName()
    {
        return FonseAnalyticsEventStaticPageName.SETTINGS_ACCOUNT;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Done once per creation, unlike the settings objects, which are attached and detached in
        // every resume and pause.
        this.registerController(authenticationController);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        final View view = inflater.inflate(R.layout.fragment_settings_accounts, container, false);
        return view;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        setupClearHistoryButton();
    }

    private void setupClearHistoryButton()
    {
        // The text is read once through capture(...).get(), so later changes to the meta button's
        // text do not reach this Button.
        final MetaButton clearWatchHistoryButton = accountSettingsController.getClearWatchHistoryButton();
        clearHistoryButton.setText(SCRATCHObservableUtil.capture(clearWatchHistoryButton.text()).get());
        clearHistoryButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                clearWatchHistoryButton.execute();
            }
        });
    }

    @Override
    public void onResume()
    {
        super.onResume();

        updateDataSectionVisibility();

        // Delivered on the UI thread queue because the callback builds and shows a dialog
        // fragment.
        subscriptionManager.add(accountSettingsController.showDialogEvent().subscribe(onShowDialogEvent(), UiThreadDispatchQueue.getSharedInstance()));

        // No dispatch queue is given here, so setTvAccountNumber posts its view update to the UI
        // thread itself.
        subscriptionManager.add(authenticationController.activeTvAccount().subscribe(new SCRATCHObservable.Callback<TvAccount>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, final TvAccount eventData)
            {
                setTvAccountNumber(eventData);
            }
        }));
        // The listener is installed before the stored value is applied, so setChecked runs it when
        // the state changes. With true, the setting is already on and no dialog appears; with
        // false, it writes false back.
        streamingSwitch.setOnCheckedChangeListener(onAllowDataSwitchCheckedChanged());
        changeStreamingState(networkPlaybackSettings.getAllowStreamingOverCellular());

        subscriptionManager.add(networkPlaybackSettings.onAllowStreamingOverCellularValueChange().subscribe(onAllowStreamingOverCellularValueChanged(), UiThreadDispatchQueue.getSharedInstance()));

        // Attached only after every subscription is registered; onPause detaches them in reverse
        // order.
        accountSettingsController.attach();
        networkPlaybackSettings.attach();

    }

    private SCRATCHObservable.Callback<MetaConfirmationDialog> onShowDialogEvent()
    {
        return new SCRATCHObservable.Callback<MetaConfirmationDialog>()
            {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, final MetaConfirmationDialog metaDialog)
            {
                // A null builder, which means the dialog had fewer than two buttons, shows nothing
                // and leaves watchHistoryDialog as it was.
                final SimpleFonseDialogFragment.Builder builder = buildWatchHistoryDialog(metaDialog);
                if (builder != null) {
                    watchHistoryDialog = builder.show(getFragmentManager());
                }
            }
        };
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (watchHistoryDialog != null) {
            // dismissAllowingStateLoss does not throw if the fragment manager has already saved
            // its state.
            watchHistoryDialog.dismissAllowingStateLoss();
        }

        networkPlaybackSettings.detach();
        accountSettingsController.detach();

        subscriptionManager.cancel();
        subscriptionManager = new SCRATCHSubscriptionManager();
    }

    private void updateDataSectionVisibility()
    {
        ConnectivityManager connManager = (ConnectivityManager) getActivity()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getNetworkInfo returns null for TYPE_MOBILE on devices without mobile networking, so a
        // Wi-Fi-only device hides the data section; this tests capability, not whether mobile data
        // is connected.
        NetworkInfo mobileNetworkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        boolean isDeviceHasMobileNetworkCapabilities = (mobileNetworkInfo != null);

        accountDataSection.setVisibility(isDeviceHasMobileNetworkCapabilities ? View.VISIBLE : View.GONE);
    }

    private SCRATCHObservable.Callback<MutableBoolean> onAllowStreamingOverCellularValueChanged()
    {
        return new SCRATCHObservable.Callback<MutableBoolean>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, final MutableBoolean eventData)
            {
                // Only the switch changes here; if its listener fires, the stored setting already
                // holds this value, so true raises no dialog and false writes the same false
                // again.
                changeStreamingState(eventData.getValue());
            }
        };
    }

    private void changeStreamingState(boolean allowStreamingOverCellular)
    {
        // setChecked runs the checked-change listener only when the state actually changes.
        streamingSwitch.setChecked(allowStreamingOverCellular);
    }

    @OnClick(R.id.button_visit_my_bell)
    public void onVisitMyBellButtonClicked()
    {
        IntentUtil.sendBrowserIntent(getActivity(), authenticationController.getStringPreferenceValue(FonseApplicationPreferenceKeys.ACCOUNT_MYBELL_URL));
    }

    private void setTvAccountNumber(TvAccount tvAccount)
    {
        // A null account leaves the current text in place.
        if (tvAccount != null) {
            String tvAccountNumber = tvAccount.getTvAccountId();
            if (tvAccount.isGuest()) {
                tvAccountNumber = CoreLocalizedStrings.APP_TV_ACCOUNT_GUEST.get();
            }
            String text = CoreLocalizedStrings.APP_SETTINGS_MY_ACCOUNT_TV_ACCOUNT_NUMBER_TITLE.getFormatted(tvAccountNumber);
            final SpannableString spanString = new SpannableString(text);
            // Bolds the first occurrence of the number in the formatted title; for example, a
            // 5-character id found at index 12 gives a span from 12 to 17. The title must contain
            // the number, because indexOf would give -1 and setSpan rejects that range.
            spanString.setSpan(new StyleSpan(Typeface.BOLD), text.indexOf(tvAccountNumber), text.indexOf(tvAccountNumber) + tvAccountNumber.length(), 0);
            // Posted to the UI thread because the activeTvAccount subscription in onResume has no
            // UI dispatch queue.
            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tvAccountNumberTextView.setText(spanString);
                }
            });
        }
    }

    @Override
    protected SimpleFonseDialogFragment.Builder onCreateDialog(Bundle bundle)
    {
        // Confirmation for cellular streaming: positive stores true, while negative and cancel
        // store false, which also unchecks the switch that was left checked when the dialog was
        // raised.
        return new SimpleFonseDialogFragment.Builder()
                .setTitle(CoreLocalizedStrings.PLAYBACK_MOBILE_STREAMING_DIALOG_TITLE.get())
                .setMessage(CoreLocalizedStrings.PLAYBACK_MOBILE_STREAMING_DIALOG_TEXT.get())
                .setPositiveButtonLabel(CoreLocalizedStrings.PLAYBACK_MOBILE_STREAMING_DIALOG_POSITIVE_BUTTON_LABEL.get())
                .setNegativeButtonLabel(CoreLocalizedStrings.PLAYBACK_MOBILE_STREAMING_DIALOG_NEGATIVE_BUTTON_LABEL.get())
                .setListener(new SimpleFonseDialogFragment.SimpleDialogListener()
                {
                    @Override
                    public void onPositiveClick(DialogFragment dialog)
                    {
                        setAllowStreamingOverCellular(true);
                        dialog.dismiss();
                    }
                    @Override
                    public void onNegativeClick(DialogFragment dialog)
                    {
                        // Tracing the uncheck: setChecked(false) runs the listener with false,
                        // which stores false and calls setChecked(false) again; that call changes
                        // nothing, so the listener stops.
                        setAllowStreamingOverCellular(false);
                        dialog.dismiss();
                    }
                    @Override
                    public void onCancel(DialogFragment dialog)
                    {
                        setAllowStreamingOverCellular(false);
                        dialog.dismiss();
                    }
                });

    }

    public CompoundButton.OnCheckedChangeListener onAllowDataSwitchCheckedChanged()
    {
        return new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Turning on asks for confirmation only when the stored setting is off, and the
                // switch stays checked until the dialog is answered. Turning off stores false at
                // once, with no dialog.
                if (isChecked)
                {
                    if (!networkPlaybackSettings.getAllowStreamingOverCellular())
                    {
                        showDialog();
                    }
                }
                else
                {
                    setAllowStreamingOverCellular(false);
                }
            }
        };
    }

    /**
     * Stores first and mirrors second, so a listener run by setChecked(true) finds the setting
     * already on and does not raise the dialog again.
     */
    private void setAllowStreamingOverCellular(boolean checked)
    {
        networkPlaybackSettings.setAllowStreamingOverCellular(checked);
        changeStreamingState(checked);
    }

    @OnClick(R.id.button_change_streaming_quality)
    public void onStreamingQualityButtonClick()
    {
        getSectionLoader().showDynamicDialog(networkPlaybackSettings.getStreamingQualityDialog());
    }

    private SimpleFonseDialogFragment.Builder buildWatchHistoryDialog(MetaConfirmationDialog metaDialog)
    {
        // The meta dialog needs at least two buttons. Index 0 becomes the negative action and
        // index 1 the positive one, and any further buttons are ignored. With fewer than two, null
        // is returned.
        if (metaDialog.getButtons().size() < 2)
        {
            return null;
        }
        final MetaButton negativeButton = metaDialog.getButtons().get(0);
        final MetaButton positiveButton = metaDialog.getButtons().get(1);
        return new SimpleFonseDialogFragment.Builder()
        .setTitle(metaDialog.getTitle())
        .setMessage(metaDialog.getMessage())
        .setPositiveButtonLabel(SCRATCHObservableUtil.capture(positiveButton.text()).get())
        .setNegativeButtonLabel(SCRATCHObservableUtil.capture(negativeButton.text()).get())
        .setListener(new SimpleFonseDialogFragment.SimpleDialogListener()
        {
            @Override
            public void onPositiveClick(DialogFragment dialog)
            {
                // Each choice closes the dialog before running the matching meta button's action.
                dialog.dismiss();
                positiveButton.execute();
            }
            @Override
            public void onNegativeClick(DialogFragment dialog)
            {
                dialog.dismiss();
                negativeButton.execute();
            }
            // Cancelling runs neither meta button's action.
            @Override
            public void onCancel(DialogFragment dialog)
            {
            }
        });
    }
}
