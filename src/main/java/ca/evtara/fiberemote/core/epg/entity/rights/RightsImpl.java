/*
 * Holds the six RightsField slots as mutable fields that the abstract Rights queries read through
 * its getters. Instances are filled either by calling the setters directly, as the mapper and
 * adapter do, or through the nested Builder. equals and hashCode cover the same six slots in the
 * same order and tolerate null in each, so equal objects hash alike. A new RightsImpl starts with
 * every slot null.
 */
package ca.evtara.fiberemote.core.epg.entity.rights;

public class RightsImpl extends Rights {

    /**
     * Each slot stays null until a setter or the Builder assigns it; Rights.hasRight reads
     * whichever slot the service and network select.
     */
    private RightsField tvRights;
    private RightsField nScreenInHomeWifiRights;
    private RightsField nScreenOutOfHomeWifiRights;
    private RightsField nScreenMobileRights;
    private RightsField mobilityWifiRights;
    private RightsField mobilityMobileRights;

    @Override
    public RightsField getTvRights() {
        return tvRights;
    }

    public void setTvRights(RightsField tvRights) {
        this.tvRights = tvRights;
    }

    @Override
    public RightsField getNScreenInHomeWifiRights() {
        return nScreenInHomeWifiRights;
    }

    public void setNScreenInHomeWifiRights(RightsField nScreenInHomeWifiRights) {
        this.nScreenInHomeWifiRights = nScreenInHomeWifiRights;
    }

    @Override
    public RightsField getNScreenOutOfHomeWifiRights() {
        return nScreenOutOfHomeWifiRights;
    }

    public void setNScreenOutOfHomeWifiRights(RightsField nScreenOutOfHomeWifiRights) {
        this.nScreenOutOfHomeWifiRights = nScreenOutOfHomeWifiRights;
    }

    @Override
    public RightsField getNScreenMobileRights() {
        return nScreenMobileRights;
    }

    public void setNScreenMobileRights(RightsField nScreenMobileRights) {
        this.nScreenMobileRights = nScreenMobileRights;
    }

    @Override
    public RightsField getMobilityWifiRights() {
        return mobilityWifiRights;
    }

    public void setMobilityWifiRights(RightsField mobilityWifiRights) {
        this.mobilityWifiRights = mobilityWifiRights;
    }

    @Override
    public RightsField getMobilityMobileRights() {
        return mobilityMobileRights;
    }

    public void setMobilityMobileRights(RightsField mobilityMobileRights) {
        this.mobilityMobileRights = mobilityMobileRights;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = true;
        if (this != obj) {
            // An exact class match is required, so a subclass such as
            // EpgV3AvailabilityToRightsAdapter never equals a plain RightsImpl with the same
            // slots, in either direction.
            if (obj == null || getClass() != obj.getClass()) {
                result = false;
            } else {
                Rights typed = (Rights) obj;
                // Each slot is compared through its getter, with two nulls counting as equal; the
                // chain stops at the first slot that differs.
                if (getTvRights() != null ? !getTvRights().equals(typed.getTvRights()) : typed.getTvRights() != null) {
                    result = false;
                } else if (getNScreenInHomeWifiRights() != null ? !getNScreenInHomeWifiRights().equals(typed.getNScreenInHomeWifiRights()) : typed.getNScreenInHomeWifiRights() != null) {
                    result = false;
                } else if (getNScreenOutOfHomeWifiRights() != null ? !getNScreenOutOfHomeWifiRights().equals(typed.getNScreenOutOfHomeWifiRights()) : typed.getNScreenOutOfHomeWifiRights() != null) {
                    result = false;
                } else if (getNScreenMobileRights() != null ? !getNScreenMobileRights().equals(typed.getNScreenMobileRights()) : typed.getNScreenMobileRights() != null) {
                    result = false;
                } else if (getMobilityWifiRights() != null ? !getMobilityWifiRights().equals(typed.getMobilityWifiRights()) : typed.getMobilityWifiRights() != null) {
                    result = false;
                } else if (getMobilityMobileRights() != null ? !getMobilityMobileRights().equals(typed.getMobilityMobileRights()) : typed.getMobilityMobileRights() != null) {
                    result = false;
                }
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Folds the six slot hashes in the order equals checks them, using 0 for null; with all
        // slots null the result is 0, and with only the last slot set it is that slot's hash.
        int hashCode = 0;
        hashCode = 31 * hashCode + (getTvRights() != null ? getTvRights().hashCode() : 0);
        hashCode = 31 * hashCode + (getNScreenInHomeWifiRights() != null ? getNScreenInHomeWifiRights().hashCode() : 0);
        hashCode = 31 * hashCode + (getNScreenOutOfHomeWifiRights() != null ? getNScreenOutOfHomeWifiRights().hashCode() : 0);
        hashCode = 31 * hashCode + (getNScreenMobileRights() != null ? getNScreenMobileRights().hashCode() : 0);
        hashCode = 31 * hashCode + (getMobilityWifiRights() != null ? getMobilityWifiRights().hashCode() : 0);
        hashCode = 31 * hashCode + (getMobilityMobileRights() != null ? getMobilityMobileRights().hashCode() : 0);
        return hashCode;
    }

    @Override
    public String toString() {
        return "Rights{" +
                "tvRights=" + tvRights +
                ", nScreenInHomeWifiRights=" + nScreenInHomeWifiRights +
                ", nScreenOutOfHomeWifiRights=" + nScreenOutOfHomeWifiRights +
                ", nScreenMobileRights=" + nScreenMobileRights +
                ", mobilityWifiRights=" + mobilityWifiRights +
                ", mobilityMobileRights=" + mobilityMobileRights +
                '}';
    }

    /**
     * Collects slots on a single RightsImpl created up front; each call sets one slot and returns
     * the builder for chaining.
     */
    public static class Builder {

        private RightsImpl instance;

        public Builder() {
            instance = new RightsImpl();
        }

        public Builder tvRights(RightsField tvRights) {
            instance.setTvRights(tvRights);
            return this;
        }

        public Builder nScreenInHomeWifiRights(RightsField nScreenInHomeWifiRights) {
            instance.setNScreenInHomeWifiRights(nScreenInHomeWifiRights);
            return this;
        }

        public Builder nScreenOutOfHomeWifiRights(RightsField nScreenOutOfHomeWifiRights) {
            instance.setNScreenOutOfHomeWifiRights(nScreenOutOfHomeWifiRights);
            return this;
        }

        public Builder nScreenMobileRights(RightsField nScreenMobileRights) {
            instance.setNScreenMobileRights(nScreenMobileRights);
            return this;
        }

        public Builder mobilityWifiRights(RightsField mobilityWifiRights) {
            instance.setMobilityWifiRights(mobilityWifiRights);
            return this;
        }

        public Builder mobilityMobileRights(RightsField mobilityMobileRights) {
            instance.setMobilityMobileRights(mobilityMobileRights);
            return this;
        }

        /**
         * Returns the builder's own instance rather than a copy, so calls made on the builder
         * after build still change the returned object; unset slots stay null.
         */
        public RightsImpl build() {
            return instance;
        }
    }
}
