/*
 * Describes the streaming quality settings dialog: a localized title and summary, plus one radio
 * group whose keys are StreamingQuality values. The preferences store is looked up when the dialog
 * is constructed and again after deserialization, because the field holding it is transient.
 * getOptions reads the stored maximum streaming quality to preselect an item, and
 * setModifiedOptions writes the user's choice back under the same preference key.
 */
package ca.evtara.fiberemote.dynamic.dialog;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.fonse.Environment;
import ca.evtara.fiberemote.dynamic.OptionGroup;
import ca.evtara.fiberemote.dynamic.impl.OptionGroupImpl;
import ca.evtara.fiberemote.dynamic.impl.RadioGroupImpl;
import ca.evtara.fiberemote.playback.setting.StreamingQuality;
import ca.evtara.fiberemote.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.preferences.FonseApplicationPreferenceKeys;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

public class StreamingQualityDialog implements DynamicDialog
{

    private transient ApplicationPreferences applicationPreferences;

    public StreamingQualityDialog()
    {
        initialize();
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();
        initialize();
    }

    protected void initialize()
    {
        applicationPreferences = Environment.currentServiceFactory.provideApplicationPreferences();
    }

    @Override
    public String getTitle()
    {
        return CoreLocalizedStrings.get(CoreLocalizedStrings.SETTINGS_STREAMING_QUALITY_DIALOG_TITLE);
    }

    @Override
    public String getSummary()
    {
        return CoreLocalizedStrings.get(CoreLocalizedStrings.SETTINGS_STREAMING_QUALITY_DIALOG_SUMMARY);
    }

    @Override
    public List<OptionGroup> getOptions()
    {
        List<OptionGroup> options = new ArrayList<OptionGroup>();
        // A new group is built on each call, so a selection made on an earlier result does not
        // carry over. Items are added before selecting because setSelectedKey only searches
        // existing items. If the stored choice matches no item, the group keeps its initial index
        // 0, which is AUTO.
        RadioGroupImpl<StreamingQuality> radioGroup = new RadioGroupImpl<StreamingQuality>(null);
        radioGroup.displayGroupHeader = false;
        addOptionItem(radioGroup, StreamingQuality.AUTO);
        addOptionItem(radioGroup, StreamingQuality.HIGH);
        addOptionItem(radioGroup, StreamingQuality.MEDIUM);
        addOptionItem(radioGroup, StreamingQuality.LOW);
        options.add(radioGroup);
        radioGroup.setSelectedKey(applicationPreferences.getChoice(FonseApplicationPreferenceKeys.PLAYBACK_SETTINGS_MAX_STREAMING_QUALITY));
        return options;
    }

    private void addOptionItem(RadioGroupImpl<StreamingQuality> radioGroup, StreamingQuality streamingQuality)
    {
        radioGroup.addItemSource(streamingQuality)
                .setMessage(streamingQuality.getSubMessage(applicationPreferences));
    }

    @Override
    public void setModifiedOptions(List<OptionGroup> modifiedOptions)
    {
        // Takes the first selected StreamingQuality key across all given groups. If none is
        // selected, the stored preference is left unchanged.
        StreamingQuality streamingQualityOptionItem = SCRATCHCollectionUtils.firstOrNull(
                OptionGroupImpl.findAllSelectedKeysOfType(StreamingQuality.class, modifiedOptions));
        if (streamingQualityOptionItem != null)
        {
            applicationPreferences.putChoice(FonseApplicationPreferenceKeys.PLAYBACK_SETTINGS_MAX_STREAMING_QUALITY, streamingQualityOptionItem);
        }
    }

}
