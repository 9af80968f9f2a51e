/*
 * Holds one EPG channel record as eighteen mutable fields, each set by a plain setter and read
 * through the EpgV3Channel getters, with no validation or defaulting, so any field may be null.
 * EpgV3ChannelMapper.toObject fills a fresh instance field by field from JSON, and fromObject
 * reads it back through the getters. Setters keep the exact reference passed in, so a caller that
 * later changes a list or map it supplied also changes this channel. equals and hashCode walk the
 * same fields in the same order, which keeps equal instances on equal hash codes, while toString
 * prints the raw fields.
 */
package ca.evtara.fiberemote.core.fonse.ws.model.epg;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.epg.entity.ChannelType;
import ca.evtara.fiberemote.core.epg.entity.rights.Rights;

import java.util.List;
import java.util.Map;

public class EpgV3ChannelImpl implements EpgV3Channel
{
    private Rights rights;
    /**
     * Channel numbers as boxed Integers. List order matters for equals, so [5, 105] and [105, 5]
     * compare unequal.
     */
    private List<Integer> numbers;
    private String callSign;
    private String pvrId;
    /**
     * The mapper writes this as the enum's key and reads it back through ChannelType.Deserializer.
     */
    private ChannelType type;
    private String name;
    private String contentProvider;
    private String providerId;
    private String subProviderId;
    private List<String> languages;
    /**
     * Like type, this travels in JSON as the Format key and is rebuilt by Format.Deserializer.
     */
    private Format format;
    private String pairedChannelId;
    /**
     * Surf zone text per language. The mapper writes back only the ENGLISH and FRENCH entries, so
     * any other key is dropped in a JSON round trip.
     */
    private Map<CoreLocalizedStrings.Language, String> surfZones;
    private List<String> genres;
    /**
     * Boxed so that null can stand for an absent flag. The mapper reads it from the JSON key
     * "premium", not "isPremium".
     */
    private Boolean isPremium;
    /**
     * Per-availability flags. Map.equals ignores entry order, so two maps holding the same pairs
     * compare equal whatever order they were filled in.
     */
    private Map<EpgV3Availability, Boolean> availabilities;
    private List<Integer> schedulesBlockVersions;
    private List<Artwork> artworks;
    
    /**
     * Leaves every field null until its setter is called, which is how the mapper builds instances
     * before filling them one key at a time.
     */
    public EpgV3ChannelImpl()
    {
    }

    @Override
    public Rights getRights()
    {
        return rights;
    }

    public void setRights(Rights rights)
    {
        this.rights = rights;
    }

    @Override
    public List<Integer> getNumbers()
    {
        return numbers;
    }

    public void setNumbers(List<Integer> numbers)
    {
        this.numbers = numbers;
    }

    @Override
    public String getCallSign()
    {
        return callSign;
    }

    public void setCallSign(String callSign)
    {
        this.callSign = callSign;
    }

    @Override
    public String getPvrId()
    {
        return pvrId;
    }

    public void setPvrId(String pvrId)
    {
        this.pvrId = pvrId;
    }

    @Override
    public ChannelType getType()
    {
        return type;
    }

    public void setType(ChannelType type)
    {
        this.type = type;
    }

    @Override
    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    @Override
    public String getContentProvider()
    {
        return contentProvider;
    }

    public void setContentProvider(String contentProvider)
    {
        this.contentProvider = contentProvider;
    }

    @Override
    public String getProviderId()
    {
        return providerId;
    }

    public void setProviderId(String providerId)
    {
        this.providerId = providerId;
    }

    @Override
    public String getSubProviderId()
    {
        return subProviderId;
    }

    public void setSubProviderId(String subProviderId)
    {
        this.subProviderId = subProviderId;
    }

    @Override
    public List<String> getLanguages()
    {
        return languages;
    }

    public void setLanguages(List<String> languages)
    {
        this.languages = languages;
    }

    @Override
    public Format getFormat()
    {
        return format;
    }

    public void setFormat(Format format)
    {
        this.format = format;
    }

    @Override
    public String getPairedChannelId()
    {
        return pairedChannelId;
    }

    public void setPairedChannelId(String pairedChannelId)
    {
        this.pairedChannelId = pairedChannelId;
    }

    @Override
    public Map<CoreLocalizedStrings.Language, String> getSurfZones()
    {
        return surfZones;
    }

    public void setSurfZones(Map<CoreLocalizedStrings.Language, String> surfZones)
    {
        this.surfZones = surfZones;
    }

    @Override
    public List<String> getGenres()
    {
        return genres;
    }

    public void setGenres(List<String> genres)
    {
        this.genres = genres;
    }

    /**
     * Returns the boxed value unchanged. A caller that unboxes it into a primitive boolean must
     * check for null first, or unboxing throws NullPointerException.
     */
    @Override
    public Boolean isPremium()
    {
        return isPremium;
    }

    public void setIsPremium(Boolean isPremium)
    {
        this.isPremium = isPremium;
    }

    @Override
    public Map<EpgV3Availability, Boolean> getAvailabilities()
    {
        return availabilities;
    }

    public void setAvailabilities(Map<EpgV3Availability, Boolean> availabilities)
    {
        this.availabilities = availabilities;
    }

    @Override
    public List<Integer> getSchedulesBlockVersions()
    {
        return schedulesBlockVersions;
    }

    public void setSchedulesBlockVersions(List<Integer> schedulesBlockVersions)
    {
        this.schedulesBlockVersions = schedulesBlockVersions;
    }

    @Override
    public List<Artwork> getArtworks()
    {
        return artworks;
    }

    public void setArtworks(List<Artwork> artworks)
    {
        this.artworks = artworks;
    }

    /**
     * Equal only when obj is this very instance, or an object of exactly the same runtime class
     * whose eighteen fields each match. A field matches when both sides are null, or when equals
     * on the non-null side returns true. The getClass test makes a subclass instance unequal to a
     * plain EpgV3ChannelImpl even when every field is identical, and it also guarantees that the
     * cast below succeeds.
     */
    @Override
    public boolean equals(Object obj)
    {
        boolean isEqual = true;

        if (this != obj)
        {
            if (obj == null || getClass() != obj.getClass())
            {
                isEqual = false;
            }
            else
            {
                final EpgV3Channel other = (EpgV3Channel) obj;
                // The && chain stops calling equals on later fields once one pair differs. For two
                // channels whose rights differ, no other field is compared.
                isEqual = ((this.getRights() != null) ? this.getRights().equals(other.getRights()) : other.getRights() == null);
                isEqual = isEqual && ((this.getNumbers() != null) ? this.getNumbers().equals(other.getNumbers()) : other.getNumbers() == null);
                isEqual = isEqual && ((this.getCallSign() != null) ? this.getCallSign().equals(other.getCallSign()) : other.getCallSign() == null);
                isEqual = isEqual && ((this.getPvrId() != null) ? this.getPvrId().equals(other.getPvrId()) : other.getPvrId() == null);
                isEqual = isEqual && ((this.getType() != null) ? this.getType().equals(other.getType()) : other.getType() == null);
                isEqual = isEqual && ((this.getName() != null) ? this.getName().equals(other.getName()) : other.getName() == null);
                isEqual = isEqual && ((this.getContentProvider() != null) ? this.getContentProvider().equals(other.getContentProvider()) : other.getContentProvider() == null);
                isEqual = isEqual && ((this.getProviderId() != null) ? this.getProviderId().equals(other.getProviderId()) : other.getProviderId() == null);
                isEqual = isEqual && ((this.getSubProviderId() != null) ? this.getSubProviderId().equals(other.getSubProviderId()) : other.getSubProviderId() == null);
                isEqual = isEqual && ((this.getLanguages() != null) ? this.getLanguages().equals(other.getLanguages()) : other.getLanguages() == null);
                isEqual = isEqual && ((this.getFormat() != null) ? this.getFormat().equals(other.getFormat()) : other.getFormat() == null);
                isEqual = isEqual && ((this.getPairedChannelId() != null) ? this.getPairedChannelId().equals(other.getPairedChannelId()) : other.getPairedChannelId() == null);
                isEqual = isEqual && ((this.getSurfZones() != null) ? this.getSurfZones().equals(other.getSurfZones()) : other.getSurfZones() == null);
                isEqual = isEqual && ((this.getGenres() != null) ? this.getGenres().equals(other.getGenres()) : other.getGenres() == null);
                isEqual = isEqual && ((this.isPremium() != null) ? this.isPremium().equals(other.isPremium()) : other.isPremium() == null);
                isEqual = isEqual && ((this.getAvailabilities() != null) ? this.getAvailabilities().equals(other.getAvailabilities()) : other.getAvailabilities() == null);
                isEqual = isEqual && ((this.getSchedulesBlockVersions() != null) ? this.getSchedulesBlockVersions().equals(other.getSchedulesBlockVersions()) : other.getSchedulesBlockVersions() == null);
                isEqual = isEqual && ((this.getArtworks() != null) ? this.getArtworks().equals(other.getArtworks()) : other.getArtworks() == null);
            }
        }
        return isEqual;
    }

    /**
     * Folds the same eighteen fields as equals, in the same order, as result = 31 * result +
     * fieldHash, counting null as 0. Example: with only name set to a string whose hash is h, the
     * five null fields before it leave result at 0, and name makes it h. The twelve later null
     * fields then multiply it to h * 31^12, wrapping on int overflow. A channel with every field
     * null hashes to 0.
     */
    @Override
    public int hashCode()
    {
        int result = 0;
        result = 31 * result + ((this.getRights() != null) ? this.getRights().hashCode() : 0);
        result = 31 * result + ((this.getNumbers() != null) ? this.getNumbers().hashCode() : 0);
        result = 31 * result + ((this.getCallSign() != null) ? this.getCallSign().hashCode() : 0);
        result = 31 * result + ((this.getPvrId() != null) ? this.getPvrId().hashCode() : 0);
        result = 31 * result + ((this.getType() != null) ? this.getType().hashCode() : 0);
        result = 31 * result + ((this.getName() != null) ? this.getName().hashCode() : 0);
        result = 31 * result + ((this.getContentProvider() != null) ? this.getContentProvider().hashCode() : 0);
        result = 31 * result + ((this.getProviderId() != null) ? this.getProviderId().hashCode() : 0);
        result = 31 * result + ((this.getSubProviderId() != null) ? this.getSubProviderId().hashCode() : 0);
        result = 31 * result + ((this.getLanguages() != null) ? this.getLanguages().hashCode() : 0);
        result = 31 * result + ((this.getFormat() != null) ? this.getFormat().hashCode() : 0);
        result = 31 * result + ((this.getPairedChannelId() != null) ? this.getPairedChannelId().hashCode() : 0);
        result = 31 * result + ((this.getSurfZones() != null) ? this.getSurfZones().hashCode() : 0);
        result = 31 * result + ((this.getGenres() != null) ? this.getGenres().hashCode() : 0);
        result = 31 * result + ((this.isPremium() != null) ? this.isPremium().hashCode() : 0);
        result = 31 * result + ((this.getAvailabilities() != null) ? this.getAvailabilities().hashCode() : 0);
        result = 31 * result + ((this.getSchedulesBlockVersions() != null) ? this.getSchedulesBlockVersions().hashCode() : 0);
        result = 31 * result + ((this.getArtworks() != null) ? this.getArtworks().hashCode() : 0);
        return result;
    }

    /**
     * Reads the fields directly rather than through the getters, and prints unset ones as the text
     * null. Nested values appear through their own toString.
     */
    @Override
    public String toString()
    {
        return "EpgV3Channel{" +
                "rights=" + rights +
                ", numbers=" + numbers +
                ", callSign=" + callSign +
                ", pvrId=" + pvrId +
                ", type=" + type +
                ", name=" + name +
                ", contentProvider=" + contentProvider +
                ", providerId=" + providerId +
                ", subProviderId=" + subProviderId +
                ", languages=" + languages +
                ", format=" + format +
                ", pairedChannelId=" + pairedChannelId +
                ", surfZones=" + surfZones +
                ", genres=" + genres +
                ", isPremium=" + isPremium +
                ", availabilities=" + availabilities +
                ", schedulesBlockVersions=" + schedulesBlockVersions +
                ", artworks=" + artworks +
                '}';
    }
}
