/*
 * Records a string value under a key; implementations decide where it goes.
 */
package ca.evtara.fiberemote.core;

public interface CrashlyticsAdapter
{
        void setString(String key, String value);
}
