package ca.evtara.fiberemote.dynamic.dialog;

import ca.evtara.fiberemote.dynamic.OptionGroup;

import com.google.j2objc.annotations.ObjectiveCName;

import java.io.Serializable;
import java.util.List;

/**
 * Dialogs are Serializable, so implementations must rebuild their transient state after
 * deserialization.
 */
public interface DynamicDialog extends Serializable
{

    /**
     * @return the title of the dialog
     */
    @ObjectiveCName("title")
    public String getTitle();

    /**
     * @return the summary of the dialog
     */
    @ObjectiveCName("summary")
    public String getSummary();

    /**
     * @return the Option Groups of the dialog
     */
    @ObjectiveCName("options")
    public List<OptionGroup> getOptions();

    /**
     * StreamingQualityDialog reads the choice back by key type with
     * OptionGroupImpl.findAllSelectedKeysOfType.
     */
    @ObjectiveCName("setModifiedOptions:")
    /**
     * Store the new selection for the dialog, allowing implementation to persist the value
     * @param modifiedOptions a list of option group with their current selection status
     */
    public void setModifiedOptions(List<OptionGroup> modifiedOptions);

}
