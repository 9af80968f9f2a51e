/*
 * Mutable holder for the device type, with value equality and a Builder that fills one instance
 * through its setter.
 */
package ca.evtara.fiberemote.core.mobiletv.model;

public class MobileTvPackageSubscriptionBodyImpl implements MobileTvPackageSubscriptionBody
{
    private MobileTvPackageDeviceType deviceType;

    public MobileTvPackageDeviceType getDeviceType()
    {
        return deviceType;
    }

    public void setDeviceType(MobileTvPackageDeviceType deviceType)
    {
        this.deviceType = deviceType;
    }

    /**
     * Uses getClass(), so only another MobileTvPackageSubscriptionBodyImpl of exactly this class
     * can be equal, never a subclass or other implementation of the interface; two null device
     * types count as equal.
     */
    @Override
    public boolean equals(Object obj){
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        final MobileTvPackageSubscriptionBody that = (MobileTvPackageSubscriptionBody) obj;

        if (this.getDeviceType() != null ? !this.getDeviceType().equals(that.getDeviceType()) : that.getDeviceType() != null) return false;

        return true;
    }

    @Override
    public int hashCode()
    {
        int result = 0;
        // A null device type hashes to 0, which keeps hashing consistent with equals treating two
        // nulls as equal.
        result += (getDeviceType() != null ? getDeviceType().hashCode() : 0);
        return result;
    }

    @Override
    public String toString()
    {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("MobileTvPackageSubscriptionBody");
        stringBuilder.append("{deviceType=");
        stringBuilder.append(this.deviceType);
        stringBuilder.append("}");
        return stringBuilder.toString();
    }

    /**
     * build() returns the same instance on each call, so a later deviceType call on the builder
     * also changes objects it has already built.
     */
    public static class Builder
    {
        private MobileTvPackageSubscriptionBodyImpl instance = new MobileTvPackageSubscriptionBodyImpl();

        public Builder deviceType(MobileTvPackageDeviceType deviceType)
        {
            this.instance.setDeviceType(deviceType);
            return this;
        }

        public MobileTvPackageSubscriptionBodyImpl build()
        {
            return this.instance;
        }
    }
}
