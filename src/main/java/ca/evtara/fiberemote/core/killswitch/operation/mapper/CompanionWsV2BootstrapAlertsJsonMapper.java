/*
 * Turns a bootstrap alert JSON document into a BootstrapAlertInfo holding a dismiss action, a
 * message and a list of buttons. Fields that carry text are read under a name with a language
 * suffix: the current language key, with its first letter capitalized, is appended to the base
 * field name. A null root node, or a document with no "buttons" array, gives null instead of an
 * alert.
 */
package ca.evtara.fiberemote.core.killswitch.operation.mapper;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.json.map.NScreenJsonMapperImpl;
import ca.evtara.fiberemote.core.killswitch.BootstrapAlertButton;
import ca.evtara.fiberemote.core.killswitch.BootstrapAlertButtonImpl;
import ca.evtara.fiberemote.core.killswitch.BootstrapAlertButtonType;
import ca.evtara.fiberemote.core.killswitch.BootstrapAlertDismissAction;
import ca.evtara.fiberemote.core.killswitch.BootstrapAlertInfo;
import ca.evtara.fiberemote.core.killswitch.impl.BootstrapAlertInfoImpl;

import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;

import java.util.ArrayList;
import java.util.List;

public class CompanionWsV2BootstrapAlertsJsonMapper extends NScreenJsonMapperImpl<BootstrapAlertInfo>
{

    @Override
    public BootstrapAlertInfo mapObject(SCRATCHJsonRootNode jsonRootNode)
    {
        // override to describe that we can return null
        return jsonRootNode != null ? super.mapObject(jsonRootNode) : null;
    }

    @Override
    protected BootstrapAlertInfo doMapObject(SCRATCHJsonNode rootNode)
    {
        // The suffix comes from the current language key with its first letter capitalized; a key
        // "fr" would become "Fr" and select fields such as "messageFr" and "labelFr".
        String language = StringUtils.capitalizeFirstLetter(CoreLocalizedStrings.getCurrentLanguage().getKey());
        BootstrapAlertDismissAction dismiss = BootstrapAlertDismissAction.mapValue(rootNode.getString("dismiss"));
        String message = rootNode.getString("message" + language);

        // A missing "buttons" array leaves bootstrapAlertInfo null, so the whole alert maps to
        // null even when dismiss and message are present.
        SCRATCHJsonArray jsonButtons = rootNode.getJsonArray("buttons");
        BootstrapAlertInfoImpl bootstrapAlertInfo = null;
        if (jsonButtons != null)
        {
            // The list is pre-sized to the array length and keeps the JSON order; an empty array
            // yields an alert with no buttons.
            List<BootstrapAlertButton> buttonList = new ArrayList<BootstrapAlertButton>(jsonButtons.size());
            for (int i = 0; i < jsonButtons.size(); ++i)
            {
                SCRATCHJsonNode jsonNode = jsonButtons.getNode(i);
                // Each button takes its type from "type", its target from "url" and its text from
                // the language-specific label field.
                buttonList.add(new BootstrapAlertButtonImpl(
                        BootstrapAlertButtonType.mapValue(jsonNode.getString("type")),
                        jsonNode.getString("url"), jsonNode.getString("label" + language)));
            }
            bootstrapAlertInfo = new BootstrapAlertInfoImpl(dismiss, message, buttonList);
        }
        return bootstrapAlertInfo;
    }

}
