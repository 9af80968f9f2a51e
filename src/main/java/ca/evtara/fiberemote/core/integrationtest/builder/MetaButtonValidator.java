/*
 * Fluent checks on a MetaButton. Each check reads the button's current observable value through
 * SCRATCHObservableUtil.capture and asserts it with IntegrationTestAssert. Both enabled-state
 * checks first require the button to be visible.
 */
package ca.evtara.fiberemote.core.integrationtest.builder;

import ca.evtara.fiberemote.core.dynamic.ui.MetaButton;
import ca.evtara.fiberemote.core.integrationtest.IntegrationTestAssert;

import com.dralanor.scratch.core.event.SCRATCHObservableUtil;

public class MetaButtonValidator extends IntegrationTestValidator
{
    private final MetaButton button;

    public MetaButtonValidator(MetaButton button)
    {
        this.button = button;
    }
    
    public IntegrationTestValidator isDisabled()
    {
        // An invisible button fails here, before its enabled state is compared.
        isVisible();
        IntegrationTestAssert.validateEquals(false, SCRATCHObservableUtil.capture(button.isEnabled()).get(), String.format("Button is enabled: %s", button.viewId()));
        return this;
    }

    public IntegrationTestValidator isEnabled()
    {
        isVisible();
        IntegrationTestAssert.validateEquals(true, SCRATCHObservableUtil.capture(button.isEnabled()).get(), String.format("Button is enabled: %s", button.viewId()));
        return this;
    }
    
    private IntegrationTestValidator isVisible()
    {
        IntegrationTestAssert.validateEquals(true, SCRATCHObservableUtil.capture(button.isVisible()).get(), String.format("Button is visible: %s", button.viewId()));
        return this;
    }
}
