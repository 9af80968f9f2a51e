package ca.evtara.fiberemote.core;

/**
 * Interface for providing string.
 */
public interface CoreString
{
    /**
     * @return String
     */
    String getValue();
}
