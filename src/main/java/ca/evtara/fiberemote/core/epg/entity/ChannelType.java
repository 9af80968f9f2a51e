/*
 * Lists the kinds of channel, each tied to the key string that getKey returns, and supplies a
 * deserializer that turns those keys back into constants.
 */
package ca.evtara.fiberemote.core.epg.entity;

import ca.evtara.fiberemote.core.fonse.ws.mapping.KeyTypeDeserializer;

public enum ChannelType implements KeyType
{
    NONE("none"),
    LIVE( "Live" ),
    PPV( "PPV"),
    PVR("PVR"),
    VOD_PLAYLIST("VodPlaylist"),
    VOD( "VOD" ),
    PROMO( "Promo" ),
    APP( "APP" );

    private final String keyStr;

    ChannelType(String keyStr)
    {
        this.keyStr = keyStr;
    }

    @Override
    public String getKey()
    {
        return keyStr;
    }

    public static class Deserializer extends KeyTypeDeserializer<ChannelType>
    {
        public Deserializer()
        {
            // The base deserializer receives every constant plus LIVE, the same shape as
            // KeyTypeMapper.fromKey's list-and-default arguments.
            super( ChannelType.values(), ChannelType.LIVE );
        }
    }
}
