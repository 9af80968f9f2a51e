/*
 * Extracts the text between the first <subId2> and the first </subId2> in a payload, or returns
 * null.
 */
package ca.evtara.fiberemote.core.authentication;

import com.dralanor.scratch.core.SCRATCHStringUtils;

public class NSISubIdExtractor {

    public static String extractSubIdFromString(String payload)
    {
        String subId = null;
        if (SCRATCHStringUtils.isNotEmpty(payload))
        {
            int startIndex = payload.indexOf("<subId2>");
            // A missing opening tag gives -1 + 8 = 7, which fails the check below. For
            // "a<subId2>42</subId2>", the start is 9, the end is 11 and the result is "42".
            startIndex += "<subId2>".length();
            int endIndex = payload.indexOf("</subId2>");
            // The opening tag must be present and precede the closing tag
            if (startIndex >= "<subId2>".length() && endIndex >= startIndex)
            {
                subId = payload.substring(startIndex, endIndex);
            }
        }
        return subId;
    }
}
