/*
 * Immutable value holder for one bootstrap alert button. Its three fields are set once in the
 * constructor, and equals and hashCode compare all of them by value, so two buttons built from the
 * same data count as equal, which the alert info's own equality relies on.
 */
package ca.evtara.fiberemote.core.killswitch;

public class BootstrapAlertButtonImpl implements BootstrapAlertButton
{
    private final BootstrapAlertButtonType buttonType;
    private final String url;
    private final String label;

    public BootstrapAlertButtonImpl(BootstrapAlertButtonType buttonType, String url, String label)
    {
        this.buttonType = buttonType;
        this.url = url;
        this.label = label;
    }

    @Override
    public BootstrapAlertButtonType getButtonType()
    {
        return buttonType;
    }

    @Override
    public String getUrl()
    {
        return url;
    }

    @Override
    public String getLabel()
    {
        return label;
    }

    /**
     * Only another BootstrapAlertButtonImpl can be equal; the button type is compared by identity,
     * which suffices for enum constants, and null labels or URLs are equal only to null.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (!(o instanceof BootstrapAlertButtonImpl)) return false;

        BootstrapAlertButtonImpl that = (BootstrapAlertButtonImpl) o;

        if (buttonType != that.buttonType) return false;
        if (label != null ? !label.equals(that.label) : that.label != null) return false;
        if (url != null ? !url.equals(that.url) : that.url != null) return false;

        return true;
    }

    /**
     * Combines the three fields with the usual 31 multiplier, with null counting as 0, so objects
     * that are equal under equals always produce the same hash.
     */
    @Override
    public int hashCode()
    {
        int result = buttonType != null ? buttonType.hashCode() : 0;
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (label != null ? label.hashCode() : 0);
        return result;
    }
}
