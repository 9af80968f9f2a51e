/*
 * Mutable value object holding a device description: platform, model, name, version, language and
 * a list of extra strings. The setters assign the given references directly, so a list passed in
 * stays shared with the caller. equals and hashCode cover the same six fields in the same order,
 * which keeps instances consistent in hash-based collections. The nested Builder fills a single
 * instance through those setters.
 */
package ca.evtara.fiberemote.core.fonse.ws.model.authnz;

import java.util.List;

public class AuthnzDeviceImpl implements AuthnzDevice
{
    private String platform;

    private String model;

    private String name;

    private String version;
    
    private String language;

    /**
     * Holds the caller's list reference, not a copy, so later changes to that list show up in
     * equals, hashCode and toString.
     */
    private List<String> additionalInformations;
    
    @Override
    public String getPlatform()
    {
        return this.platform;
    }

    public void setPlatform(String platform)
    {
        this.platform = platform;
    }

    @Override
    public String getModel()
    {
        return this.model;
    }

    public void setModel(String model)
    {
        this.model = model;
    }

    @Override
    public String getName()
    {
        return this.name;
    }

    public void setName(String name)
    {
        this.name = name;
    }
    
    @Override
    public String getVersion()
    {
        return this.version;
    }

    public void setVersion(String version)
    {
        this.version = version;
    }
    
    @Override
    public String getLanguage()
    {
        return this.language;
    }

    public void setLanguage(String language)
    {
        this.language = language;
    }
    
    @Override
    public List<String> getAdditionalInformations()
    {
        return this.additionalInformations;
    }

    public void setAdditionalInformations(List<String> additionalInformations)
    {
        this.additionalInformations = additionalInformations;
    }

    @Override
    public boolean equals(Object obj) {
        // Starts as true so the identity case needs no further work. Each failed check sets it to
        // false, and the else-if chain stops at the first field that differs.
        boolean isEqual = true;

        if (this != obj) {
            // Comparing getClass rather than using instanceof means a subclass instance never
            // equals an AuthnzDeviceImpl, even with identical fields, which keeps equals
            // symmetric.
            if (obj == null || getClass() != obj.getClass())
            {
                isEqual = false;
            }
            else
            {
                final AuthnzDevice typed = (AuthnzDevice) obj;

                // Each field comparison treats two nulls as equal and a null against a non-null as
                // different; the same pattern repeats for every field below.
                if ((getPlatform() != null) ? !getPlatform().equals(typed.getPlatform()) : typed.getPlatform() != null)
                {
                    isEqual = false;
                }
                else if ((getModel() != null) ? !getModel().equals(typed.getModel()) : typed.getModel() != null)
                {
                    isEqual = false;
                }
                else if ((getName() != null) ? !getName().equals(typed.getName()) : typed.getName() != null)
                {
                    isEqual = false;
                }
                else if ((getVersion() != null) ? !getVersion().equals(typed.getVersion()) : typed.getVersion() != null)
                {
                    isEqual = false;
                }
                else if ((getLanguage() != null) ? !getLanguage().equals(typed.getLanguage()) : typed.getLanguage() != null)
                {
                    isEqual = false;
                }
                else if ((getAdditionalInformations() != null) ? !getAdditionalInformations().equals(typed.getAdditionalInformations()) : typed.getAdditionalInformations() != null)
                {
                    isEqual = false;
                }
            }
        }

        return isEqual;
    }

    @Override
    public int hashCode() {
        // Starts at 0 and folds the fields in the same order as equals, with null contributing 0,
        // so all-null fields give 0. With only platform set to "a" (hash 97), the result is 97
        // multiplied by 31 five times, 2777027647, which wraps in int arithmetic to -1517939649.
        int result = 0;
        result = 31 * result + ((getPlatform() != null) ? getPlatform().hashCode() : 0);
        result = 31 * result + ((getModel() != null) ? getModel().hashCode() : 0);
        result = 31 * result + ((getName() != null) ? getName().hashCode() : 0);
        result = 31 * result + ((getVersion() != null) ? getVersion().hashCode() : 0);
        result = 31 * result + ((getLanguage() != null) ? getLanguage().hashCode() : 0);
        result = 31 * result + ((getAdditionalInformations() != null) ? getAdditionalInformations().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "AuthnzDevice{" +
                "platform=" + platform +
                ", model=" + model +
                ", name=" + name +
                ", version=" + version +
                ", language=" + language +
                ", additionalInformations=" + additionalInformations +
                '}';
    }

    public static class Builder
    {
        /**
         * A single instance is created up front, and every setter call on the builder mutates it.
         */
        private AuthnzDeviceImpl instance;

        public Builder()
        {
            instance = new AuthnzDeviceImpl();
        }
        
        public Builder platform(String value)
        {
            instance.setPlatform(value);
            return this;
        }
        
        public Builder model(String value)
        {
            instance.setModel(value);
            return this;
        }
        
        public Builder name(String value)
        {
            instance.setName(value);
            return this;
        }
        
        public Builder version(String value)
        {
            instance.setVersion(value);
            return this;
        }
        
        public Builder language(String value)
        {
            instance.setLanguage(value);
            return this;
        }

        public Builder additionalInformations(List<String> value)
        {
            instance.setAdditionalInformations(value);
            return this;
        }

        /**
         * Build and return a fully built instance
         *
         * @return The built instance
         */
        public AuthnzDeviceImpl build()
        {
            // Returns the same object on every call, so setting more values on the builder after
            // build changes an instance already handed out.
            return instance;
        }
    }
}
