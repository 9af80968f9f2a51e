/*
 * A mutable favorite-channel value whose equality and hash depend only on the channel id, with
 * null ids handled.
 */
package ca.evtara.fiberemote.core.favorite.operation;

public class ChannelFavoriteImpl implements ChannelFavorite
{
    private String channelId;

    @Override
    public String getChannelId()
    {
        return channelId;
    }

    public void setChannelId(String channelId)
    {
        this.channelId = channelId;
    }

    @Override
    public boolean equals(Object obj)
    {
        boolean result = true;
        // The same reference is equal. Null or a different runtime class is unequal. Otherwise the
        // ids are compared, and two null ids count as equal.
        if (this != obj)
        {
            if (obj == null || getClass() != obj.getClass())
            {
                result = false;
            }
            else
            {
                ChannelFavorite typed = (ChannelFavorite) obj;
                if (getChannelId() != null ? !getChannelId().equals(typed.getChannelId()) : typed.getChannelId() != null)
                {
                    result = false;
                }
            }
        }
        return result;
    }

    @Override
    public int hashCode()
    {
        int result = 0;
        // A null id hashes to 0, which agrees with equals treating two null ids as equal.
        result += (getChannelId() != null ? getChannelId().hashCode() : 0);
        return result;
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("ChannelFavorite{");
        sb.append("channelId=").append(channelId);
        sb.append('}');
        return sb.toString();
    }
}
