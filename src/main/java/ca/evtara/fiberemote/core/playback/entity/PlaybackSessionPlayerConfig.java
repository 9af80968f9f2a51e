package ca.evtara.fiberemote.core.playback.entity;

import com.dralanor.scratch.core.entity.SCRATCHKeyType;

import java.io.Serializable;

public interface PlaybackSessionPlayerConfig extends Serializable
{
    Type getType();
    String getCytetorMediaId();
    String getPlayToken();
    int getMaxBitRate();
    String getAccUrl();
    String getCdnUrl();
    String getCdnProfile();
    
    public enum Type implements SCRATCHKeyType
    {
        UNKNOWN,
        CYTETOR;
            
        /**
         * The key is the constant's name, so renaming UNKNOWN or CYTETOR changes its key.
         */
        @Override
        public String getKey()
        {
            return name();
        }
    }
}
