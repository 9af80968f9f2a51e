/*
 * Fluent assertions on a single-choice view. Visibility is checked through Validate. Item keys and
 * the selected key are checked through IntegrationTestAssert, and each message carries the view
 * id.
 */
package ca.evtara.fiberemote.core.integrationtest.builder;

import ca.evtara.fiberemote.core.dynamic.ui.MetaViewSingleChoice;
import ca.evtara.fiberemote.core.integrationtest.IntegrationTestAssert;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHObservableUtil;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.List;

public class MetaRadioGroupValidator extends IntegrationTestValidator
{

    private final MetaViewSingleChoice radioGroup;

    public MetaRadioGroupValidator(MetaViewSingleChoice radioGroup)
    {
        this.radioGroup = radioGroup;
    }
    public MetaRadioGroupValidator isVisible()
    {
        Validate.isTrue(captureIsVisible(), "Radio group is visible: " + radioGroup.viewId());
        return this;
    }
    public IntegrationTestValidator isNotVisible()
    {
        Validate.isTrue(!captureIsVisible(), "Radio group is not visible: " + radioGroup.viewId());
        return this;
    }
    public MetaRadioGroupValidator containsTheseItems(Object ... expectedKeys)
    {
        // The expected keys are compared in the order the caller passed them, against every key
        // the group reports.
        List<Object> expectedKeyList = Arrays.asList(expectedKeys);
        List<Object> allItemKeys = radioGroup.getAllItemKeys(); 
        IntegrationTestAssert.validateListAreEquals(expectedKeyList, allItemKeys, "Radio group: " + radioGroup.viewId());
        return this;
    }
    public MetaRadioGroupValidator selectedKeyIs(Object expectedKey)
    {
        // The selected key is checked only while the section is visible. A hidden group fails here
        // with a message that names the key the test expected.
        Validate.isTrue(captureIsVisible(), MessageFormat.format(
            "Cannot get selected index for RadioGroup because the radio group is not visible.\n" +
            "    RadioGroup: {0}\n" + "    Expected Key: {1}", radioGroup.viewId(), expectedKey));

        IntegrationTestAssert.validateEquals(expectedKey, radioGroup.getSelectedKey(), MessageFormat.format("RadioGroup SelectedKey:\n" +
            "    RadioGroup: {0}", radioGroup.viewId()));
        return this;
    }
    /**
     * Reads the current value of the section-visibility observable. Both the visibility checks and
     * selectedKeyIs depend on it.
     */
    private boolean captureIsVisible()
    {
        return SCRATCHObservableUtil.capture(radioGroup.isSectionVisible()).get();
    }
}
