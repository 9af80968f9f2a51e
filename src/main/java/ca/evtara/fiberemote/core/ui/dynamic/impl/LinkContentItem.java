/*
 * Content item for a plain link cell: a caller-supplied name above a localized on-demand subtitle,
 * with no marker, no recording marker and no progress. Its artwork comes from the given list, and
 * the channel logo is hidden. The caller's callback becomes the cell's execute callback. Every
 * field is assigned in the constructor and then checked by validateMandatoryFields.
 */
package ca.evtara.fiberemote.core.ui.dynamic.impl;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.Executable;
import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkPreference;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.ui.dynamic.CellText;
import ca.evtara.fiberemote.core.ui.dynamic.item.ApplicationResource;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.ArtworkListImageFlowObservable;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.BaseContentItem;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.GoneChannelLogoImageFlow;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.event.SCRATCHSingleValueObservable;

import java.util.Arrays;
import java.util.List;

public class LinkContentItem extends BaseContentItem
{
    public LinkContentItem(String name, List<Artwork> artworks, ArtworkPreference artworkPreference,
                           List<Artwork> channelArtworks, String channelArtworkPlaceholder, boolean canPlay,
                           Executable.Callback<Cell> cellExecuteCallback)
    {
        Validate.notNull(artworkPreference);

        // The artwork service is taken from the current environment at construction time rather
        // than injected.
        ArtworkService artworkService = EnvironmentFactory.currentEnvironment.provideArtworkService();

        // A null callback fails here, before any other field is set.
        this.cellExecuteCallback = Validate.notNull(cellExecuteCallback);

        lines = new SCRATCHSingleValueObservable<List<CellText>>(Arrays.asList(
                (CellText) new CellTextImpl(name, CellText.Style.TITLE, 2),
                new CellTextImpl(CoreLocalizedStrings.ON_DEMAND_CELL_SUB_TITLE.get(), CellText.Style.DETAILS, 1)));
        marker = CELL_MARKER_NONE;
        recordingStateMarker = RECORDING_STATE_MARKER_NONE;
        progress = PROGRESS_GONE;
        // The artwork list is wrapped as a single value already in success state; the TV-show
        // loading and fallback placeholders are still supplied to the factory.
        imageFlowObservableFactory = new ArtworkListImageFlowObservable.Factory(new SCRATCHSingleValueObservable<>(SCRATCHObservableStateData.createSuccess(artworks)),
                artworkPreference,
                ApplicationResource.PLACEHOLDER_TV_SHOW_LOADING,
                ApplicationResource.PLACEHOLDER_TV_SHOW,
                artworkService);
        // Uses the shared gone instance so that no channel logo is shown.
        this.channelLogoImageFlowObservableFactory = GoneChannelLogoImageFlow.sharedInstance;
        // Runs last so the check sees every field assigned above.
        validateMandatoryFields();
    }

}
