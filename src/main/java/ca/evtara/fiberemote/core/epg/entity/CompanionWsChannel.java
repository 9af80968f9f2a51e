/*
 * Holds one channel record and exposes its public fields through getters, translating a few values
 * on the way out: format becomes an EpgChannelFormat, an empty paired id becomes null, and a date
 * is looked up in the block version arrays. Instances persist through Externalizable, where
 * writeExternal and readExternal walk one fixed field sequence, and artworks and rights travel as
 * JSON text built by their mappers. equals and hashCode both cover all 25 fields.
 */
package ca.evtara.fiberemote.core.epg.entity;

import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkMapper;
import ca.evtara.fiberemote.core.authentication.TvService;
import ca.evtara.fiberemote.core.epg.EpgChannelFormat;
import ca.evtara.fiberemote.core.epg.entity.rights.Rights;
import ca.evtara.fiberemote.core.epg.entity.rights.RightsMapper;
import ca.evtara.fiberemote.core.serialization.FonseObjectOutputStreamHelper;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonParser;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Externalizable builds instances through the implicit public no-argument constructor before
 * calling readExternal, so one must remain if constructors with arguments are added.
 */
public class CompanionWsChannel implements Externalizable, Serializable
{

    public String channelMap;
    public int[] channelNumbers;
    public String pvrChannelId;
    public ChannelType type;
    public String name;
    public String callSign;
    public boolean playable;
    public boolean recordable;
    public boolean restartable;
    public String categoryEn;
    public String categoryFr;
    /**
     * Written as an object collection and read back into a newly supplied HashSet, so the Set
     * implementation after a round trip is not necessarily the one written.
     */
    public Set<String> languages;
    public boolean adult;
    public boolean premium;
    public CompanionWSChannelFormat format;
    public String pairedChannelId;
    public Set<String> genres;
    public String providerId;
    public String subProviderId;
    public String providerName;
    public Rights rights;
    public TvService tvService;
    public List<Artwork> artworks;
    /**
     * Parallel to blockVersionValues: the value at index i belongs to the key at index i, which is
     * how getBlockVersionForDate pairs them.
     */
    public long[] blockVersionKeys;
    public int[] blockVersionValues;

    /**
     * Shows only the call sign, so a channel without one prints as null and two channels sharing a
     * call sign print identically.
     */
    @Override
    public String toString()
    {
        return callSign;
    }

    

    public String getPvrChannelId()
    {
        return pvrChannelId;
    }

    public ChannelType getType()
    {
        return type;
    }

    public String getName()
    {
        return name;
    }

    public String getCallSign()
    {
        return callSign;
    }

    public String getProviderName()
    {
        return providerName;
    }

    public String getProviderId()
    {
        return providerId;
    }

    public String getSubProviderId()
    {
        return subProviderId;
    }

    public boolean isPlayable()
    {
        return playable;
    }

    public boolean isRecordable()
    {
        return recordable;
    }

    public Set<String> getLanguages()
    {
        return languages;
    }

    public boolean isPremium()
    {
        return premium;
    }

    public Rights getRights()
    {
        return rights;
    }

    /**
     * Converts the service format into the EPG enum, for example HD gives EpgChannelFormat.HD, and
     * returns null rather than UNKNOWN when format was never set.
     */
    public EpgChannelFormat getFormat()
    {
        EpgChannelFormat result = null;
         if(format != null)
         {
             result = format.getEpgChannelFormat();
         }
        return result;
    }

    /**
     * Treats an empty id the same as a missing one, so callers test only for null: "" and null
     * both give null, and any other string is returned unchanged.
     */
    public String getPairedChannelId()
    {
        return (pairedChannelId == null || pairedChannelId.isEmpty()) ? null : pairedChannelId;
    }

    public Set<String> getGenres()
    {
        return genres;
    }

    public List<Artwork> getArtworks()
    {
        return artworks;
    }

    /**
     * Scans blockVersionKeys linearly for the first key exactly equal to date and returns the
     * value at the same index, boxed, or null if none matches. With keys {100, 200} and values {3,
     * 7}, date 200 finds index 1 and returns 7, while 150 returns null. blockVersionKeys must be
     * non-null, and blockVersionValues must be at least as long as the matched index.
     */
    public Integer getBlockVersionForDate(long date)
    {
        int index = -1;
        
        for (int i = 0; i < blockVersionKeys.length; i++)
        {
            if(blockVersionKeys[i] == date)
            {
                index = i;
                break;
            }
        }
        return index >= 0 ? blockVersionValues[index] : null;
    }


    /**
     * The getClass check means an instance never equals an instance of a subclass, even with
     * identical fields.
     */
    @Override
    public boolean equals(final Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final CompanionWsChannel that = (CompanionWsChannel) o;

        if (adult != that.adult) return false;
        if (playable != that.playable) return false;
        if (premium != that.premium) return false;
        if (recordable != that.recordable) return false;
        if (restartable != that.restartable) return false;
        // Arrays are compared by content through Arrays.equals, while the enum fields format, type
        // and tvService are compared by identity.
        if (artworks != null ? !artworks.equals(that.artworks) : that.artworks != null) return false;
        if (!Arrays.equals(blockVersionKeys, that.blockVersionKeys)) return false;
        if (!Arrays.equals(blockVersionValues, that.blockVersionValues)) return false;
        if (callSign != null ? !callSign.equals(that.callSign) : that.callSign != null) return false;
        if (categoryEn != null ? !categoryEn.equals(that.categoryEn) : that.categoryEn != null) return false;
        if (categoryFr != null ? !categoryFr.equals(that.categoryFr) : that.categoryFr != null) return false;
        if (channelMap != null ? !channelMap.equals(that.channelMap) : that.channelMap != null) return false;
        if (!Arrays.equals(channelNumbers, that.channelNumbers)) return false;
        if (format != that.format) return false;
        if (genres != null ? !genres.equals(that.genres) : that.genres != null) return false;
        if (languages != null ? !languages.equals(that.languages) : that.languages != null) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (pairedChannelId != null ? !pairedChannelId.equals(that.pairedChannelId) : that.pairedChannelId != null) return false;
        if (providerId != null ? !providerId.equals(that.providerId) : that.providerId != null) return false;
        if (providerName != null ? !providerName.equals(that.providerName) : that.providerName != null) return false;
        if (pvrChannelId != null ? !pvrChannelId.equals(that.pvrChannelId) : that.pvrChannelId != null) return false;
        if (subProviderId != null ? !subProviderId.equals(that.subProviderId) : that.subProviderId != null) return false;
        if (type != that.type) return false;
        if (rights != null ? !rights.equals(that.rights) : that.rights != null) return false;
        if (tvService != that.tvService) return false;

        return true;
    }

    /**
     * Folds the same fields that equals compares, counting null as 0 and booleans as 1 or 0, so
     * mutating any of them while an instance sits in a hash-based collection makes it unfindable
     * there.
     */
    @Override
    public int hashCode()
    {
        int result = channelMap != null ? channelMap.hashCode() : 0;
        result = 31 * result + (channelNumbers != null ? Arrays.hashCode(channelNumbers) : 0);
        result = 31 * result + (pvrChannelId != null ? pvrChannelId.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (callSign != null ? callSign.hashCode() : 0);
        result = 31 * result + (playable ? 1 : 0);
        result = 31 * result + (recordable ? 1 : 0);
        result = 31 * result + (restartable ? 1 : 0);
        result = 31 * result + (categoryEn != null ? categoryEn.hashCode() : 0);
        result = 31 * result + (categoryFr != null ? categoryFr.hashCode() : 0);
        result = 31 * result + (languages != null ? languages.hashCode() : 0);
        result = 31 * result + (adult ? 1 : 0);
        result = 31 * result + (premium ? 1 : 0);
        result = 31 * result + (format != null ? format.hashCode() : 0);
        result = 31 * result + (pairedChannelId != null ? pairedChannelId.hashCode() : 0);
        result = 31 * result + (genres != null ? genres.hashCode() : 0);
        result = 31 * result + (artworks != null ? artworks.hashCode() : 0);
        result = 31 * result + (blockVersionKeys != null ? Arrays.hashCode(blockVersionKeys) : 0);
        result = 31 * result + (blockVersionValues != null ? Arrays.hashCode(blockVersionValues) : 0);
        result = 31 * result + (providerId != null ? providerId.hashCode() : 0);
        result = 31 * result + (subProviderId != null ? subProviderId.hashCode() : 0);
        result = 31 * result + (providerName != null ? providerName.hashCode() : 0);
        result = 31 * result + (rights != null ? rights.hashCode() : 0);
        result = 32 * result + (tvService != null ? tvService.hashCode() : 0);
        return result;
    }

    /**
     * The write order here is the stream format: readExternal reads exactly the same sequence, so
     * adding, removing or reordering a field means changing both methods together, and streams
     * written in the old order will no longer read correctly.
     */
    @Override
    public void writeExternal(final ObjectOutput out) throws IOException
    {
        out.writeObject(channelMap);
        FonseObjectOutputStreamHelper.writeIntArray(out, channelNumbers);
        out.writeObject(pvrChannelId);
        FonseObjectOutputStreamHelper.writeEnum(out, type);
        out.writeObject(name);
        out.writeObject(callSign);
        out.writeBoolean(playable);
        out.writeBoolean(recordable);
        out.writeBoolean(restartable);
        out.writeObject(categoryEn);
        out.writeObject(categoryFr);
        FonseObjectOutputStreamHelper.writeObjectCollection(out, languages);
        out.writeBoolean(adult);
        out.writeBoolean(premium);
        FonseObjectOutputStreamHelper.writeEnum(out, format);
        out.writeObject(pairedChannelId);
        FonseObjectOutputStreamHelper.writeObjectCollection(out, genres);
        // Artworks are stored as JSON text, with a null mapping written as an empty string;
        // writeUTF limits the encoded text to 65535 bytes and throws UTFDataFormatException above
        // that.
        out.writeUTF(StringUtils.toStringOrDefault(ArtworkMapper.fromList(artworks), ""));
        FonseObjectOutputStreamHelper.writeLongArray(out, blockVersionKeys);
        FonseObjectOutputStreamHelper.writeIntArray(out, blockVersionValues);
        out.writeObject(providerId);
        out.writeObject(subProviderId);
        out.writeObject(providerName);
        // Rights follow the same JSON-text pattern as artworks and share the same writeUTF size
        // limit.
        out.writeUTF(StringUtils.toStringOrDefault(RightsMapper.fromObject(rights), ""));
        FonseObjectOutputStreamHelper.writeEnum(out, tvService);
    }

    /**
     * Reads the fields in exactly the sequence that writeExternal wrote them; any mismatch shifts
     * every later read onto the wrong data.
     */
    @Override
    public void readExternal(final ObjectInput objectInput) throws IOException, ClassNotFoundException
    {
        this.channelMap = (String) objectInput.readObject();
        this.channelNumbers = FonseObjectOutputStreamHelper.readIntArray(objectInput);
        this.pvrChannelId = (String) objectInput.readObject();
        // Passing the constant array lets the helper turn the stored form back into a ChannelType,
        // with the same pattern used for format and tvService.
        this.type = FonseObjectOutputStreamHelper.readEnum(objectInput, ChannelType.values());
        this.name = (String) objectInput.readObject();
        this.callSign = (String) objectInput.readObject();
        this.playable = objectInput.readBoolean();
        this.recordable = objectInput.readBoolean();
        this.restartable = objectInput.readBoolean();
        this.categoryEn = (String) objectInput.readObject();
        this.categoryFr = (String) objectInput.readObject();
        this.languages = FonseObjectOutputStreamHelper.readCollection(objectInput, new HashSet<String>());
        this.adult = objectInput.readBoolean();
        this.premium = objectInput.readBoolean();
        this.format = FonseObjectOutputStreamHelper.readEnum(objectInput, CompanionWSChannelFormat.values());
        this.pairedChannelId = (String) objectInput.readObject();
        this.genres = FonseObjectOutputStreamHelper.readCollection(objectInput, new HashSet<String>());

        // The JSON is parsed only when the text is not blank, so a channel saved without artworks
        // keeps its current artworks value, which is null on a freshly constructed instance.
        String artworksJsonStr = objectInput.readUTF();
        if (StringUtils.isNotBlank(artworksJsonStr))
        {
            SCRATCHJsonParser jsonParser = SCRATCHConfiguration.createNewJsonParser();
            SCRATCHJsonArray jsonArray = jsonParser.parse(artworksJsonStr).getArray();
            this.artworks = ArtworkMapper.toList(jsonArray);
        }
        this.blockVersionKeys = FonseObjectOutputStreamHelper.readLongArray(objectInput);
        this.blockVersionValues =  FonseObjectOutputStreamHelper.readIntArray(objectInput);
        this.providerId =  (String) objectInput.readObject();
        this.subProviderId =  (String) objectInput.readObject();
        this.providerName =  (String) objectInput.readObject();

        // Rights are rebuilt from a JSON object; blank text leaves rights untouched, mirroring the
        // artworks handling.
        String rightsJsonStr = objectInput.readUTF();
        if (StringUtils.isNotBlank(rightsJsonStr))
        {
            this.rights = RightsMapper.toObject(SCRATCHConfiguration.createNewJsonParser().parse(rightsJsonStr).getObject());
        }

        // tvService comes last because writeExternal writes it last.
        this.tvService = FonseObjectOutputStreamHelper.readEnum(objectInput,TvService.values());
    }
}
