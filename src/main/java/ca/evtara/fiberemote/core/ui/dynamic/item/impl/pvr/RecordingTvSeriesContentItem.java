/*
 * Content cell for a TV series that groups several recorded episodes. It shows the first
 * recording's title plus an episode count. Its artwork comes from the program detail of the first
 * recording, mapped to that program's artwork list. No date marker, progress, recording state or
 * channel logo is shown. The fields are filled in doAttach, before the base class attaches.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item.impl.pvr;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.Executable;
import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.artwork.FonseArtworkPreferences;
import ca.evtara.fiberemote.core.asd.ProgramDetailService;
import ca.evtara.fiberemote.core.asd.programdetail.ProgramDetail;
import ca.evtara.fiberemote.core.event.FunctionObservableState;
import ca.evtara.fiberemote.core.pvr.recorded.PvrRecordedRecording;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.ui.dynamic.CellText;
import ca.evtara.fiberemote.core.ui.dynamic.impl.CellTextImpl;
import ca.evtara.fiberemote.core.ui.dynamic.item.ApplicationResource;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.ArtworkListImageFlowObservable;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.BaseContentItem;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.GoneChannelLogoImageFlow;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHObjectReference;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.event.SCRATCHSingleValueObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.ArrayList;
import java.util.List;

public class RecordingTvSeriesContentItem extends BaseContentItem
{

    /**
     * The first element supplies the title and program id, and the size supplies the count.
     */
    private final List<PvrRecordedRecording> seriesRecordings;

    private final ProgramDetailService programDetailService;
    private final ArtworkService artworkService;

    public RecordingTvSeriesContentItem(List<PvrRecordedRecording> seriesRecordings, ProgramDetailService programDetailService, ArtworkService artworkService, Executable.Callback<Cell> cellExecuteCallback)
    {
        this.seriesRecordings = seriesRecordings;
        this.programDetailService = Validate.notNull(programDetailService);
        this.artworkService = Validate.notNull(artworkService);
        this.cellExecuteCallback = Validate.notNull(cellExecuteCallback);
    }

    @Override
    protected void doAttach(SCRATCHSubscriptionManager subscriptionManager)
    {
        // These must be set before super.doAttach, which attaches to the fields it is given.
        this.lines = configureLines();
        this.marker = CELL_MARKER_NONE;
        this.progress = PROGRESS_GONE;
        this.recordingStateMarker = RECORDING_STATE_MARKER_NONE;

        // doAttach uses the first recording without a null or empty check, unlike configureLines.
        PvrRecordedRecording firstRecording = SCRATCHCollectionUtils.first(seriesRecordings);

        SCRATCHObservable<SCRATCHObservableStateData<ProgramDetail>> programDetailObservable = programDetailService.programDetail(firstRecording.getProgramId());
        // Only success states are mapped here, replacing each program detail with its artwork
        // list.
        SCRATCHObservable<SCRATCHObservableStateData<List<Artwork>>> artworkListObservable = programDetailObservable.map(new FunctionObservableState<ProgramDetail, List<Artwork>>()
        {
            @Override
            protected SCRATCHObservableStateData<List<Artwork>> applyForSuccess(ProgramDetail data)
            {
                return SCRATCHObservableStateData.createSuccess(data.getArtworks());
            }
        });

        // Holds the mapped observable so it stays alive as long as the subscription.
        subscriptionManager.add(new SCRATCHObjectReference<>(artworkListObservable));
        // The first placeholder shows while artwork loads, and the second shows when there is
        // none. The series detail card preferences choose which artwork to use.
        this.imageFlowObservableFactory = new ArtworkListImageFlowObservable.Factory(
                artworkListObservable,
                FonseArtworkPreferences.SERIES_DETAIL_CARD,
                ApplicationResource.PLACEHOLDER_TV_SHOW_LOADING,
                ApplicationResource.PLACEHOLDER_TV_SHOW,
                artworkService);
        // A shared factory that hides the channel logo, since one series cell can span several
        // recordings.
        this.channelLogoImageFlowObservableFactory = GoneChannelLogoImageFlow.sharedInstance;

        super.doAttach(subscriptionManager);
    }

    private SCRATCHSingleValueObservable<List<CellText>> configureLines()
    {
        List<CellText> cellTextList = new ArrayList<CellText>();
        // A null list produces an empty line list rather than a title and count.
        if (seriesRecordings != null)
        {
            PvrRecordedRecording firstRecording = SCRATCHCollectionUtils.first(seriesRecordings);
            cellTextList.add(new CellTextImpl(firstRecording.getTitle(), CellText.Style.TITLE, 2));
            // Only a size of exactly 1 uses the singular text; 0 and 2 or more use the plural,
            // with the count passed to the formatter, for example 3 gives the plural form
            // formatted with 3.
            CellTextImpl recordingCountLine = new CellTextImpl(
                    seriesRecordings.size() != 1
                            ? CoreLocalizedStrings.RECORDINGS_SERIES_EPISODES_PLURAL.getFormatted(seriesRecordings.size())
                            : CoreLocalizedStrings.RECORDINGS_SERIES_EPISODES_SINGULAR.getFormatted(seriesRecordings.size()),
                    CellText.Style.DETAILS,
                    1
            );
            cellTextList.add(recordingCountLine);
        }
        return new SCRATCHSingleValueObservable<List<CellText>>(cellTextList);
    }
}
