/*
 * Immutable value holding an advisory's name and its English and French aliases. Any of the three
 * may be null. Equality and hash code cover all three fields.
 */
package ca.evtara.fiberemote.core.cms.entity.impl;

import ca.evtara.fiberemote.core.cms.entity.ParentalControlAdvisory;

public class ParentalControlAdvisoryImpl implements ParentalControlAdvisory
{
    private final String name;
    private final String aliasEn;
    private final String aliasFr;

    public ParentalControlAdvisoryImpl(String name, String aliasEn, String aliasFr)
    {
        this.name = name;
        this.aliasEn = aliasEn;
        this.aliasFr = aliasFr;
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public String getAliasEn()
    {
        return aliasEn;
    }

    @Override
    public String getAliasFr()
    {
        return aliasFr;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof means an instance of a subclass never
        // equals a ParentalControlAdvisoryImpl.
        if (o == null || getClass() != o.getClass()) return false;

        ParentalControlAdvisoryImpl that = (ParentalControlAdvisoryImpl) o;

        // Each field is null-safe: two nulls match, and a null never matches a non-null value.
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (aliasEn != null ? !aliasEn.equals(that.aliasEn) : that.aliasEn != null) return false;
        return aliasFr != null ? aliasFr.equals(that.aliasFr) : that.aliasFr == null;
    }

    @Override
    public int hashCode()
    {
        // A null field contributes 0, so equal instances always hash alike. For example, all
        // fields null gives 0.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (aliasEn != null ? aliasEn.hashCode() : 0);
        result = 31 * result + (aliasFr != null ? aliasFr.hashCode() : 0);
        return result;
    }
}
