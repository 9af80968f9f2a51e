/*
 * Holds the four analytics content fields as a mutable bean with value semantics: equals and
 * hashCode both compare type, name, provider and provider id, each allowing null. Two instances,
 * whether built by the setters or by AnalyticsContentMapper, are equal whenever all four fields
 * match.
 */
package ca.evtara.fiberemote.core.analytics.model;

public class AnalyticsContentImpl implements AnalyticsContent
{

    private String analyticName;
    private String analyticProvider;
    private String analyticProviderId;
    private AnalyticType analyticType;

    /**
     * Fields start null and are filled through the setters. Equality and hash therefore change if
     * a field is set after the object is placed in a hash-based collection.
     */
    public AnalyticsContentImpl()
    {
    }

    @Override
    public AnalyticType getAnalyticType()
    {
        return analyticType;
    }

    public void setAnalyticType(AnalyticType analyticType)
    {
        this.analyticType = analyticType;
    }

    @Override
    public String getAnalyticName()
    {
        return analyticName;
    }

    public void setAnalyticName(String analyticName)
    {
        this.analyticName = analyticName;
    }

    @Override
    public String getAnalyticProvider()
    {
        return analyticProvider;
    }

    public void setAnalyticProvider(String analyticProvider)
    {
        this.analyticProvider = analyticProvider;
    }

    @Override
    public String getAnalyticProviderId()
    {
        return analyticProviderId;
    }

    public void setAnalyticProviderId(String analyticProviderId)
    {
        this.analyticProviderId = analyticProviderId;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        // Comparing classes rather than using instanceof means another AnalyticsContent
        // implementation with the same values is never equal to this one.
        if (obj == null || getClass() != obj.getClass())
        {
            return false;
        }

        AnalyticsContent that = (AnalyticsContent) obj;

        // Each field check treats two nulls as equal and a null against a non-null as different.
        if (this.getAnalyticType() != null ? !getAnalyticType().equals(that.getAnalyticType()) : that.getAnalyticType() != null)
        {
            return false;
        }
        if (this.getAnalyticName() != null ? !getAnalyticName().equals(that.getAnalyticName()) : that.getAnalyticName() != null)
        {
            return false;
        }
        if (this.getAnalyticProvider() != null ? !getAnalyticProvider().equals(that.getAnalyticProvider()) : that.getAnalyticProvider() != null)
        {
            return false;
        }
        if (this.getAnalyticProviderId() != null ? !getAnalyticProviderId().equals(that.getAnalyticProviderId()) : that.getAnalyticProviderId() != null)
        {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode()
    {
        int result = 0;
        // With only a type set, the result is 31*31*31 times the type's hash, that is 29791 *
        // type.hashCode(). Enum hashes are identity based, so the value can differ between runs.
        result = 31 * result + (this.getAnalyticType() != null ? getAnalyticType().hashCode() : 0);
        result = 31 * result + (this.getAnalyticName() != null ? getAnalyticName().hashCode() : 0);
        result = 31 * result + (this.getAnalyticProvider() != null ? getAnalyticProvider().hashCode() : 0);
        result = 31 * result + (this.getAnalyticProviderId() != null ? getAnalyticProviderId().hashCode() : 0);
        return result;
    }

    @Override
    public String toString()
    {
        // The type prints as its enum constant name, such as LIVE, not as the reporting key, such
        // as Live, that is used in JSON.
        return "AnalyticsContent{" +
                "analyticType=" + analyticType +
                ", analyticName=" + analyticName +
                ", analyticProvider=" + analyticProvider +
                ", analyticProviderId=" + analyticProviderId +
                '}';
    }
}
