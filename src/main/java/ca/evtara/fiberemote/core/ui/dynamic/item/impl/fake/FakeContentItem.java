/*
 * Builds a ContentItem whose text lines, markers, progress, artwork and channel logo are
 * observables. They are filled either from an integer seed or through chained with... setters. The
 * seed constructor picks every value from the parity or remainder of the seed. Each setter
 * publishes a new value into the matching field and returns the item. The getters hand out those
 * same observables, while imageFlow and channelLogoImageFlow map them into image flows for the
 * requested pixel size.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item.impl.fake;

import ca.evtara.fiberemote.core.DateUtils;
import ca.evtara.fiberemote.core.artwork.ArtworkInfo;
import ca.evtara.fiberemote.core.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.card.impl.AssetCardArtworkManagerFactory;
import ca.evtara.fiberemote.core.card.impl.CardArtworkManager;
import ca.evtara.fiberemote.core.card.impl.CardLogoInfoManager;
import ca.evtara.fiberemote.core.card.impl.CardLogoInfoManagerImpl;
import ca.evtara.fiberemote.core.card.impl.NoArtworksCardManager;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;
import ca.evtara.fiberemote.core.ui.dynamic.CellMarker;
import ca.evtara.fiberemote.core.ui.dynamic.CellText;
import ca.evtara.fiberemote.core.ui.dynamic.FlowPanel;
import ca.evtara.fiberemote.core.ui.dynamic.impl.CellTextImpl;
import ca.evtara.fiberemote.core.ui.dynamic.item.ApplicationResource;
import ca.evtara.fiberemote.core.ui.dynamic.item.ContentItem;
import ca.evtara.fiberemote.core.ui.dynamic.item.ImageFlow;
import ca.evtara.fiberemote.core.ui.dynamic.item.ProgressInfo;
import ca.evtara.fiberemote.core.ui.dynamic.item.RecordingStateMarker;
import ca.evtara.fiberemote.core.ui.dynamic.item.Visibility;
import ca.evtara.fiberemote.core.ui.dynamic.item.VisibilityDecorator;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.BaseDynamicItem;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.ImageFlowUtils;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.LogoArtworkInfoCardArtworkManagerDecorator;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.ObservableVisibilityDecorator;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.ProgressInfoBasedOnDate;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.VisibilityDecoratorImpl;

import com.dralanor.scratch.core.date.SCRATCHDateProvider;
import com.dralanor.scratch.core.event.SCRATCHFunction;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCombineLatest;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSingleValueObservable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FakeContentItem extends BaseDynamicItem implements ContentItem
{
    /**
     * Package-private rather than private so SwitchingContentItemProxy, in the same package, can
     * delegate straight to these observables; marker starts at CellMarker.NEW, the others get
     * their values from the constructor or the with... setters.
     */
    SCRATCHObservableImpl<List<CellText>> lines = new SCRATCHObservableImpl<List<CellText>>(true);
    SCRATCHObservableImpl<CellMarker> marker = new SCRATCHObservableImpl<CellMarker>(true, CellMarker.NEW);
    SCRATCHObservableImpl<RecordingStateMarker> recordingStateMarker = new SCRATCHObservableImpl<RecordingStateMarker>(true);
    /**
     * Pairs a Visibility with a ProgressInfo; progress() exposes only the inner observable of that
     * pair.
     */
    ObservableVisibilityDecorator<ProgressInfo> progress = new ObservableVisibilityDecorator<ProgressInfo>();
    SCRATCHObservableImpl<Visibility> channelLogoVisibility = new SCRATCHObservableImpl<Visibility>(true);
    SCRATCHObservableImpl<CardArtworkManager> artworkManager = new SCRATCHObservableImpl<CardArtworkManager>(true);
    SCRATCHObservableImpl<CardLogoInfoManager> channelLogoManager = new SCRATCHObservableImpl<CardLogoInfoManager>(true);
    private FlowPanel.CellLayoutHint cellLayoutHint = FlowPanel.CellLayoutHint.STANDARD;

    /**
     * Reuses the seed constructor with seed 0, which makes progress visible, then republishes it
     * as GONE with no ProgressInfo, so this item reports no progress while keeping the rest of the
     * even-seed content.
     */
    public FakeContentItem(FlowPanel.CellLayoutHint layoutHint)
    {
        this(0, layoutHint);
        this.progress.notifyEvent(Visibility.GONE, null);
    }

    /**
     * The seed must not be negative, since it indexes CellMarker and RecordingStateMarker by
     * remainder; with an enum of four values, seed 5 picks index 1. Even seeds get three lines,
     * visible progress, a TV show placeholder and the channel logo; odd seeds get a wrapping
     * title, hidden progress, a movie placeholder and no logo.
     */
    public FakeContentItem(int rand, FlowPanel.CellLayoutHint layoutHint)
    {
        this.cellLayoutHint = layoutHint;

        // lines
        List<CellText> line = new ArrayList<CellText>();
        if ((rand % 2) == 0)
        {
            line.add(new CellTextImpl("Title of the show #" + rand, CellText.Style.TITLE, 1));
            line.add(new CellTextImpl("Episode #" + rand, CellText.Style.DETAILS, 1));
            line.add(new CellTextImpl("With Logo and Progress", CellText.Style.DETAILS, 1));
        }
        else
        {
            // The title gets 2 as its line count, against 1 for every other line built here.
            line.add(new CellTextImpl("Title of the show that should wrap on 2 lines #" + rand, CellText.Style.TITLE, 2));
            line.add(new CellTextImpl("NO Logo NO Progress", CellText.Style.DETAILS, 1));
        }
        // The whole list is published at once; withLines later replaces it rather than appending.
        this.lines.notifyEvent(line);

        // marker
        this.marker.notifyEvent(CellMarker.values()[rand % CellMarker.values().length]);

        // State
        this.recordingStateMarker.notifyEvent(RecordingStateMarker.values()[rand % RecordingStateMarker.values().length]);

        // progress
        SCRATCHDateProvider dateProvider = EnvironmentFactory.currentEnvironment.provideDateProvider();
        // Progress runs from now to now plus (seed % 3) + 1 minutes, so one to three minutes: seed
        // 4 gives 4 % 3 = 1, an end two minutes ahead. Both ends come from the environment's date
        // provider, which ProgressInfoBasedOnDate also receives.
        this.progress.notifyEvent((rand % 2) == 0 ? Visibility.VISIBLE : Visibility.GONE, new ProgressInfoBasedOnDate(dateProvider, dateProvider.now(),
                DateUtils.addMinutes(dateProvider.now(), (rand % 3) + 1)));

        // artwork
        this.artworkManager.notifyEvent(AssetCardArtworkManagerFactory.createAssetCardManager(rand % 2 == 0 ? ShowType.TV_SHOW : ShowType.MOVIE, null, true));

        // channel logo
        if ((rand % 2) == 0)
        {
            // Even seeds publish a logo manager and VISIBLE; odd seeds publish only GONE and set
            // no logo manager.
            withChannelLogo();
        }
        else
        {
            noLogo();
        }

        // Published after the factory-built manager above, so this NoArtworksCardManager is the
        // last artwork manager the constructor publishes; its placeholder follows the seed parity
        // like the show type.
        withArtworks(new NoArtworksCardManager(true, rand % 2 == 0 ? ArtworkInfo.Placeholder.TV_SHOW : ArtworkInfo.Placeholder.MOVIE));

    }

    @Override
    public SCRATCHObservable<List<CellText>> lines()
    {
        return lines;
    }

    @Override
    public SCRATCHObservable<CellMarker> marker()
    {
        return marker;
    }

    @Override
    public SCRATCHObservable<RecordingStateMarker> recordingStateMarker()
    {
        return recordingStateMarker;
    }

    @Override
    public SCRATCHObservable<VisibilityDecorator<ProgressInfo>> progress()
    {
        return progress.innerObservable();
    }

    @Override
    public SCRATCHObservable<ImageFlow> imageFlow(final int widthPixels, final int heightPixels)
    {
        // Each published artwork manager is mapped for the requested size; a manager set through
        // withLogoAsArtworks is a LogoArtworkInfoCardArtworkManagerDecorator, whose background and
        // placeholder text feed the logo-style image flow, while any other manager takes the plain
        // artwork path.
        return this.artworkManager.map(new SCRATCHFunction<CardArtworkManager, ImageFlow>()
        {
            @Override
            public ImageFlow apply(CardArtworkManager input)
            {
                ImageFlow imageFlow;
                if (input instanceof LogoArtworkInfoCardArtworkManagerDecorator)
                {
                    LogoArtworkInfoCardArtworkManagerDecorator decorator = (LogoArtworkInfoCardArtworkManagerDecorator) input;
                    ArtworkInfo artworkInfo = input.getArtworkInfo(widthPixels, heightPixels, false);
                    imageFlow = ImageFlowUtils.createFromLogoArtworkInfo(artworkInfo, decorator.background, decorator.placeholderText);
                }
                else
                {
                    imageFlow = ImageFlowUtils.createFromArtworkInfo(input.getArtworkInfo(widthPixels, heightPixels, false));
                }
                return imageFlow;
            }
        });
    }

    @Override
    public SCRATCHObservable<VisibilityDecorator<ImageFlow>> channelLogoImageFlow(final int widthPixels, final int heightPixels)
    {

        // Combines the logo manager and logo visibility into one stream; each combined value
        // recomputes the logo info at the requested size, even when visibility is GONE, and
        // carries the visibility with it.
        final SCRATCHObservableCombineLatest.Builder builder = new SCRATCHObservableCombineLatest.Builder();
        final SCRATCHObservableCombineLatest.TypedValue<CardLogoInfoManager> cardLogoInfoManagerTypedValue = builder.addObservable(this.channelLogoManager);
        final SCRATCHObservableCombineLatest.TypedValue<Visibility> isVisibleTypedValue = builder.addObservable(this.channelLogoVisibility);
        final SCRATCHObservable<Object[]> combinedLatest = builder.build();

        return combinedLatest.map(new SCRATCHFunction<Object[], VisibilityDecorator<ImageFlow>>()
        {
            @Override
            public VisibilityDecorator<ImageFlow> apply(Object[] input)
            {
                final CardLogoInfoManager logoInfoManager = cardLogoInfoManagerTypedValue.getFromArray(input);
                final Visibility visibility = isVisibleTypedValue.getFromArray(input);
                return new VisibilityDecoratorImpl<ImageFlow>(visibility, ImageFlowUtils.createFromLogoInfo(logoInfoManager.getLogoInfo(widthPixels, heightPixels)));
            }
        });
    }

    @Override
    public SCRATCHObservable<Boolean> canExecute()
    {
        // Always the shared TRUE observable, while execute does nothing, so this item accepts
        // actions without effect.
        return SCRATCHSingleValueObservable.TRUE;
    }

    @Override
    public void execute()
    {

    }

    /**
     * Each string goes through stringToCellText, so TITLE, WRAP2 or WRAP3 inside it set style and
     * line count; with no arguments an empty list is published.
     */
    public FakeContentItem withLines(String... values)
    {
        List<CellText> cellValues = new ArrayList<CellText>();
        for (String value : values)
        {
            cellValues.add(FakeDynamicItemUtils.stringToCellText(value));
        }
        this.lines.notifyEvent(cellValues);
        return this;
    }

    /**
     * Only hides the logo; a logo manager already published stays in channelLogoManager.
     */
    public FakeContentItem noLogo()
    {
        this.channelLogoVisibility.notifyEvent(Visibility.GONE);
        return this;
    }

    public FakeContentItem withChannelLogo()
    {
        return withChannelLogo(new CardLogoInfoManagerImpl(FakeItemsArtworks.logoArtworks, "CBC"));
    }

    public FakeContentItem withChannelLogo(CardLogoInfoManager logoInfoForNoChannelLogoArtworks)
    {
        // The manager is published before the visibility, so by the time visibility turns VISIBLE
        // the new manager is already in place for channelLogoImageFlow.
        this.channelLogoManager.notifyEvent(logoInfoForNoChannelLogoArtworks);
        this.channelLogoVisibility.notifyEvent(Visibility.VISIBLE);
        return this;
    }

    public FakeContentItem withArtworks(CardArtworkManager seasonLevelArtworkManager)
    {
        this.artworkManager.notifyEvent(seasonLevelArtworkManager);
        return this;
    }

    /**
     * Wrapping the manager here is what sends imageFlow down its decorator branch, building the
     * image from the logo with the given background and placeholder text.
     */
    public FakeContentItem withLogoAsArtworks(CardArtworkManager logoManager, ApplicationResource background, String placeholderText)
    {
        final LogoArtworkInfoCardArtworkManagerDecorator logoArtworkInfoCardArtworkoManagerDecorator = new LogoArtworkInfoCardArtworkManagerDecorator(logoManager, background, placeholderText);
        this.artworkManager.notifyEvent(logoArtworkInfoCardArtworkoManagerDecorator);
        return this;
    }

    public FakeContentItem withMarker(CellMarker marker)
    {
        this.marker.notifyEvent(marker);
        return this;
    }

    public FakeContentItem withRecordingStateMarker(RecordingStateMarker state)
    {
        this.recordingStateMarker.notifyEvent(state);
        return this;
    }

    /**
     * Always marks progress VISIBLE, undoing the GONE set by the one-argument constructor.
     */
    public FakeContentItem withProgress(ProgressInfo progressInfo)
    {
        this.progress.notifyEvent(Visibility.VISIBLE, progressInfo);
        return this;
    }

    public FakeContentItem withProgress(SCRATCHDateProvider dateProvider, Date startPlaybackDate, Date endPlaybackDate)
    {
        // Builds a date-based progress and routes it through withProgress, so it is also made
        // VISIBLE.
        withProgress(new ProgressInfoBasedOnDate(dateProvider, startPlaybackDate, endPlaybackDate));
        return this;
    }
}
