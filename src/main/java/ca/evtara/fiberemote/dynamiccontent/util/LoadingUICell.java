/*
 * Placeholder cell with no title, route, artwork or title text. AsynchronousPanelReceptionManager
 * appends it to a vertical section while the pager has more pages and strips it before the next
 * page is added.
 */
package ca.evtara.fiberemote.dynamiccontent.util;

import ca.evtara.fiberemote.ui.dynamic.Cell;
import ca.evtara.fiberemote.ui.dynamic.CellText;

public class LoadingUICell implements Cell {
    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getTargetRoute() {
        return null;
    }

    @Override
    public String getArtworkUrlForSize(int width, int height) {
        return null;
    }

    @Override
    public boolean showGrayscaleArtwork() {
        return false;
    }

    @Override
    public boolean isPrimaryArtworkLoaded() {
        return true;
    }

    @Override
    public CellText getTitleText() {
        return null;
    }
}
