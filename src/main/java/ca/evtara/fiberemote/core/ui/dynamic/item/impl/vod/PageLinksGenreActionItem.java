/*
 * An action cell for a CMS genre link. It shows a blue background, the link title as text and the
 * link's artworks as its image, and it navigates to the linked CMS page when executed. The text,
 * route, callback and image factory are all built once in the constructor from the link node, so
 * later changes to the node do not reach the cell.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item.impl.vod;

import ca.evtara.fiberemote.core.Executable;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.artwork.FonseArtworkPreferences;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.route.NavigateToRouteExecutableCallbackFactory;
import ca.evtara.fiberemote.core.route.Route;
import ca.evtara.fiberemote.core.route.RouteUtil;
import ca.evtara.fiberemote.core.ui.dynamic.CellText;
import ca.evtara.fiberemote.core.ui.dynamic.impl.CellTextImpl;
import ca.evtara.fiberemote.core.ui.dynamic.item.ActionItem;
import ca.evtara.fiberemote.core.ui.dynamic.item.ApplicationResource;
import ca.evtara.fiberemote.core.ui.dynamic.item.ImageFlow;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.ArtworkListImageFlowObservable;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.BaseDynamicItem;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.ImageFlowObservableFactory;
import ca.evtara.fiberemote.core.vod.impl.CmsContentType;
import ca.evtara.fiberemote.core.vod.impl.CmsLinkNodeImpl;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.event.SCRATCHSingleValueObservable;

public class PageLinksGenreActionItem extends BaseDynamicItem implements ActionItem {

    private final SCRATCHSingleValueObservable<ApplicationResource> background = new SCRATCHSingleValueObservable<ApplicationResource>(ApplicationResource.CELL_BACKGROUND_FLAT_BLUE);
    private final SCRATCHObservable<CellText> text;
    private final Executable.Callback callback;
    private final ImageFlowObservableFactory imageFlowObservableFactory;

    public PageLinksGenreActionItem(CmsLinkNodeImpl linkNode,
                                    NavigationService navigationService,
                                    ArtworkService artworkService) {
        // The title is shown in the TITLE style.
        CellText text = new CellTextImpl(linkNode.title, CellText.Style.TITLE, 2);
        this.text = new SCRATCHSingleValueObservable<CellText>(text);

        // The path is turned into a panels-page URL in a local variable, so linkNode.path itself
        // is left unchanged.
        String url = CmsContentType.PANELS_PAGE.getUrl(linkNode.path);
        Route route = RouteUtil.createCmsPageQueryPageRoute(linkNode.title, url);
        // Built once, so every execute() navigates to this same route.
        callback = new NavigateToRouteExecutableCallbackFactory.NavigateToRouteExecutable(navigationService, route);
        // The artworks are wrapped in an already-successful state, so the image factory gets the
        // list at once and never sees a pending state; LOGO chooses which artwork preferences
        // apply.
        imageFlowObservableFactory = new ArtworkListImageFlowObservable.Factory(new SCRATCHSingleValueObservable<>(SCRATCHObservableStateData.createSuccess(linkNode.artworks)),
                                                                                FonseArtworkPreferences.LOGO,
                                                                                ApplicationResource.NONE,
                                                                                ApplicationResource.NONE,
                                                                                artworkService);
    }


    @Override
    public SCRATCHObservable<ApplicationResource> background() {
        return background;
    }

    @Override
    public SCRATCHObservable<ImageFlow> imageFlow(int widthPixels, int heightPixels) {
        // Each call builds an image observable for the requested pixel size.
        return imageFlowObservableFactory.createForSize(widthPixels, heightPixels);
    }

    @Override
    public SCRATCHObservable<CellText> text() {
        return validateAttachedAndNotNull(text);
    }

    @Override
    public SCRATCHObservable<Boolean> canExecute() {
        // Uses the shared TRUE observable instead of allocating one per call.
        return SCRATCHSingleValueObservable.TRUE;
    }

    @Override
    public void execute() {
        callback.onExecute(this);
    }
}
