/*
 * Contract for nodes that expose qualifiers as a map of string keys to string values.
 */
package ca.evtara.fiberemote.vod.impl;

import java.util.Map;

public interface QualifiedNode
{
    public Map<String, String> getQualifiers();
}
