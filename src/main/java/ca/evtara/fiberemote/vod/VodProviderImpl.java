/*
 * Carries one VOD provider's ids, display name, artworks and two flags as public fields, exposes
 * them through the VodProvider getters, and writes them to object streams in a fixed order. equals
 * and hashCode cover all six fields. Two instances that differ only in a flag are therefore
 * unequal, and so are VodProviderCollection instances that hold them.
 */
package ca.evtara.fiberemote.vod;

import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.serialization.FonseObjectOutputStreamHelper;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.List;

public class VodProviderImpl implements VodProvider, Externalizable
{
    public String id;
    public String subProviderId;
    public String name;
    public List<Artwork> artworks;
    public boolean isSubscribed;
    public boolean isVodContentPageAvailable;

    @Override
    public String getId()
    {
        return id;
    }

    @Override
    public String getName()
    {
        // Falls back from the name to the sub-provider id to the id, taking the first two only
        // when StringUtils.isNotBlank accepts them; the id is returned unchecked, so a provider
        // with nothing else returns whatever the id holds, even null.
        return StringUtils.isNotBlank(name) ? name : StringUtils.isNotBlank(subProviderId) ? subProviderId : id;
    }

    @Override
    public String getSubProviderId()
    {
        return subProviderId;
    }

    @Override
    public List<Artwork> getArtworks()
    {
        return artworks;
    }

    @Override
    public boolean isSubscribed()
    {
        return isSubscribed;
    }

    @Override
    public boolean isVodContentPageAvailable()
    {
        return isVodContentPageAvailable;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (!(o instanceof VodProviderImpl))
        {
            return false;
        }
        final VodProviderImpl that = (VodProviderImpl) o;
        if (isSubscribed != that.isSubscribed)
        {
            return false;
        }
        if (isVodContentPageAvailable != that.isVodContentPageAvailable)
        {
            return false;
        }
        if (artworks != null ? !artworks.equals(that.artworks) : that.artworks != null)
        {
            return false;
        }
        if (id != null ? !id.equals(that.id) : that.id != null)
        {
            return false;
        }
        if (name != null ? !name.equals(that.name) : that.name != null)
        {
            return false;
        }
        if (subProviderId != null ? !subProviderId.equals(that.subProviderId) : that.subProviderId != null)
        {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode()
    {
        // Built from the same six fields that equals compares, with each boolean counted as 1 or
        // 0, so equal objects hash alike.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (subProviderId != null ? subProviderId.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (artworks != null ? artworks.hashCode() : 0);
        result = 31 * result + (isSubscribed ? 1 : 0);
        result = 31 * result + (isVodContentPageAvailable ? 1 : 0);
        return result;
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
        // The write order is id, sub-provider id, name, artworks, subscribed flag, then
        // content-page flag; readExternal reads in exactly this order, and changing one side
        // breaks streams written by the other.
        out.writeObject(id);
        out.writeObject(subProviderId);
        out.writeObject(name);
        FonseObjectOutputStreamHelper.writeObjectCollection(out, artworks);
        out.writeBoolean(isSubscribed);
        out.writeBoolean(isVodContentPageAvailable);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        id = (String) in.readObject();
        subProviderId = (String) in.readObject();
        name = (String) in.readObject();
        // Artworks are read through the helper that pairs with writeObjectCollection in
        // writeExternal.
        artworks = FonseObjectOutputStreamHelper.readArrayList(in);
        isSubscribed = in.readBoolean();
        isVodContentPageAvailable = in.readBoolean();
    }
}
