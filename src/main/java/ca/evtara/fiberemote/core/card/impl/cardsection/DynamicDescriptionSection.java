/*
 * Builds the description area of an asset card from public fields that callers fill in, turning
 * them into an ordered list of sub-sections. Callers set or clear the fields and then call
 * updateData. It asks one generator per kind of content for its sub-section, and each generator
 * returns null when its fields give nothing to show. When the helper reports itself empty it falls
 * back to a not-available text, then passes the spaced list to setSubSections. The VOD provider
 * collection starts empty and is filled asynchronously from initializeTransients, so the provider
 * hyperlink can only appear on an updateData call made after it arrives.
 */
package ca.evtara.fiberemote.core.card.impl.cardsection;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.HumanReadableDateFormatter;
import ca.evtara.fiberemote.core.Joiner;
import ca.evtara.fiberemote.core.ObservableFilter;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.card.CardSummary;
import ca.evtara.fiberemote.core.card.cardsection.DynamicCardSection;
import ca.evtara.fiberemote.core.card.cardsection.subsections.AvailabilityStatus;
import ca.evtara.fiberemote.core.card.cardsection.subsections.AvailabilitySubSection;
import ca.evtara.fiberemote.core.card.cardsection.subsections.DynamicCardSubSection;
import ca.evtara.fiberemote.core.card.cardsection.subsections.SeparatorSubSection;
import ca.evtara.fiberemote.core.card.cardsection.subsections.impl.AssetDescriptionSubSectionImpl;
import ca.evtara.fiberemote.core.card.cardsection.subsections.impl.AssetDescriptiveFieldsSubSectionImpl;
import ca.evtara.fiberemote.core.card.cardsection.subsections.impl.CinocheScoreSubSectionImpl;
import ca.evtara.fiberemote.core.card.cardsection.subsections.impl.DataNotAvailableTextSubSectionImpl;
import ca.evtara.fiberemote.core.card.cardsection.subsections.impl.HyperlinkSubSectionImpl;
import ca.evtara.fiberemote.core.card.cardsection.subsections.impl.MarkerTextSubSectionImpl;
import ca.evtara.fiberemote.core.card.cardsection.subsections.impl.RottenTomatoesScoreSubSectionImpl;
import ca.evtara.fiberemote.core.card.cardsection.subsections.impl.SeparatorSubSectionImpl;
import ca.evtara.fiberemote.core.card.cardsection.subsections.impl.SeriesEpisodeInfoSubSectionImpl;
import ca.evtara.fiberemote.core.card.cardsection.subsections.impl.SeriesEpisodeTitleSubSectionImpl;
import ca.evtara.fiberemote.core.card.impl.AssetCardSubSectionHelper;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;
import ca.evtara.fiberemote.core.fonse.ProgramUtils;
import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.core.formatting.DateFormatterUtils;
import ca.evtara.fiberemote.core.route.RouteUtil;
import ca.evtara.fiberemote.core.vod.CinocheScore;
import ca.evtara.fiberemote.core.vod.RottenTomatoesScore;
import ca.evtara.fiberemote.core.vod.VodProvider;
import ca.evtara.fiberemote.core.vod.VodProviderCollection;
import ca.evtara.fiberemote.core.vod.VodProvidersService;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DynamicDescriptionSection extends DynamicCardSectionImpl implements CardSummary
{
    /**
     * When recordingDurationInSeconds is positive it is shown instead of durationInSeconds, with
     * the recorded suffix; otherwise durationInSeconds is used if it is positive.
     */
    public Integer durationInSeconds;
    public Integer recordingDurationInSeconds;
    public Integer productionYear;

    public String description;
    public CinocheScore cinocheScore;
    public RottenTomatoesScore rottenTomatoesScore;

    public String svodProviderId;
    public String svodSubProviderId;

    public String episodeTitle;
    public Integer seasonNumber;
    public Integer episodeNumber;
    /**
     * When non-null, this is shown as given in place of a label built from seasonNumber and
     * episodeNumber.
     */
    public String formattedEpisode;

    public List<String> genres;

    /**
     * Transient, so it is set again in initializeTransients rather than kept in serialized state.
     */
    private transient DateFormatter dateFormatter;

    public Date scheduleStartDate;

    public String displayRating;

    public Integer rentalPeriodInMinutes;

    public boolean isNewField;

    public boolean hideEpisodeTitleField;

    /**
     * Replaced only by a successful provider-service result; until then lookups in
     * createVodProviderPageHyperlink run against the empty collection set in initializeTransients.
     */
    private VodProviderCollection vodProviders;

    /**
     * Shown first, followed by a medium separator, unless it is null or its status is NONE.
     */
    private AvailabilitySubSection availabilitySubSection;

    /**
     * Supplies the current time that scheduled dates are formatted relative to.
     */
    protected final DateProvider dateProvider = EnvironmentFactory.currentServiceFactory.provideDateProvider();

    public DynamicDescriptionSection(CoreLocalizedStrings sectionName)
    {
        super(sectionName, DynamicCardSection.DynamicType.DESCRIPTION);
    }

    @Override
    protected void initializeTransients()
    {
        super.initializeTransients();
        dateFormatter = EnvironmentFactory.currentServiceFactory.provideDateFormatterService();
        // Gives lookups a non-null collection before the provider service answers.
        vodProviders = VodProviderCollection.EMPTY_COLLECTION;
        VodProvidersService vodProvidersService = EnvironmentFactory.currentServiceFactory.provideVodProvidersService();
        // The callback skips the initial pending state and stores data only from a success state,
        // so a failed state keeps the empty collection; storing it does not rebuild the
        // sub-sections, so the hyperlink waits for the next updateData.
        ObservableFilter.ignoreInitialPendingState(vodProvidersService.vodProviderCollection()).subscribeOnce(onVodProviderAvailable());
    }

    private SCRATCHObservable.Callback<SCRATCHObservableStateData<VodProviderCollection>> onVodProviderAvailable()
    {
        return new SCRATCHObservable.Callback<SCRATCHObservableStateData<VodProviderCollection>>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token token, SCRATCHObservableStateData<VodProviderCollection> vodProviderCollectionEvent)
            {
                if (vodProviderCollectionEvent.isSuccess())
                {
                    vodProviders = vodProviderCollectionEvent.getData();
                }
            }
        };
    }

    /**
     * Resets every public field to false or null; availabilitySubSection and vodProviders are
     * kept, and the sub-sections already shown stay until updateData runs again.
     */
    public void clear()
    {
        this.isNewField = false;

        this.hideEpisodeTitleField = false;
        this.episodeTitle = null;
        this.seasonNumber = null;
        this.episodeNumber = null;
        this.formattedEpisode = null;

        this.productionYear = null;
        this.genres = null;

        this.durationInSeconds = null;
        this.recordingDurationInSeconds = null;

        this.scheduleStartDate = null;
        this.displayRating = null;
        this.rentalPeriodInMinutes = null;

        this.description = null;
        this.rottenTomatoesScore = null;
        this.cinocheScore = null;

        this.svodProviderId = null;
        this.svodSubProviderId = null;

    }

    /**
     * The order of these calls is the display order: availability, new marker, episode title,
     * episode info, descriptive fields, the two scores, description text, provider link.
     */
    public void updateData()
    {
        final AssetCardSubSectionHelper descriptionSubSections = new AssetCardSubSectionHelper();
        descriptionSubSections.addAll(generateNewAvailabilitySubSections());
        descriptionSubSections.add(generateNewMarkerSubsection());
        descriptionSubSections.add(generateEpisodeTitleSubsection());
        descriptionSubSections.add(generateSeriesEpisodeInfoSubsection());
        descriptionSubSections.add(generateDescriptiveFieldsSubsection());
        descriptionSubSections.add(generateRottenTomatoesScoreSubSection());
        descriptionSubSections.add(generateCinocheScoreSubSection());
        descriptionSubSections.add(generateDescriptionTextSubSection());
        descriptionSubSections.add(createVodProviderPageHyperlink());

        // When the helper reports no content, the card shows a not-available message instead of an
        // empty area.
        if (descriptionSubSections.isEmpty())
        {
            descriptionSubSections.add(new DataNotAvailableTextSubSectionImpl(CoreLocalizedStrings.SHOWCARD_SECTION_DESCRIPTION_NOT_AVAILABLE.get()));
        }

        // The helper produces the final list with spacers between the collected sub-sections.
        ArrayList<DynamicCardSubSection> subSections = descriptionSubSections.generateSubSectionsWithSpacers();

        this.setSubSections(subSections);
    }

    private List<DynamicCardSubSection> generateNewAvailabilitySubSections()
    {
        ArrayList<DynamicCardSubSection> dynamicCardSubSections = new ArrayList<DynamicCardSubSection>(2);
        // Returns an empty list rather than null when there is nothing to show, so addAll always
        // receives a list.
        if (availabilitySubSection != null && availabilitySubSection.getStatus() != AvailabilityStatus.NONE)
        {
            dynamicCardSubSections.add(availabilitySubSection);
            dynamicCardSubSections.add(new SeparatorSubSectionImpl(SeparatorSubSection.SeparatorSize.Medium, SeparatorSubSection.LineSize.Default));
        }

        return dynamicCardSubSections;
    }

    private DynamicCardSubSection generateNewMarkerSubsection()
    {
        return isNew() ? new MarkerTextSubSectionImpl(CoreLocalizedStrings.SHOWCARD_PROGRAM_MARKER_NEW_STATE.get()) : null;
    }

    private DynamicCardSubSection generateEpisodeTitleSubsection()
    {
        // Null when hideEpisodeTitleField is set or when StringUtils.isNotEmpty rejects the title.
        return hideEpisodeTitleField || !StringUtils.isNotEmpty(episodeTitle) ? null : new SeriesEpisodeTitleSubSectionImpl(episodeTitle);
    }

    private DynamicCardSubSection generateSeriesEpisodeInfoSubsection()
    {
        DynamicCardSubSection subSection = null;

        // formattedEpisode wins whenever it is non-null, even if empty; otherwise both numbers
        // must be positive, so season 2 with episode 0 or a null episode gives no sub-section.
        if (formattedEpisode != null)
        {
            subSection = new SeriesEpisodeInfoSubSectionImpl(formattedEpisode);
        }
        else if (this.isPositiveValue(seasonNumber) && this.isPositiveValue(episodeNumber))
        {
            String seriesEpisodeNumber = ProgramUtils.formatSeriesEpisodeNumber(seasonNumber, episodeNumber);
            subSection = new SeriesEpisodeInfoSubSectionImpl(seriesEpisodeNumber);
        }

        return subSection;
    }

    /**
     * Null, zero and negative values all count as absent.
     */
    private boolean isPositiveValue(Integer intValue)
    {
        return intValue != null && intValue > 0;
    }

    private DynamicCardSubSection generateDescriptiveFieldsSubsection()
    {
        // Each check below adds at most one text entry; entries with an empty label carry no
        // prefix.
        AssetDescriptiveFieldsSubSectionImpl descriptiveFields = new AssetDescriptiveFieldsSubSectionImpl();

        if (this.isPositiveValue(this.productionYear))
        {
            // The Integer goes through toString in addDescriptiveField, so 1999 becomes "1999".
            this.addDescriptiveField(descriptiveFields, "", this.productionYear);
        }

        if (SCRATCHCollectionUtils.isNotEmpty(this.genres))
        {
            // For genres ["Drama", "Comedy"] this gives "Drama, Comedy".
            Object genres = Joiner.on(", ").join(this.genres);
            this.addDescriptiveField(descriptiveFields, "", genres);
        }

        if (this.isPositiveValue(this.recordingDurationInSeconds))
        {
            // Passing true makes formatProgramDuration wrap the text in the recorded-duration
            // string.
            String duration = this.formatProgramDuration(recordingDurationInSeconds, true);
            this.addDescriptiveField(descriptiveFields, "", duration);
        }
        else if (this.isPositiveValue(this.durationInSeconds))
        {
            String duration = this.formatProgramDuration(durationInSeconds, false);
            this.addDescriptiveField(descriptiveFields, "", duration);
        }

        if (this.scheduleStartDate != null)
        {
            DateFormatter.DateFormat dateFormat = DateFormatter.DateFormat.SHORT_MONTH_LONG_DAY;
            // Formatted relative to dateProvider.now() with the short-month, long-day format.
            String formattedDate = DateFormatterUtils.formatRelativeDateAndTime(this.dateFormatter, this.dateProvider.now(), this.scheduleStartDate, dateFormat);
            this.addDescriptiveField(descriptiveFields, "", formattedDate);
        }

        if (StringUtils.isNotBlank(this.displayRating))
        {
            // Labeled entries take the form label, colon, space, value.
            this.addDescriptiveField(descriptiveFields, CoreLocalizedStrings.SHOWCARD_DESCRIPTION_RATING_FIELD_LABEL.get(), this.displayRating);
        }

        if (this.isPositiveValue(this.rentalPeriodInMinutes))
        {
            // Formatted through HumanReadableDateFormatter, the same way as program durations.
            this.addDescriptiveField(descriptiveFields, CoreLocalizedStrings.SHOWCARD_DESCRIPTION_RENTAL_DURATION_FIELD_LABEL.get(), this.formatRentalPeriod(this.rentalPeriodInMinutes));
        }

        // Returning null rather than an empty sub-section keeps an empty field list out of the
        // card.
        if (descriptiveFields.descriptiveFieldList.isEmpty())
        {
            descriptiveFields = null;
        }

        return descriptiveFields;
    }

    private DynamicCardSubSection generateDescriptionTextSubSection()
    {
        // A blank description yields no sub-section.
        return (StringUtils.isBlank(this.description)) ? null : new AssetDescriptionSubSectionImpl(description);
    }

    private DynamicCardSubSection createVodProviderPageHyperlink()
    {
        HyperlinkSubSectionImpl hyperlinkSubSection = null;

        // Both ids take part in the lookup; the link needs a provider that is found and reports
        // its content page as available.
        final VodProvider vodProvider = vodProviders.findById(svodProviderId, svodSubProviderId);
        if (vodProvider != null && vodProvider.isVodContentPageAvailable())
        {
            // defaultString normalizes the name before the blank check; a provider with a blank
            // name gets no link.
            String vodProviderName = StringUtils.defaultString(vodProvider.getName());

            if (StringUtils.isNotBlank(vodProviderName))
            {
                // The route carries both ids and the name, and the link text is the localized
                // store text formatted with the name.
                String route = RouteUtil.createVodProviderPageRoute(svodProviderId, svodSubProviderId, vodProviderName);
                String formattedString = CoreLocalizedStrings.SHOWCARD_DESCRIPTION_HYPERLINK_TEXT_CHANNEL_VOD_STORE.getFormatted(vodProviderName);
                hyperlinkSubSection = new HyperlinkSubSectionImpl(formattedString, route);
            }
        }

        return hyperlinkSubSection;
    }

    private DynamicCardSubSection generateRottenTomatoesScoreSubSection()
    {
        // Built by the factory from the current score, which is null after clear().
        return RottenTomatoesScoreSubSectionImpl.createInstance(this.rottenTomatoesScore);
    }

    private DynamicCardSubSection generateCinocheScoreSubSection()
    {
        return CinocheScoreSubSectionImpl.createInstance(this.cinocheScore);
    }

    private void addDescriptiveField(AssetDescriptiveFieldsSubSectionImpl descriptiveFields, String fieldLabel, Object value)
    {
        // Null values and values whose toString is blank are dropped, so an empty joined string or
        // formatted date adds nothing.
        if (value != null && StringUtils.isNotBlank(value.toString()))
        {
            String label = StringUtils.isNotEmpty(fieldLabel) ? fieldLabel + ": " : "";
            descriptiveFields.descriptiveFieldList.add(label + value);
        }
    }

    private String formatProgramDuration(Integer programDurationInMinutes, boolean isRecorded)
    {
        // Uses the same formatting as rental periods; when isRecorded is true, the result is
        // wrapped in the recorded-duration localized string.
        String result = formatRentalPeriod(programDurationInMinutes);
        if (isRecorded)
        {
            result = CoreLocalizedStrings.getFormatted(CoreLocalizedStrings.RECORDED_DURATION_WITH_SUFFIX, new Object[]
            {
                result
            });
        }
        return result;
    }

    private String formatRentalPeriod(Integer rentalPeriodInMinutes)
    {
        // A new formatter is created on each call.
        HumanReadableDateFormatter humanReadableDateFormatter = new HumanReadableDateFormatter();
        return humanReadableDateFormatter.formatDuration(rentalPeriodInMinutes);
    }

    public boolean isNew()
    {
        return isNewField;
    }

    public void setAvailabilitySubSection(AvailabilitySubSection availabilitySubSection)
    {
        // Rebuilds at once from the current field values, so the availability status shows without
        // a separate updateData call.
        this.availabilitySubSection = availabilitySubSection;
        updateData();
    }

}
