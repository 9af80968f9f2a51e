/*
 * Builds a dialog with one headerless radio group of four streaming qualities, preselecting the
 * one stored in preferences. When setModifiedOptions is called, the first selected
 * StreamingQuality key is written back to that preference. Preferences come from the global
 * service factory and are transient, so readObject runs initialize again to restore them.
 */
package ca.evtara.fiberemote.core.dynamic.dialog;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.dynamic.OptionGroup;
import ca.evtara.fiberemote.core.dynamic.impl.OptionGroupImpl;
import ca.evtara.fiberemote.core.dynamic.impl.RadioGroupImpl;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;
import ca.evtara.fiberemote.core.playback.setting.StreamingQuality;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

public class StreamingQualityDialog implements DynamicDialog {
    private List<OptionGroup> options;
    private transient ApplicationPreferences applicationPreferences;

    public StreamingQualityDialog() {
        initialize();
    }

    private void readObject(ObjectInputStream inputStream) throws IOException, ClassNotFoundException {
        inputStream.defaultReadObject();
        // initialize rebuilds the options list from preferences, replacing the deserialized list,
        // so any selection carried in the stream is dropped.
        this.initialize();
    }

    protected void initialize() {
        this.applicationPreferences = EnvironmentFactory.currentServiceFactory.provideApplicationPreferences();

        this.options = new ArrayList<>();

        RadioGroupImpl<StreamingQuality> radioGroup = new RadioGroupImpl<>(null);
        radioGroup.displayGroupHeaderField = false;
        // The items appear in this order: AUTO, HIGH, MEDIUM, LOW.
        this.addOptionItem(radioGroup, StreamingQuality.AUTO);
        this.addOptionItem(radioGroup, StreamingQuality.HIGH);
        this.addOptionItem(radioGroup, StreamingQuality.MEDIUM);
        this.addOptionItem(radioGroup, StreamingQuality.LOW);
        this.options.add(radioGroup);

        // setSelectedKey can only match keys among items already added, so this must follow the
        // addOptionItem calls; its match result is not checked here.
        StreamingQuality initialStreamingQuality = applicationPreferences.getChoice(FonseApplicationPreferenceKeys.PLAYBACK_SETTINGS_MAX_STREAMING_QUALITY);
        radioGroup.setSelectedKey(initialStreamingQuality);
    }

    @Override
    public String getTitle() {
        return CoreLocalizedStrings.get(CoreLocalizedStrings.SETTINGS_STREAMING_QUALITY_DIALOG_TITLE);
    }

    @Override
    public String getSummary() {
        return CoreLocalizedStrings.get(CoreLocalizedStrings.SETTINGS_STREAMING_QUALITY_DIALOG_SUMMARY);
    }

    @Override
    public List<OptionGroup> getOptions() {
        return this.options;
    }

    private void addOptionItem(RadioGroupImpl radioGroup, StreamingQuality streamingQuality) {
        // Each item's message is computed from the current preferences when the dialog is built,
        // not when it is shown.
        radioGroup.addItemSource(streamingQuality).setMessage(streamingQuality.getSubMessage(applicationPreferences));
    }

    @Override
    public void setModifiedOptions(List<OptionGroup> modifiedOptions) {
        // The search covers every group passed in and keeps the first StreamingQuality key found;
        // if none is selected, the stored preference is left unchanged.
        StreamingQuality streamingQualityOptionItem = SCRATCHCollectionUtils.firstOrNull(OptionGroupImpl.findAllSelectedKeysOfType(StreamingQuality.class, modifiedOptions));
        if (streamingQualityOptionItem != null) {
            applicationPreferences.putChoice(FonseApplicationPreferenceKeys.PLAYBACK_SETTINGS_MAX_STREAMING_QUALITY, streamingQualityOptionItem);
        }
    }
}
