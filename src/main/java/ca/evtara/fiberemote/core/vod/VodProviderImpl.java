/*
 * Field-backed VodProvider whose public fields are set directly, with a no-arg constructor for
 * deserialization. writeExternal writes the three strings as objects, then the artworks as a JSON
 * string through ArtworkMapper, then the two flags. readExternal reads them back in exactly that
 * order. equals and hashCode cover all six fields, so VodProviderCollection equality depends on
 * them.
 */
package ca.evtara.fiberemote.core.vod;

import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkMapper;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonParser;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.List;

@SuppressWarnings("UnusedDeclaration")
public class VodProviderImpl implements VodProvider, Externalizable {

    public String id;
    public String subProviderId;
    public String name;
    public List<Artwork> artworks;
    public boolean isSubscribedField;
    public boolean isVodContentPageAvailableField;

    @SuppressWarnings("unused") // serialization
    public VodProviderImpl() {}

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        // Falls back in order: a non-blank name, else a non-blank sub-provider id, else the id
        // even if it is blank or null. For example, name " ", subProviderId "sub1" and id "p1"
        // give "sub1".
        return StringUtils.isNotBlank(name) ? name : StringUtils.isNotBlank(subProviderId) ? subProviderId : id;
    }

    @Override
    public String getSubProviderId() {
        return subProviderId;
    }

    @Override
    public List<Artwork> getArtworks() {
        return artworks;
    }

    @Override
    public boolean isSubscribed() {
        return isSubscribedField;
    }

    @Override
    public boolean isVodContentPageAvailable() {
        return isVodContentPageAvailableField;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Unlike VodMediaImpl, instanceof here lets a subclass instance compare equal.
        if (!(o instanceof VodProviderImpl))
            return false;

        VodProviderImpl that = (VodProviderImpl) o;

        if (isSubscribedField != that.isSubscribedField)
            return false;
        if (isVodContentPageAvailableField != that.isVodContentPageAvailableField)
            return false;
        if (artworks != null ? !artworks.equals(that.artworks) : that.artworks != null)
            return false;
        if (id != null ? !id.equals(that.id) : that.id != null)
            return false;
        if (name != null ? !name.equals(that.name) : that.name != null)
            return false;
        if (subProviderId != null ? !subProviderId.equals(that.subProviderId) : that.subProviderId != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (subProviderId != null ? subProviderId.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (artworks != null ? artworks.hashCode() : 0);
        // Each boolean contributes 1 or 0 to the hash.
        result = 31 * result + (isSubscribedField ? 1 : 0);
        result = 31 * result + (isVodContentPageAvailableField ? 1 : 0);
        return result;
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeObject(id);
        out.writeObject(subProviderId);
        out.writeObject(name);
        // writeUTF rejects null, so a null JSON result is replaced by "" through
        // toStringOrDefault. writeUTF also limits the encoded string to 65535 bytes, which bounds
        // the artwork JSON size.
        out.writeUTF(StringUtils.toStringOrDefault(ArtworkMapper.fromList(artworks), ""));
        out.writeBoolean(isSubscribedField);
        out.writeBoolean(isVodContentPageAvailableField);
    }

    @Override
    public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException {
        id = (String) objectInput.readObject();
        subProviderId = (String) objectInput.readObject();
        name = (String) objectInput.readObject();
        String artworksJson = objectInput.readUTF();
        // Blank JSON, which is what a null JSON result is written as, leaves artworks unchanged,
        // so it stays null on an instance built by the no-arg constructor.
        if (StringUtils.isNotBlank(artworksJson))
        {
            SCRATCHJsonParser jsonParser = SCRATCHConfiguration.createNewJsonParser();
            SCRATCHJsonRootNode jsonArrayArtworksRoot = jsonParser.parse(artworksJson);
            SCRATCHJsonArray jsonArrayArtworks = jsonArrayArtworksRoot.getArray();
            artworks = ArtworkMapper.toList(jsonArrayArtworks);
        }
        // The flags are read last to match the write order.
        isSubscribedField = objectInput.readBoolean();
        isVodContentPageAvailableField = objectInput.readBoolean();
    }

    @Override
    public String toString()
    {
        return "VodProviderImpl{"
                + "id='" + id + '\''
                + ", subProviderId='" + subProviderId + '\''
                + ", name='" + name + '\''
                + ", artworks=" + artworks
                + ", isSubscribed=" + isSubscribedField
                + ", isVodContentPageAvailable=" + isVodContentPageAvailableField
                + '}';
    }

}
