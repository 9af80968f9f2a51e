/*
 * Indexes VOD providers by the pair of provider id and sub-provider id, keeps the subscriptions
 * token that came with them, and answers provider, artwork and subscription lookups. Every
 * insertion and every lookup builds its key through VodProviderKey.createNew, so both ids pass
 * through StringUtils.defaultString on each side. Serialization writes the token and then only the
 * provider values. Reading rebuilds each key from the provider's own ids and fills the existing
 * map, so writeExternal and readExternal must keep the same order.
 */
package ca.evtara.fiberemote.vod;

import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.serialization.FonseObjectOutputStreamHelper;
import ca.evtara.fiberemote.core.vod.ProductType;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VodProviderCollection implements Externalizable
{
    /**
     * Final, so readExternal refills this same map rather than replacing it; a second provider
     * with the same key overwrites the first.
     */
    private final Map<VodProviderKey, VodProvider> vodProvidersById = new HashMap<VodProviderKey, VodProvider>();

    private String subscriptionsToken = "";

    public VodProviderCollection()
    {
    }

    /**
     * The token is stored as given, even null, which equals and hashCode both handle.
     */
    public VodProviderCollection(List<? extends VodProvider> vodProviderList, String subscriptionsToken)
    {
        this();

        this.subscriptionsToken = subscriptionsToken;

        for (VodProvider vodProvider : vodProviderList)
        {
            addVodProviderToMap(vodProvider, this.vodProvidersById);
        }
    }

    private void addVodProviderToMap(VodProvider vodProvider, Map<VodProviderKey, VodProvider> map)
    {
        // The key comes from the provider's own ids, which is what lets readExternal rebuild the
        // map from the values alone.
        final VodProviderKey key = VodProviderKey.createNew(vodProvider.getId(), vodProvider.getSubProviderId());
        map.put(key, vodProvider);
    }

    public VodProvider findById(String providerId, String subProviderId)
    {
        VodProvider provider;
        if (providerId == null)
        {
            provider = null;
        }
        else
        {
            final VodProviderKey key = VodProviderKey.createNew(providerId, subProviderId);
            provider = this.vodProvidersById.get(key);
        }
        return provider;
    }

    public List<Artwork> findVodProvidersArtworks(String providerId, String subProviderId, ProductType productType)
    {
        List<Artwork> list = null;
        // TVOD products get null whichever provider is named, and so does an unknown provider, so
        // callers cannot tell the two cases apart.
        if (productType != ProductType.TVOD)
        {
            VodProvider vodProvider = findById(providerId, subProviderId);

            if (vodProvider != null)
            {
                list = vodProvider.getArtworks();
            }
        }
        return list;
    }

    public boolean isSubscribedToProvider(String providerId)
    {
        //we just need to compare the Provider Id, we don't need the sub-provider here
        VodProvider vodProvider = findById(providerId, null);
        // Because the lookup passes a null sub-provider id, only an entry whose sub-provider id
        // normalizes the same way as null can match; a provider that is not found counts as not
        // subscribed.
        return vodProvider != null && vodProvider.isSubscribed();
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (!(o instanceof VodProviderCollection))
        {
            return false;
        }
        final VodProviderCollection that = (VodProviderCollection) o;
        if (subscriptionsToken != null ? !subscriptionsToken.equals(that.subscriptionsToken)
                : that.subscriptionsToken != null)
        {
            return false;
        }
        if (vodProvidersById != null ? !vodProvidersById.equals(that.vodProvidersById) : that.vodProvidersById != null)
        {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode()
    {
        // Combines the map's hash with the token's using the usual 31 multiplier, over the same
        // two fields that equals compares.
        int result = vodProvidersById != null ? vodProvidersById.hashCode() : 0;
        result = 31 * result + (subscriptionsToken != null ? subscriptionsToken.hashCode() : 0);
        return result;
    }

    @Override
    public void writeExternal(final ObjectOutput out) throws IOException
    {
        out.writeObject(subscriptionsToken);

        // Keys are not written; the processor emits only each provider object.
        FonseObjectOutputStreamHelper.writeMap(out, vodProvidersById, new FonseObjectOutputStreamHelper.WriteMapItemProcessor<VodProviderKey, VodProvider>()
        {
            @Override
            public void writeMapItem(ObjectOutput out, VodProviderKey vodProviderKey, VodProvider vodProvider) throws IOException
            {
                out.writeObject(vodProvider);
            }
        });
    }

    @SuppressWarnings("unchecked")
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        subscriptionsToken = (String) in.readObject();

        FonseObjectOutputStreamHelper.readMap(in, new FonseObjectOutputStreamHelper.ReadMapItemProcessor<VodProviderKey, VodProvider>()
        {
            @Override
            public void readMapEntry(ObjectInput in, Map<VodProviderKey, VodProvider> map) throws IOException, ClassNotFoundException
            {
                VodProvider vodProvider = (VodProvider) in.readObject();
                addVodProviderToMap(vodProvider, map);
            }

            @Override
            public Map<VodProviderKey, VodProvider> createMap(int size)
            {
                // Returning the field instead of a new map means entries are added into this
                // instance's map, and providers already in it stay.
                return VodProviderCollection.this.vodProvidersById;
            }
        });
    }

    public String getSubscriptionsToken()
    {
        return subscriptionsToken;
    }

    /**
     * Extending ArrayList gives keys element-wise equals and hashCode, so two keys built from the
     * same two ids match in the HashMap; element order counts, so a provider id and a sub-provider
     * id are never interchangeable.
     */
    private static class VodProviderKey extends ArrayList<String>
    {

        private VodProviderKey()
        {
            super(2);
        }

        public static VodProviderKey createNew(String providerId, String subProviderId)
        {
            final VodProviderKey vodProviderKey = new VodProviderKey();
            vodProviderKey.add(StringUtils.defaultString(providerId));
            vodProviderKey.add(StringUtils.defaultString(subProviderId));
            return vodProviderKey;
        }
    }

	/**
	 * Shared instance with no providers and the default token.
	 */
	public static final VodProviderCollection EMPTY_COLLECTION = new VodProviderCollection();
}
