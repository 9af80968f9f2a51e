/*
 * Indexes VOD providers by a composite key of provider id and sub-provider id so they can be
 * looked up, filtered by subscription and serialized together with a subscriptions token. The
 * constructor and readExternal both insert through addVodProviderToMap, so the keying rule lives
 * in one place. Both ids pass through StringUtils.defaultString. A null sub-provider id at lookup
 * therefore produces the same key as a provider stored with a null sub-provider id.
 */
package ca.evtara.fiberemote.core.vod;

import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.serialization.FonseObjectOutputStreamHelper;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VodProviderCollection implements Externalizable
{
    /**
     * Shared instance with no providers and a null token.
     */
    public static final VodProviderCollection EMPTY_COLLECTION = new VodProviderCollection();

    /**
     * Keys are two-string VodProviderKey lists. The map is final, so readExternal fills this same
     * map through createMap.
     */
    private final Map<VodProviderKey, VodProvider> vodProvidersById;
    private String subscriptionsToken;

    public VodProviderCollection()
    {
        this(Collections.<VodProvider>emptyList(), null);
    }

    public VodProviderCollection(List<? extends VodProvider> vodProviderList, String subscriptionsToken)
    {
        this.subscriptionsToken = subscriptionsToken;

        vodProvidersById = new HashMap<VodProviderKey, VodProvider>();
        for (VodProvider vodProvider : vodProviderList)
        {
            addVodProviderToMap(vodProvider, vodProvidersById);
        }
    }

    private void addVodProviderToMap(VodProvider vodProvider, Map<VodProviderKey, VodProvider> map)
    {
        VodProviderKey key = VodProviderKey.createNew(vodProvider.getId(), vodProvider.getSubProviderId());
        // put replaces any provider already under the same key, so for duplicate id pairs the last
        // provider in list order wins.
        map.put(key, vodProvider);
    }

    public VodProvider findById(String providerId, String subProviderId)
    {
        // A null provider id returns null before any key is built, but a null sub-provider id is
        // accepted and keyed through defaultString.
        if (providerId == null)
        {
            return null;
        }

        VodProviderKey key = VodProviderKey.createNew(providerId, subProviderId);

        return vodProvidersById.get(key);
    }

    public List<Artwork> findVodProvidersArtworks(String vodProviderId, String vodSubProviderId, ProductType productType)
    {
        List<Artwork> artworks = null;
        // TVOD products never get provider artworks. The result is null both for TVOD and for an
        // unknown provider.
        if (productType != ProductType.TVOD)
        {
            VodProvider vodProvider = findById(vodProviderId, vodSubProviderId);
            if (vodProvider != null)
            {
                artworks = vodProvider.getArtworks();
            }
        }

        return artworks;
    }

    public boolean isSubscribedToProvider(String providerId)
    {
        // Looks up only the key built with a null sub-provider id. A provider stored only as ("A",
        // "X") makes isSubscribedToProvider("A") return false.
        VodProvider vodProvider = findById(providerId, null);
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

        VodProviderCollection that = (VodProviderCollection) o;

        // Equality covers the token and the map; map equality in turn relies on each VodProvider's
        // equals.
        if (subscriptionsToken != null ? !subscriptionsToken.equals(that.subscriptionsToken) : that.subscriptionsToken != null)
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
        int result = vodProvidersById != null ? vodProvidersById.hashCode() : 0;
        result = 31 * result + (subscriptionsToken != null ? subscriptionsToken.hashCode() : 0);
        return result;
    }

    @Override
    public String toString()
    {
        return "VodProviderCollection{" + "vodProvidersById=" + vodProvidersById + ", subscriptionsToken='" + subscriptionsToken + '\'' + '}';
    }

    @Override
    public void writeExternal(final ObjectOutput out) throws IOException
    {
        // Writes the token first and then the map, and readExternal reads them in that same order.
        out.writeObject(subscriptionsToken);
        FonseObjectOutputStreamHelper.writeMap(out, vodProvidersById, new FonseObjectOutputStreamHelper.WriteMapItemProcessor<VodProviderKey, VodProvider>()
        {
            @Override
            public void writeMapItem(ObjectOutput out, VodProviderKey vodProviderKey, VodProvider vodProvider) throws IOException
            {
                // Only the provider is written for each entry. On read the key is rebuilt from the
                // provider's own ids, so the key need not be stored.
                out.writeObject(vodProvider);
            }
        });
    }

    @Override
    public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException
    {
        subscriptionsToken = (String) objectInput.readObject();
        FonseObjectOutputStreamHelper.readMap(objectInput, new FonseObjectOutputStreamHelper.ReadMapItemProcessor<VodProviderKey, VodProvider>()
        {
            @Override
            public void readMapEntry(ObjectInput objectInput, Map<VodProviderKey, VodProvider> map) throws IOException, ClassNotFoundException
            {
                // Each provider read back is inserted through addVodProviderToMap, so its key is
                // derived exactly as it is at construction.
                VodProvider vodProvider = (VodProvider) objectInput.readObject();
                addVodProviderToMap(vodProvider, map);
            }

            @Override
            public Map<VodProviderKey, VodProvider> createMap(int size)
            {
                // Hands the helper the existing final map instead of a new one, so entries land in
                // vodProvidersById. The size argument is not used.
                return vodProvidersById;
            }
        });
    }

    public List<VodProvider> allProviders()
    {
        // Returns a copy, so callers may modify the list without affecting the collection. Order
        // follows HashMap iteration, not insertion.
        return new ArrayList<VodProvider>(vodProvidersById.values());
    }

    public List<VodProvider> allSubscribedProviders()
    {
        Collection<VodProvider> allVodProviders = vodProvidersById.values();
        // Presized to the total provider count, an upper bound on how many are subscribed.
        List<VodProvider> subscribedVodProviders = new ArrayList<VodProvider>(allVodProviders.size());
        for (VodProvider vodProvider : allVodProviders)
        {
            if (vodProvider.isSubscribed())
            {
                subscribedVodProviders.add(vodProvider);
            }
        }
        return subscribedVodProviders;
    }

    /**
     * An ArrayList of exactly two strings that inherits list equals and hashCode, so two keys are
     * equal when both ids match in order. The private constructor forces creation through
     * createNew.
     */
    public static class VodProviderKey extends ArrayList<String>
    {

        private VodProviderKey()
        {
            super(2);
        }

        public static VodProviderKey createNew(String providerId, String subProviderId)
        {
            VodProviderKey vodProviderKey = new VodProviderKey();
            vodProviderKey.add(StringUtils.defaultString(providerId));
            vodProviderKey.add(StringUtils.defaultString(subProviderId));
            return vodProviderKey;
        }
    }

}
