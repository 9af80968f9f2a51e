/*
 * Contract for reading properties and filling string templates from them.
 */
package com.dralanor.itch.core.property;

import java.util.Map;

public interface ItchPropertyResolver {
    Object get(String key);
    String resolve(String template);
    String resolve(String template, Map<String, Object> variables);
}
