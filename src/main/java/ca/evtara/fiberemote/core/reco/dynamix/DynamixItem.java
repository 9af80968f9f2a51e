/*
 * Common supertype for the payloads an envelope carries; extending Serializable lets them be
 * Java-serialized.
 */
package ca.evtara.fiberemote.core.reco.dynamix;

import java.io.Serializable;

public interface DynamixItem extends Serializable
{
}
