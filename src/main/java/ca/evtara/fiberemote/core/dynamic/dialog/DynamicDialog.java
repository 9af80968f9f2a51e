/*
 * Serializable dialog contract: a title, a summary and option groups to display, plus a method
 * that takes back the edited groups.
 */
package ca.evtara.fiberemote.core.dynamic.dialog;

import ca.evtara.fiberemote.core.dynamic.OptionGroup;

import java.io.Serializable;
import java.util.List;

public interface DynamicDialog extends Serializable {

    String getTitle();

    String getSummary();

    List<OptionGroup> getOptions();

    void setModifiedOptions(List<OptionGroup> modifiedOptionList);

}
