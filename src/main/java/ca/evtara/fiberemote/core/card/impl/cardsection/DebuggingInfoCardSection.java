/*
 * Dynamic description section that shows free-form debugging text one line per subsection. Callers
 * append lines to details, often as formatted object dumps, then call updateData. Only updateData
 * publishes the lines as description subsections.
 */
package ca.evtara.fiberemote.core.card.impl.cardsection;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.card.cardsection.DynamicCardSection;
import ca.evtara.fiberemote.core.card.cardsection.subsections.DynamicCardSubSection;
import ca.evtara.fiberemote.core.card.cardsection.subsections.impl.AssetDescriptionSubSectionImpl;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DebuggingInfoCardSection extends DynamicCardSectionImpl

{
    /**
     * Public and mutable. Changes stay invisible until updateData is called.
     */
    public List<String> details = new ArrayList<String>();
    protected final DateProvider dateProvider = EnvironmentFactory.currentServiceFactory.provideDateProvider();

    public DebuggingInfoCardSection(CoreLocalizedStrings sectionName)
    {
        super(sectionName, DynamicCardSection.DynamicType.DESCRIPTION);
    }

    @Override
    protected void initializeTransients()
    {
        // Adds nothing to the parent's setup.
        super.initializeTransients();
    }

    public void updateData()
    {
        ArrayList<DynamicCardSubSection> allSubSections = new ArrayList<DynamicCardSubSection>();

        for (String detail : details)
        {
            allSubSections.add(new AssetDescriptionSubSectionImpl(detail));
        }
        // Replaces the whole subsection list each time, so calling again republishes every line.
        this.setSubSections(allSubSections);
    }

    public void addDetailFormattedObjectToString(String title, Object detail)
    {
        details.add("-----------------");
        details.add(title);
        details.add("-----------------");
        // Puts each brace and each comma-separated field on its own line. For example, "{a=1,
        // b=2}" becomes the lines "{", "- a=1,", "- b=2", "}". A null detail becomes the single
        // line "null".
        String[] splitted = (""+detail).replaceAll("\\{", "{\n- ").replaceAll(", ", ",\n- ").replaceAll("\\}", "\n}").split("\\n");
        details.addAll(Arrays.asList(splitted));
        // The empty line separates one dump from the next.
        details.add("");
    }
}
