/*
 * Mutable VodMedia filled through setters, as VodMediaMapper.toObject does. equals and hashCode
 * both use mediaId, platform and type with null-safe comparisons. Two instances with the same
 * three values, nulls included, are therefore equal and hash alike.
 */
package ca.evtara.fiberemote.core.vod;

public class VodMediaImpl implements VodMedia
{
    private String mediaId;
    private Platform platform;
    private Type type;

    @Override
    public String getMediaId()
    {
        return mediaId;
    }

    public void setMediaId(String mediaId)
    {
        this.mediaId = mediaId;
    }

    @Override
    public Platform getPlatform()
    {
        return platform;
    }

    @Override
    public Type getType()
    {
        return type;
    }

    public void setPlatform(Platform platform)
    {
        this.platform = platform;
    }

    public void setType(Type type)
    {
        this.type = type;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        // Because of the getClass check, only another VodMediaImpl can be equal, not a subclass or
        // a different VodMedia implementation.
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        VodMedia that = (VodMedia) o;

        if (getMediaId() != null ? !getMediaId().equals(that.getMediaId()) : that.getMediaId() != null)
        {
            return false;
        }
        if (getPlatform() != null ? !getPlatform().equals(that.getPlatform()) : that.getPlatform() != null)
        {
            return false;
        }
        return getType() != null ? getType().equals(that.getType()) : that.getType() == null;
    }

    @Override
    public int hashCode()
    {
        // Standard 31-multiplier combination of the same three fields that equals compares; each
        // null field contributes 0.
        int result = getMediaId() != null ? getMediaId().hashCode() : 0;
        result = 31 * result + (getPlatform() != null ? getPlatform().hashCode() : 0);
        result = 31 * result + (getType() != null ? getType().hashCode() : 0);
        return result;
    }

    @Override
    public String toString()
    {
        return "VodMedia{" + "mediaId=" + mediaId + ", platform=" + platform + ", type=" + type + '}';
    }
}
