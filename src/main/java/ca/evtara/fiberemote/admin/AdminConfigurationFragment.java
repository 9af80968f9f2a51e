/*
 * Admin preference screen. It loads fixed entries from an XML resource, wires click handlers for a
 * test crash, navigation and device info, and builds a section listing every key from
 * FonseApplicationPreferenceKeys with an editor suited to its type. Edits to the XML-backed
 * SharedPreferences arrive in onSharedPreferenceChanged, which copies selected values into the
 * core ApplicationPreferences and then calls updateUi to re-sync the widgets. Dependencies are
 * injected in onAttach, which runs before onCreate reads them. The change listener and toast
 * presenter exist only between onResume and onPause.
 */
package ca.evtara.fiberemote.admin;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.fonse.CoreInitializedEnvironment;
import ca.evtara.fiberemote.core.fonse.Environment;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.BooleanApplicationPreferenceKey;
import ca.evtara.fiberemote.core.preferences.EnumApplicationPreferenceKey;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;
import ca.evtara.fiberemote.core.preferences.IntegerApplicationPreferenceKey;
import ca.evtara.fiberemote.core.preferences.StringApplicationPreferenceKey;
import ca.evtara.fiberemote.core.toast.Toaster;
import ca.evtara.fiberemote.internal.BaseFragmentActivity;
import ca.evtara.fiberemote.managers.AndroidApplicationPreferencesManager;
import ca.evtara.fiberemote.toast.ToastPresenter;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

@SuppressWarnings("PMD.AvoidTrailingComment")
public class AdminConfigurationFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Inject
    EnvironmentNotificationService environmentNotificationService;

    @Inject
    AndroidApplicationPreferencesManager androidApplicationPreferencesManager;

    @Inject
    ApplicationPreferences coreApplicationPreferences;

    @Inject
    CoreInitializedEnvironment coreEnvironment;

    @Inject
    Toaster toaster;

    /**
     * Rebuilt in every onResume and detached in onPause, so it is always bound to the current
     * view.
     */
    private ToastPresenter toastPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first: every findPreference below and inside updateUi looks up entries defined
        // by this XML and would get null otherwise.
        addPreferencesFromResource(R.xml.admin_preferences);

        // updateUi writes through setText and setChecked; running it here, before onResume
        // registers the listener, keeps those writes from reaching onSharedPreferenceChanged.
        updateUi(getPreferenceScreen().getSharedPreferences());

        Preference crashPreference = findPreference("pref_key_crash_button");
        crashPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                triggerCrash();
                return true;
            }
        });

        // This handler, like the integration-test and log handlers, casts the host to
        // AdminConfigurationActivity, so the fragment only works inside that activity.
        Preference routePreference = findPreference("pref_key_routes");
        routePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                ((AdminConfigurationActivity) getActivity()).gotoRoutes();
                return true;
            }
        });

        Preference intPreference = findPreference("pref_key_integration_tests");
        intPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                ((AdminConfigurationActivity) getActivity()).gotoIntegrationTests();
                return true;
            }
        });

        Preference showDeviceInfoPreference = findPreference("pref_key_show_device_info");
        showDeviceInfoPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                showDeviceInfoMessage();
                return true;
            }
        });

        Preference fileSystemDebugPreference = findPreference("pref_key_file_system_debug");
        fileSystemDebugPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent(getActivity(), FileSystemDebugActivity.class);
                startActivity(intent);
                return true;
            }
        });

        Preference logPreference = findPreference("pref_key_logs");
        logPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                ((AdminConfigurationActivity) getActivity()).gotoLogs();
                return true;
            }
        });

        // Built last, after the fixed entries are wired; it empties and refills the configuration
        // sub-screen.
        buildConfigurationPreference();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((BaseFragmentActivity) getActivity()).inject(this);
        // A retained instance survives configuration changes, so onCreate and the dynamic section
        // are not rebuilt on rotation.
        setRetainInstance(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // getView() only returns the view after onCreateView, which is why the presenter is built
        // here and not in onCreate.
        toastPresenter = new ToastPresenter(getActivity(), getView(), toaster);
        toastPresenter.attach();
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        toastPresenter.detach();
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // A new environment choice is flagged as a user override and all session data is purged.
        if (getResources().getString(R.string.pref_key_environment_list).equals(key)) {
            androidApplicationPreferencesManager.setEnvironmentUserOverriden();
            coreEnvironment.purgeAllSessionData();
        }

        if (getResources().getString(R.string.pref_key_epg_channellist_refresh_timer).equals(key)) {

            // The new text is read back from the preference and parsed. For example, "30" stores
            // 30 seconds, while "abc", empty or null text throws NumberFormatException and is only
            // logged, leaving the core value as it was.
            EditTextPreference epgRefreshTimerPref = (EditTextPreference) findPreference(getResources().getString(R.string.pref_key_epg_channellist_refresh_timer));
            try {
                coreApplicationPreferences.putInt(FonseApplicationPreferenceKeys.EPG_CHANNELLIST_REFRESH_INTERVAL_SECONDS, Integer.valueOf(epgRefreshTimerPref.getText()));
            } catch (NumberFormatException e) {
                Log.w(AdminConfigurationFragment.class.getName(), "Invalid refresh timer value", e);
            }

        }

        if ("pref_key_load_fake_recordings".equals(key)) {
            // The true default matches the one in updateUi, so an unset key reads the same in both
            // places.
            boolean fake = sharedPreferences.getBoolean("pref_key_load_fake_recordings", true);
            coreApplicationPreferences.putBoolean(FonseApplicationPreferenceKeys.MOCKDATA_PVR_RECORDING_FAKE_ENABLED, fake);
        }

        // Runs after every key. For example, an invalid refresh-timer text gets overwritten with
        // the stored core interval.
        updateUi(sharedPreferences);
    }

    @SuppressWarnings({"AvoidCatchingNPE", "PMD.AvoidInstanceofChecksInCatchClause"})
    private void updateUi(SharedPreferences sharedPreferences) {
        String prefKeyEnvironmentName = getResources().getString(R.string.pref_key_environment_list);
        String prefKeyEpgRefreshTimer = getResources().getString(R.string.pref_key_epg_channellist_refresh_timer);
        String prefKeyShowNetworkType = getResources().getString(R.string.pref_key_show_network_type);

        // Setup Environment ListPreference
        ListPreference preferenceEnvironment = (ListPreference) findPreference(prefKeyEnvironmentName);
        // Entries and entry values are the same key strings, so the value saved by the list is the
        // environment key itself.
        preferenceEnvironment.setEntries(getEnvironmentKeys());
        preferenceEnvironment.setEntryValues(getEnvironmentKeys());
        // The summary comes from the preferences manager, not from the list's own saved value.
        preferenceEnvironment.setSummary(androidApplicationPreferencesManager.getEnvironment());

        // The text field is refilled from the core preference, so the core value is what the
        // screen shows for the interval.
        int channelListRefreshIntervalInSeconds = coreApplicationPreferences.getInt(FonseApplicationPreferenceKeys.EPG_CHANNELLIST_REFRESH_INTERVAL_SECONDS);
        String secondsStr = Integer.toString(channelListRefreshIntervalInSeconds);

        // Setup EPG Refresh Timer EditTextPreference
        EditTextPreference epgRefreshTimerPref = (EditTextPreference) findPreference(prefKeyEpgRefreshTimer);
        epgRefreshTimerPref.setText(secondsStr);
        epgRefreshTimerPref.setSummary("Current value (seconds): " + secondsStr);

        // Setup fake recordings preference
        SwitchPreference switchPreference = (SwitchPreference) findPreference("pref_key_load_fake_recordings");
        switchPreference.setChecked(sharedPreferences.getBoolean("pref_key_load_fake_recordings", true));

        // Setup show network type
        SwitchPreference showNetworkTypePreference = (SwitchPreference) findPreference(prefKeyShowNetworkType);
        showNetworkTypePreference.setChecked(sharedPreferences.getBoolean(prefKeyShowNetworkType, false));

        // Every refresh also asks the notification service to update, so it follows each change
        // handled above.
        environmentNotificationService.updateNotification();
    }

    @SuppressWarnings("PMD")
    private String[] getEnvironmentKeys() {
        List<String> environmentsKeys = new ArrayList<>();
        // Only keys starting with "MOBILE_", plus "UNIT_TESTS" and "MOCKS", are offered, in the
        // order of Environment.values(); no match gives an empty list.
        for (Environment env : Environment.values()) {
            String key = env.getKey();
            if (key.startsWith("MOBILE_") || key.equals("UNIT_TESTS") || key.equals("MOCKS")) {
                environmentsKeys.add(env.getKey());
            }
        }
        return environmentsKeys.toArray(new String[environmentsKeys.size()]);
    }

    @SuppressWarnings("PMD.AvoidThrowingRawExceptionTypes")
    private void triggerCrash() {
        Crashlytics.log(Log.ERROR, "Debug", "Triggering crash to test crash handler");
        // The Crashlytics log line is written before the throw, so it is recorded ahead of the
        // uncaught exception that ends the app.
        throw new RuntimeException("This is a test crash manually triggered.");
    }

    @SuppressWarnings("UnusedDeclaration")
    private void showDeviceInfoMessage() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = getResources().getDisplayMetrics().density;
        int densityDpi = getResources().getDisplayMetrics().densityDpi;
        // Pixels divided by density give dp; for example, 1920 px at density 3.0 is 640 dp.
        float dpHeight = outMetrics.heightPixels / density;
        float dpWidth = outMetrics.widthPixels / density;

        String message =
                "isTablet=" + getResources().getBoolean(R.bool.util_isTablet) + "\n" +
                        "screenHeightDP=" + dpHeight + "\n" +
                        "screenWidthDP=" + dpWidth + "\n" +
                        "screenDensity=" + density + "\n" +
                        "screenDensityDPI=" + densityDpi;
        // The report goes only through Crashlytics.log and is not shown on screen.
        Crashlytics.log(Log.DEBUG, AdminConfigurationFragment.class.getName(), message);
    }

    private void buildConfigurationPreference() {

        PreferenceScreen configurationScreen = (PreferenceScreen) getPreferenceScreen().findPreference("pref_key_configuration");

        // Clearing first keeps a rebuild from adding duplicate entries.
        configurationScreen.removeAll();

        List<String> keys = FonseApplicationPreferenceKeys.getAllKeys();
        for (final String key : keys) {
            // Each key gets one editor chosen by its declared type; any other type reaches default
            // and gets none.
            switch (FonseApplicationPreferenceKeys.getKeyType(key)) {
                case STRING:
                    final StringApplicationPreferenceKey stringKey = (StringApplicationPreferenceKey) FonseApplicationPreferenceKeys.getKey(key);
                    final String value = coreApplicationPreferences.getString(stringKey);
                    final EditTextPreference editTextPreference = new EditTextPreference(getActivity());
                    editTextPreference.setTitle(key);
                    editTextPreference.setSummary(value);
                    // These preferences have no key, so nothing is stored in SharedPreferences.
                    // The default value set before addPreference seeds the dialog text, and the
                    // change listener is the only path that saves to core preferences.
                    editTextPreference.setDefaultValue(value);
                    editTextPreference.getEditText().setRawInputType(InputType.TYPE_CLASS_TEXT);
                    editTextPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                        @Override
                        public boolean onPreferenceChange(Preference preference, Object newValue) {
                            String newStringValue = String.valueOf(newValue);
                            editTextPreference.setSummary(newStringValue);
                            editTextPreference.setDefaultValue(newStringValue);
                            // Any text, including empty, is stored as entered, and returning true
                            // lets the preference keep it.
                            coreApplicationPreferences.putString(stringKey, newStringValue);
                            return true;
                        }
                    });
                    configurationScreen.addPreference(editTextPreference);
                    break;

                case INT:
                    final IntegerApplicationPreferenceKey intKey = (IntegerApplicationPreferenceKey) FonseApplicationPreferenceKeys.getKey(key);
                    final int currentIntValue = coreApplicationPreferences.getInt(intKey);
                    final EditTextPreference intEditTextPreference = new EditTextPreference(getActivity());
                    intEditTextPreference.setTitle(key);
                    intEditTextPreference.setSummary(String.valueOf(currentIntValue));
                    intEditTextPreference.setDefaultValue(String.valueOf(currentIntValue));
                    intEditTextPreference.getEditText().setRawInputType(InputType.TYPE_CLASS_NUMBER);
                    intEditTextPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                        @Override
                        public boolean onPreferenceChange(Preference preference, Object newValue) {
                            String newIntValue = String.valueOf(newValue);
                            int parsedIntValue;
                            try {
                                // Non-numeric, empty or out-of-range text, for example "12a" or
                                // "3000000000", returns false, so the edit is rejected and nothing
                                // is stored.
                                parsedIntValue = Integer.parseInt(newIntValue);
                            } catch (NumberFormatException e) {
                                return false;
                            }
                            intEditTextPreference.setSummary(String.valueOf(newIntValue));
                            intEditTextPreference.setDefaultValue(String.valueOf(newIntValue));
                            coreApplicationPreferences.putInt(intKey, parsedIntValue);
                            return true;
                        }
                    });
                    configurationScreen.addPreference(intEditTextPreference);
                    break;

                case BOOLEAN:
                    final BooleanApplicationPreferenceKey boolKey = (BooleanApplicationPreferenceKey) FonseApplicationPreferenceKeys.getKey(key);
                    final boolean currentBooleanValue = coreApplicationPreferences.getBoolean(boolKey);
                    final CheckBoxPreference checkBoxPreference = new CheckBoxPreference(getActivity());
                    checkBoxPreference.setTitle(key);
                    checkBoxPreference.setChecked(currentBooleanValue);
                    checkBoxPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                        @Override
                        public boolean onPreferenceChange(Preference preference, Object newValue) {
                            // CheckBoxPreference passes its new state as a Boolean, so the cast
                            // unboxes it directly.
                            boolean boolValue = (Boolean) newValue;
                            coreApplicationPreferences.putBoolean(boolKey, boolValue);
                            return true;
                        }
                    });
                    configurationScreen.addPreference(checkBoxPreference);
                    break;

                case ENUM:
                    final EnumApplicationPreferenceKey enumKey = (EnumApplicationPreferenceKey) FonseApplicationPreferenceKeys.getKey(key);
                    // The enum is edited as text under a string key with the same name. Its
                    // default is the enum default passed through StringUtils.toStringOrDefault
                    // with an empty fallback, and the text written back is not checked against the
                    // enum's constants.
                    final StringApplicationPreferenceKey enumTextKey = new StringApplicationPreferenceKey(enumKey.getKey(), StringUtils.toStringOrDefault(enumKey.getDefaultValue(), ""));
                    final String currentEnumText = coreApplicationPreferences.getString(enumTextKey);
                    final EditTextPreference enumEditTextPreference = new EditTextPreference(getActivity());
                    enumEditTextPreference.setTitle(key);
                    enumEditTextPreference.setSummary(currentEnumText);
                    enumEditTextPreference.setDefaultValue(currentEnumText);
                    enumEditTextPreference.getEditText().setRawInputType(InputType.TYPE_CLASS_TEXT);
                    enumEditTextPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                        @Override
                        public boolean onPreferenceChange(Preference preference, Object newValue) {
                            String newStringValue = String.valueOf(newValue);
                            enumEditTextPreference.setSummary(newStringValue);
                            enumEditTextPreference.setDefaultValue(newStringValue);
                            // Writes go through the same string key used for reading, so the next
                            // rebuild shows the saved text.
                            coreApplicationPreferences.putString(enumTextKey, newStringValue);
                            return true;
                        }
                    });
                    configurationScreen.addPreference(enumEditTextPreference);
                    break;
                default:
                    // Do nothing
            }
        }

    }

}
