/*
 * Mutable description of what a page shows in place of content: an image, a title, a description
 * and a button. Title and description each have two sources. A plain string takes precedence,
 * otherwise the localized string is used, with "" as the fallback. The image falls back to NONE.
 * equals, hashCode and toString all go through the getters, so they compare resolved values rather
 * than raw fields.
 */
package ca.evtara.fiberemote.core.ui.dynamic.impl;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.dynamic.ui.MetaButton;
import ca.evtara.fiberemote.core.ui.dynamic.PagePlaceholder;

public class PagePlaceholderImpl implements PagePlaceholder
{
    private PagePlaceholder.Image image;
    private CoreLocalizedStrings title;
    private String titleString;
    private CoreLocalizedStrings description;
    private String descriptionString;
    private MetaButton button;

    @Override
    public PagePlaceholder.Image getImage()
    {
        // A null image is reported as NONE, so getImage never returns null.
        return image != null ? image : PagePlaceholder.Image.NONE;
    }

    public void setImage(PagePlaceholder.Image image)
    {
        this.image = image;
    }

    @Override
    public String getTitle()
    {
        // Example: with both setters used, the plain string wins. With neither used, the result is
        // "". Setting the string to null falls back to the localized title.
        return titleString != null ? titleString : (title != null ? title.get() : "");
    }

    public void setTitle(CoreLocalizedStrings title)
    {
        this.title = title;
    }

    /**
     * Does not clear the localized title; the two sources are stored separately.
     */
    public void setTitle(String title)
    {
        this.titleString = title;
    }

    @Override
    public String getDescription()
    {
        // Same precedence as getTitle: plain string, then localized string, then "".
        return descriptionString != null ? descriptionString : (description != null ? description.get() : "");
    }

    public void setDescription(CoreLocalizedStrings description)
    {
        this.description = description;
    }

    public void setDescription(String description)
    {
        this.descriptionString = description;
    }

    @Override
    public MetaButton getButton()
    {
        return button;
    }

    public void setButton(MetaButton button)
    {
        this.button = button;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PagePlaceholderImpl that = (PagePlaceholderImpl) o;

        // Compared through the getters, so a placeholder given the plain title "Foo" equals one
        // whose localized title resolves to "Foo".
        if (getImage() != null ? !getImage().equals(that.getImage()) : that.getImage() != null) return false;
        if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) return false;
        if (getDescription() != null ? !getDescription().equals(that.getDescription()) : that.getDescription() != null)
            return false;
        return !(getButton() != null ? !getButton().equals(that.getButton()) : that.getButton() != null);

    }

    @Override
    public int hashCode()
    {
        // Combines the same getter values as equals with the usual multiplier of 31, so equal
        // placeholders produce equal hashes.
        int result = 0;
        result = 31 * result + (getImage() != null ? getImage().hashCode() : 0);
        result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
        result = 31 * result + (getDescription() != null ? getDescription().hashCode() : 0);
        result = 31 * result + (getButton() != null ? getButton().hashCode() : 0);
        return result;
    }

    @Override
    public String toString()
    {
        return "EmptyPagePlaceholder{" +
                "image=" + getImage() +
                ", title=" + getTitle() +
                ", description=" + getDescription() +
                ", button=" + getButton() +
                '}';
    }
}
