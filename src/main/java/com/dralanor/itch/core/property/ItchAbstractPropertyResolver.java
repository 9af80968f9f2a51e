package com.dralanor.itch.core.property;

import java.util.Collections;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fills "{name}" placeholders in a template. A variable given to resolve wins over the property of
 * the same name from get; a placeholder that neither knows stays in the result as it was.
 * Example: "{ws.baseurl}/api/{tvAccount}" with ws.baseurl = "https://host" and variable
 * tvAccount = 42 gives "https://host/api/42".
 */
public abstract class ItchAbstractPropertyResolver implements ItchPropertyResolver {
    private static final Pattern PLACEHOLDER = Pattern.compile("\\{([^{}]+)\\}");

    @Override
    public String resolve(String template) {
        return resolve(template, Collections.<String, Object>emptyMap());
    }

    @Override
    public String resolve(String template, Map<String, Object> variables) {
        if (template == null) {
            return null;
        }

        Matcher matcher = PLACEHOLDER.matcher(template);
        StringBuffer resolved = new StringBuffer();
        while (matcher.find()) {
            String name = matcher.group(1);
            Object value = variables != null && variables.containsKey(name) ? variables.get(name) : get(name);
            String replacement = value == null ? matcher.group() : String.valueOf(value);
            matcher.appendReplacement(resolved, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(resolved);
        return resolved.toString();
    }
}
