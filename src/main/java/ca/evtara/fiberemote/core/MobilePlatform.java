/*
 * Lists the two supported mobile platforms, each exposing a display key string through getKey.
 */
package ca.evtara.fiberemote.core;

import ca.evtara.fiberemote.core.epg.entity.KeyType;

public enum MobilePlatform implements KeyType
{
    IOS("iOS"),
    ANDROID("Android");

    private final String key;

    private MobilePlatform(String key)
    {
        this.key = key;
    }

    @Override
    public String getKey()
    {
        return key;
    }
}
