/*
 * Builds the description tab of a card as a list of display subsections from public fields the
 * caller fills in. Each updateData call runs eight generators in a fixed order, each returning a
 * subsection or null, and hands the collected result, with spacers, to setSubSections. Date and
 * page services come from the environment's service factory at construction and again after
 * deserialization, because those fields are transient. The provider collection starts empty and is
 * replaced when the provider service's update event calls back.
 */
package ca.evtara.fiberemote.card.cardsection;

import ca.evtara.fiberemote.card.cardsection.subsections.AssetDescriptionSubSectionImpl;
import ca.evtara.fiberemote.card.cardsection.subsections.AssetDescriptiveFieldsSubSectionImpl;
import ca.evtara.fiberemote.card.cardsection.subsections.CinocheScoreSubSectionImpl;
import ca.evtara.fiberemote.card.cardsection.subsections.DataNotAvailableTextSubSectionImpl;
import ca.evtara.fiberemote.card.cardsection.subsections.DynamicCardSubSection;
import ca.evtara.fiberemote.card.cardsection.subsections.HyperlinkSubSectionImpl;
import ca.evtara.fiberemote.card.cardsection.subsections.MarkerTextSubSectionImpl;
import ca.evtara.fiberemote.card.cardsection.subsections.RottenTomatoesScoreSubSectionImpl;
import ca.evtara.fiberemote.card.cardsection.subsections.SeriesEpisodeInfoSubSectionImpl;
import ca.evtara.fiberemote.card.cardsection.subsections.SeriesEpisodeTitleSubSectionImpl;
import ca.evtara.fiberemote.card.impl.AssetCardSubSectionHelper;
import ca.evtara.fiberemote.card.impl.cardsection.DynamicCardSectionImpl;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.HumanReadableDateFormater;
import ca.evtara.fiberemote.core.Joiner;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.fonse.Environment;
import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.pages.PageService;
import ca.evtara.fiberemote.stb.PlatformSpecificImplementations;
import ca.evtara.fiberemote.vod.CinocheScore;
import ca.evtara.fiberemote.vod.RottenTomatoesScore;
import ca.evtara.fiberemote.vod.VodProvider;
import ca.evtara.fiberemote.vod.VodProviderCollection;
import ca.evtara.fiberemote.vod.VodProvidersService;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DynamicDescriptionSubSection extends DynamicCardSectionImpl
{
    /**
     * Inputs read by updateData; they are public with no setters, so callers assign them first,
     * and later changes appear only after another updateData call.
     */
    public boolean hideEpisodeTitle;
	public String formattedEpisode;
	public String episodeTitle;
	public Integer seasonNumber;
	public Integer episodeNumber;
    public boolean isNew;
    public String svodProviderId;
    public String svodSubProviderId;
    public String description;
    public Integer durationInSeconds;
    public Integer productionYear;
    public List<String> genres;
    public String displayRating;
    public Date scheduleStartDate;
    public Integer rentalPeriodInMinutes;
    public CinocheScore cinocheScore;
    public RottenTomatoesScore rottenTomatoesScore;
    /**
     * Serialized with the object; stays EMPTY_COLLECTION until the provider update callback
     * assigns data, so a hyperlink lookup made before then runs against the empty collection.
     */
    private VodProviderCollection vodProviders = VodProviderCollection.EMPTY_COLLECTION;
    /**
     * pageService and dateProvider are transient, so initializeServices refills them in both the
     * constructor and readObject; otherwise they would be null after deserialization when the
     * hyperlink and date formatting code use them.
     */
    private transient PageService pageService;
    public transient DateProvider dateProvider;

    public DynamicDescriptionSubSection()
    {
        sectionName = CoreLocalizedStrings.SHOWCARD_SECTION_TABTITLE_DESCRIPTION.get();
        initializeServices();
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        // defaultReadObject must run first to restore the serialized fields; initializeServices
        // then refills the transient services and subscribes again for provider updates.
        in.defaultReadObject();
        initializeServices();
    }

    private void initializeServices()
    {
        dateProvider = Environment.currentServiceFactory.provideDateProvider();
        pageService = Environment.currentServiceFactory.providePageService();
        VodProvidersService vodProvidersService = Environment.currentServiceFactory.provideVodProvidersService();
        // The callback only replaces vodProviders and does not call updateData, so an existing
        // subsection list keeps its link state until updateData runs again.
        vodProvidersService.getVodProviderUpdatedEvent().subscribeOnceForNotPending(onVodProviderAvailable());
    }

    private SCRATCHObservable.Callback<SCRATCHObservableStateData<VodProviderCollection>> onVodProviderAvailable()
    {
        return new SCRATCHObservable.Callback<SCRATCHObservableStateData<VodProviderCollection>>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHObservableStateData<VodProviderCollection> eventData)
            {
                vodProviders = eventData.getData();
            }
        };
    }

    public void updateData()
    {
        // The add order below is the display order; each generator returns null when its data is
        // missing.
        AssetCardSubSectionHelper descriptionSubSections = new AssetCardSubSectionHelper();
        descriptionSubSections.add(generateNewMarkerSubsection());
        descriptionSubSections.add(generateEpisodeTitleSubsection());
        descriptionSubSections.add(generateSeriesEpisodeInfoSubsection());
        descriptionSubSections.add(generateDescriptiveFieldsSubsection());
        descriptionSubSections.add(generateRottenTomatoesScoreSubSection());
        descriptionSubSections.add(generateCinocheScoreSubSection());
        descriptionSubSections.add(generateDescriptionTextSubSection());
        descriptionSubSections.add(createVodProviderPageHyperlink());

        // When the helper holds nothing after all eight adds, a single not-available text
        // subsection is added so the tab shows that message instead of nothing.
        if (descriptionSubSections.isEmpty())
		{
			descriptionSubSections.add(new DataNotAvailableTextSubSectionImpl(CoreLocalizedStrings.SHOWCARD_SECTION_DESCRIPTION_NOT_AVAILABLE.get()));
		}

        // The helper produces the final list including spacers, which replaces the section's
        // subsections through the inherited setSubSections.
        ArrayList<DynamicCardSubSection> subSections = descriptionSubSections.generateSubSectionsWithSpacers();
        setSubSections(subSections);
    }

    private DynamicCardSubSection generateNewMarkerSubsection()
    {
        return isNew ? new MarkerTextSubSectionImpl(CoreLocalizedStrings.SHOWCARD_PROGRAM_MARKER_NEW_STATE.get()) : null;
    }

    private DynamicCardSubSection generateEpisodeTitleSubsection()
    {
        // hideEpisodeTitle suppresses the title even when one is set; an empty title also yields
        // null.
        return (!hideEpisodeTitle && StringUtils.isNotEmpty(episodeTitle)) ? new SeriesEpisodeTitleSubSectionImpl(episodeTitle) : null;
    }

    private DynamicCardSubSection generateSeriesEpisodeInfoSubsection()
    {
        // Only null is checked here, so an empty formattedEpisode still produces a subsection.
        return (formattedEpisode != null) ? new SeriesEpisodeInfoSubSectionImpl(formattedEpisode) : null;
    }

    private boolean isPositiveValue(Integer intValue)
    {
        // Null and non-positive values count as absent; for example a productionYear of 0 or a
        // negative rental period is skipped.
        return intValue != null && intValue.intValue() > 0;
    }

	/**
	 * Collects present fields in a fixed order: year, genres, duration, schedule date, rating,
	 * rental period. Only rating and rental period get a localized label; the others pass an empty
	 * label and show the bare value.
	 */
	private DynamicCardSubSection generateDescriptiveFieldsSubsection()
    {
    	AssetDescriptiveFieldsSubSectionImpl descriptiveFields = new AssetDescriptiveFieldsSubSectionImpl();
        if (isPositiveValue(productionYear))
        {
            addDescriptiveField(descriptiveFields, "", productionYear);
        }
        if (SCRATCHCollectionUtils.isNotEmpty(genres))
        {
            // Genres are joined with a comma and space, so Drama and Comedy become "Drama,
            // Comedy".
            addDescriptiveField(descriptiveFields, "", Joiner.on(", ").join(genres));
        }
        if (isPositiveValue(durationInSeconds))
        {
            addDescriptiveField(descriptiveFields, "", formatProgramDuration(durationInSeconds));
        }
        if (scheduleStartDate != null)
        {
            // Formatted relative to dateProvider.getNow() in SHORT_MONTH_LONG_DAY form, which is
            // why dateProvider must be set before updateData runs.
            String formattedDate = PlatformSpecificImplementations.getInstance().provideDateFormatter().formatRelativeDateAndTime(dateProvider.getNow(), scheduleStartDate, DateFormatter.DateFormat.SHORT_MONTH_LONG_DAY);
            addDescriptiveField(descriptiveFields, "", formattedDate);
        }
        if (StringUtils.isNotBlank(displayRating))
        {
            addDescriptiveField(descriptiveFields, CoreLocalizedStrings.SHOWCARD_DESCRIPTION_RATING_FIELD_LABEL.get(), displayRating);
        }
        if (isPositiveValue(rentalPeriodInMinutes))
        {
            addDescriptiveField(descriptiveFields, CoreLocalizedStrings.SHOWCARD_DESCRIPTION_RENTAL_DURATION_FIELD_LABEL.get(),
                    formatRentalPeriod(rentalPeriodInMinutes));
        }

        // Returning null instead of an empty fields subsection lets updateData treat it like any
        // other missing part.
        if (descriptiveFields.descriptiveFieldList.isEmpty())
        {
        	descriptiveFields = null;
        }

        return descriptiveFields;
    }

    private DynamicCardSubSection generateDescriptionTextSubSection()
    {
        return StringUtils.isBlank(description) ? null : new AssetDescriptionSubSectionImpl(description);
    }

    /**
     * A link is built only when the provider matching both ids is found, reports a content page as
     * available, and has a non-blank name after defaultString; otherwise null is returned.
     */
    private DynamicCardSubSection createVodProviderPageHyperlink()
    {
        HyperlinkSubSectionImpl hyperlinkSubSection = null;

        VodProvider vodProvider = vodProviders.findById(svodProviderId, svodSubProviderId);
        if (vodProvider != null && vodProvider.isVodContentPageAvailable())
        {
            String vodProviderName = StringUtils.defaultString(vodProvider.getName());
            if (StringUtils.isNotBlank(vodProviderName))
            {
                String vodProviderPageRoute = pageService.createVodProviderPageRoute(svodProviderId, svodSubProviderId, vodProviderName);
                hyperlinkSubSection = new HyperlinkSubSectionImpl(
                        CoreLocalizedStrings.SHOWCARD_DESCRIPTION_HYPERLINK_TEXT_CHANNEL_VOD_STORE.getFormatted(vodProviderName),
                        vodProviderPageRoute);
            }
        }

        return hyperlinkSubSection;
    }

    private DynamicCardSubSection generateRottenTomatoesScoreSubSection()
    {
        return RottenTomatoesScoreSubSectionImpl.createInstance(rottenTomatoesScore);
    }

    private DynamicCardSubSection generateCinocheScoreSubSection()
    {
        return CinocheScoreSubSectionImpl.createInstance(cinocheScore);
    }

    /**
     * Adds one line when value is non-null and its toString is not blank; a non-empty label is
     * followed by ": ", so label Rating with value PG gives "Rating: PG", while an empty label
     * gives just "PG".
     */
    private void addDescriptiveField(AssetDescriptiveFieldsSubSectionImpl descriptiveFields, String fieldLabel, Object value)
    {
        if (value != null)
        {
            String valueStr = value.toString();
            if (StringUtils.isNotBlank(valueStr))
            {
                String s = StringUtils.isNotEmpty(fieldLabel) ? fieldLabel + ": " : "";
                descriptiveFields.descriptiveFieldList.add(s + value);
            }
        }
    }

    private String formatProgramDuration(Integer programDurationInMinutes)
    {
        // NOTE it is now used the same format used for rental period, although not the same metric
        return formatRentalPeriod(programDurationInMinutes);
    }

    /**
     * A new HumanReadableDateFormater is created per call and given the integer unchanged; both
     * the rental period and the program duration are formatted here.
     */
    private String formatRentalPeriod(Integer rentalPeriodInMinutes)
    {
        HumanReadableDateFormater humanReadableDateFormater = new HumanReadableDateFormater();
        return humanReadableDateFormater.formatDuration(rentalPeriodInMinutes);
    }
}
