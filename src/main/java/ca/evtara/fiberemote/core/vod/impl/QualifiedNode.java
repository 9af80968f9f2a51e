/*
 * Exposes a node's string qualifiers, such as the visibilityExpression key that
 * QualifiedNodeVisibilityFilter reads.
 */
package ca.evtara.fiberemote.core.vod.impl;

import java.util.Map;

public interface QualifiedNode {
    Map<String, String> getQualifiers();
}
