/*
 * Holds one localized alert message: a locale code, a title and a description. Its equality, hash
 * and text form are built from those three strings, in that order.
 */
package ca.evtara.fiberemote.core.fonse.ws.model.eas;

/** 
 * @see EASMessage
 */
public class EASMessageImpl implements EASMessage {
    /**
     * All three may be null. Comparisons treat two nulls as equal, and the hash counts a null as
     * 0.
     */
    private String localeCode;
    private String title;
    private String description;

    @Override
    public String getLocaleCode() {
        return localeCode;
    }

    public void setLocaleCode(String localeCode) {
        this.localeCode = localeCode;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public boolean equals(Object obj) {
        boolean equal = true;
        if (this != obj) {
            // The exact-class test means a subclass instance never equals this one, even with
            // identical strings.
            if (obj == null || getClass() != obj.getClass()) {
                equal = false;
            } else {
                EASMessage typed = (EASMessage) obj;
                // Values are compared in the order localeCode, title, description, stopping at the
                // first mismatch. String comparison is case-sensitive.
                if ((getLocaleCode() != null) ? !getLocaleCode().equals(typed.getLocaleCode()) : (typed.getLocaleCode() != null)) {
                    equal = false;
                } else if ((getTitle() != null) ? !getTitle().equals(typed.getTitle()) : (typed.getTitle() != null)) {
                    equal = false;
                } else if ((getDescription() != null) ? !getDescription().equals(typed.getDescription()) : (typed.getDescription() != null)) {
                    equal = false;
                }
            }
        }
        return equal;
    }

    @Override
    public int hashCode() {
        int result = 0;
        // The 31-multiplier chain makes the hash depend on field position. A localeCode of "a"
        // with the rest null gives 97, then 3007, then 93217, while the same "a" as the only
        // description gives just 97.
        result = 31 * result + ((getLocaleCode() != null) ? getLocaleCode().hashCode() : 0);
        result = 31 * result + ((getTitle() != null) ? getTitle().hashCode() : 0);
        result = 31 * result + ((getDescription() != null) ? getDescription().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append("EASMessage{");
        // Fields are appended directly, so a null prints as the text null.
        buf.append("localeCode=").append(localeCode);
        buf.append(", title=").append(title);
        buf.append(", description=").append(description);
        buf.append("}");
        return buf.toString();
    }
}
