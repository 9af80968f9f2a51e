/*
 * Lays writable user preferences over the layered lookup and adds key-specific reads plus change
 * notification. Writes go only to the user layer, while reads dispatch on the key's type to
 * backward-compatible, localized or plain lookups. Each added layer reports changes to this
 * object, and preferencesChanged either notifies at once or collapses changes within 250 ms into
 * one notification that also renews dataVersion. doneAddingLayers must run after every layer is
 * added, and setSessionConfiguration after that.
 */
package ca.evtara.fiberemote.core.preferences;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.card.impl.SerializableStandIn;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;

import com.dralanor.scratch.core.SCRATCHObjectUtils;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.dralanor.scratch.core.timer.SCRATCHTimerCallback;

import java.util.ArrayList;

public class FonseApplicationPreferences extends CompositeApplicationPreferences implements ApplicationPreferenceStoreLayer.OnPreferenceStoreLayerValueChangedListener, ApplicationPreferences {

    private final SCRATCHObservableImpl<ApplicationPreferences> onPreferencesChanged = new SCRATCHObservableImpl<ApplicationPreferences>(true);
    private final ArrayList<TvServiceAwareApplicationPreferenceStoreLayer> tvServiceAwareApplicationPreferenceStoreLayers = new ArrayList<TvServiceAwareApplicationPreferenceStoreLayer>();
    private final UpdatableApplicationPreferenceStoreLayer userPreferencesLayer;
    private final SerializableStandIn<ApplicationPreferences> standIn;
    private SCRATCHTimer preferencesChangedThrottleTimer;
    private TokenResolver tokenResolver;
    /**
     * An arbitrary number that is replaced before each change notification, so callers can compare
     * it with a value they saved earlier to detect a change.
     */
    private long dataVersion = new Object().hashCode();
    /**
     * Throttling needs a timer from the current environment, so it starts on only when an
     * environment exists.
     */
    private boolean throttleOnPreferencesChanged = EnvironmentFactory.currentEnvironment != null;

    public FonseApplicationPreferences(SerializableStandIn<ApplicationPreferences> standIn, UpdatableApplicationPreferenceStoreLayer applicationPreferenceStoreLayer) {
        Validate.notNull(standIn);
        Validate.notNull(applicationPreferenceStoreLayer);
        this.userPreferencesLayer = applicationPreferenceStoreLayer;
        // Inserted at index 0, above the defaults layer that the superclass constructor added.
        addTopLayer(userPreferencesLayer);
        this.standIn = standIn;
    }

    @SuppressWarnings("unused")
    protected Object writeReplace() {
        return standIn;
    }

    public void setTokenResolver(TokenResolver tokenResolver) {
        this.tokenResolver = tokenResolver;
    }

    public void addCustomLayer(ApplicationPreferenceStoreLayer customLayer) {
        Validate.notNull(customLayer);
        // Position 1 places the custom layer just below whatever sits at index 0. That is the user
        // layer until doneAddingLayers puts copies on top, so custom layers override earlier
        // custom layers and the defaults, but not user values.
        addLayer(1, customLayer);
    }

    @Override
    public void putInt(IntegerApplicationPreferenceKey pref, int value) {
        userPreferencesLayer.putInt(pref, value);
    }

    @Override
    public void putBoolean(BooleanApplicationPreferenceKey pref, boolean value) {
        userPreferencesLayer.putBoolean(pref, value);
    }

    @Override
    public void putString(StringApplicationPreferenceKey pref, String value) {
        userPreferencesLayer.putString(pref, value);
    }

    @Override
    public <T extends Enum> void putChoice(EnumApplicationPreferenceKey<T> pref, T value) {
        // Stores name() under the key's string form. A null choice stores null.
        userPreferencesLayer.putString(pref.getStringPrefKey(), value == null ? null : value.name());
    }

    @Override
    public String getString(StringApplicationPreferenceKey pref) {
        // Each cast picks the matching private overload at compile time. Backward-compatible keys
        // are checked before localized ones.
        if (pref instanceof BackwardCompatibleStringApplicationPreferenceKey) {
            return getString((BackwardCompatibleStringApplicationPreferenceKey) pref);
        } else if (pref instanceof LocalizedStringApplicationPreferenceKey) {
            return getString((LocalizedStringApplicationPreferenceKey) pref);
        } else {
            return super.getString(pref);
        }
    }

    private String getString(BackwardCompatibleStringApplicationPreferenceKey pref) {
        // Example: if the older key still reads its default (say "") through every layer, the main
        // key's value is returned; any other stored value wins. Both reads use the plain layered
        // lookup.
        String value = super.getString((pref).getBackwardCompatibilityKey());
        if (SCRATCHObjectUtils.nullSafeObjectEquals(value, pref.getBackwardCompatibilityKey().getDefaultValue())) {
            value = super.getString(pref.getMainKey());
        }
        return value;
    }

    private String getString(LocalizedStringApplicationPreferenceKey pref) {
        String result;
        // Goes through this class's getString, so the French and English keys can themselves be
        // backward-compatible or localized.
        if (CoreLocalizedStrings.getCurrentLanguage() == CoreLocalizedStrings.Language.FRENCH) {
            result = getString(pref.getFrenchKey());
        } else {
            result = getString(pref.getEnglishKey());
        }

        // Token replacement applies only to localized strings and only after a resolver has been
        // set.
        if (tokenResolver != null) {
            result = tokenResolver.replaceTokens(result);
        }
        return result;
    }

    @Override
    public boolean getBoolean(BooleanApplicationPreferenceKey pref) {
        if (pref instanceof BackwardCompatibleBooleanApplicationPreferenceKey) {
            return getBoolean((BackwardCompatibleBooleanApplicationPreferenceKey) pref);
        } else {
            return super.getBoolean(pref);
        }
    }

    private boolean getBoolean(BackwardCompatibleBooleanApplicationPreferenceKey pref) {
        // Example: if the older key's default is false and it reads false, the main key decides;
        // if it reads true, true is returned. The superclass lookup throws if no layer answers.
        boolean value = super.getBoolean(pref.getBackwardCompatibilityKey());
        if (SCRATCHObjectUtils.nullSafeObjectEquals(value, pref.getBackwardCompatibilityKey().getDefaultValue())) {
            value = super.getBoolean(pref.getMainKey());
        }
        return value;
    }

    @Override
    public int getInt(IntegerApplicationPreferenceKey pref) {
        if (pref instanceof LocalizedIntegerApplicationPreferenceKey) {
            return getInt((LocalizedIntegerApplicationPreferenceKey) pref);
        } else {
            return super.getInt(pref);
        }
    }

    /**
     * Chooses the French or English key by the current language, like localized strings, but
     * without token replacement.
     */
    private int getInt(LocalizedIntegerApplicationPreferenceKey pref) {
        if (CoreLocalizedStrings.getCurrentLanguage() == CoreLocalizedStrings.Language.FRENCH) {
            return getInt(pref.getFrenchKey());
        } else {
            return getInt(pref.getEnglishKey());
        }
    }

    @Override
    public SCRATCHObservable<ApplicationPreferences> onPreferenceChanged() {
        return onPreferencesChanged;
    }

    @Override
    public long dataVersion() {
        return dataVersion;
    }

    @Override
    protected void addLayer(int position, ApplicationPreferenceStoreLayer layer) {
        super.addLayer(position, layer);
        // Each added layer reports its changes here. That includes the defaults layer, because the
        // superclass constructor's addTopLayer dispatches to this override.
        layer.registerOnPreferenceChangeListener(this);
    }

    @Override
    public void onApplicationPreferencesStoreLayerValuesChanged(ApplicationPreferenceStoreLayer sender) {
        preferencesChanged();
    }

    public void setThrottleOnPreferencesChanged(boolean throttleOnPreferencesChanged) {
        this.throttleOnPreferencesChanged = throttleOnPreferencesChanged;
        // Turning throttling off while a timer is pending cancels the timer and sends the pending
        // notification right away, so that change is not lost.
        if (preferencesChangedThrottleTimer != null && !throttleOnPreferencesChanged) {
            preferencesChangedThrottleTimer.cancel();
            preferencesChangedThrottleTimerCallback();
        }
    }

    //Collapse notifications if all of the sudden all of the listener were notified at the same time
    //We don't want to notify every time
    private synchronized void preferencesChanged() {
        // While a timer is pending, further changes are dropped because the pending notification
        // covers them. Example: three layer changes within 250 ms produce one notification.
        if (preferencesChangedThrottleTimer == null) {
            if (throttleOnPreferencesChanged) {
                // Requires EnvironmentFactory.currentEnvironment to be set whenever throttling is
                // on.
                preferencesChangedThrottleTimer = EnvironmentFactory.currentEnvironment.provideTimerFactory().createNew();
                preferencesChangedThrottleTimer.schedule(new SCRATCHTimerCallback() {
                    @Override
                    public void onTimeCompletion() {
                        preferencesChangedThrottleTimerCallback();
                    }
                }, 250);
            } else {
                // Unthrottled changes notify at once on the calling thread; the timer field stays
                // null.
                preferencesChangedThrottleTimerCallback();
            }
        }
    }

    private synchronized void preferencesChangedThrottleTimerCallback() {
        // The version is renewed before observers run, so they read the new value. The timer is
        // cleared last, which reopens the gate for the next change.
        dataVersion = new Object().hashCode();
        onPreferencesChanged.notifyEvent(this);
        preferencesChangedThrottleTimer = null;
    }

    /**
     * Puts a TvServiceAwareApplicationPreferenceStoreLayer duplicate of every non-default layer on top of the layers.
     */
    public void doneAddingLayers() {
        addTvServiceLayerDuplicatesOnTop();
    }

    /**
     * Copies from an earlier call are detached from this listener and forgotten before new ones
     * are made.
     */
    private void addTvServiceLayerDuplicatesOnTop() {
        for (TvServiceAwareApplicationPreferenceStoreLayer tvServiceAwareApplicationPreferenceStoreLayer : tvServiceAwareApplicationPreferenceStoreLayers) {
            tvServiceAwareApplicationPreferenceStoreLayer.unregisterOnPreferenceChangeListener(this);
        }
        tvServiceAwareApplicationPreferenceStoreLayers.clear();
        // Wraps every layer except the default one, in current lookup order.
        for (ApplicationPreferenceStoreLayer storeLayer : storeLayers) {
            if (!(storeLayer instanceof DefaultValueApplicationPreferenceStoreLayer)) {
                TvServiceAwareApplicationPreferenceStoreLayer tvServiceAwareApplicationPreferenceStoreLayer = new TvServiceAwareApplicationPreferenceStoreLayer(
                        storeLayer);
                tvServiceAwareApplicationPreferenceStoreLayer.registerOnPreferenceChangeListener(this);
                tvServiceAwareApplicationPreferenceStoreLayers.add(tvServiceAwareApplicationPreferenceStoreLayer);
            }
        }
        // Inserting at index 0 from the last copy to the first keeps the copies in their
        // originals' order, all above them. Example: [user, custom, defaults] becomes [tv(user),
        // tv(custom), user, custom, defaults].
        for (int index = tvServiceAwareApplicationPreferenceStoreLayers.size() - 1; index >= 0; index--) {
            addLayer(0, tvServiceAwareApplicationPreferenceStoreLayers.get(index));
        }
    }

    public void setSessionConfiguration(SessionConfiguration newSessionConfiguration) {
        // Only copies made by the latest doneAddingLayers receive the master account's TV service
        // key, so that call must come first.
        String tvServiceKey = newSessionConfiguration.getMasterTvAccount().getTvService().getKey();
        for (TvServiceAwareApplicationPreferenceStoreLayer tvServiceAwareApplicationPreferenceStoreLayer : tvServiceAwareApplicationPreferenceStoreLayers) {
            tvServiceAwareApplicationPreferenceStoreLayer.setTvServiceKey(tvServiceKey);
        }
    }
}
