/*
 * A person cell: CellImpl handles the title, route, artwork manager and execute callback, and this
 * class adds a single subtitle in details style holding the character name or role.
 */
package ca.evtara.fiberemote.core.ui.dynamic.impl;

import ca.evtara.fiberemote.core.Executable;
import ca.evtara.fiberemote.core.card.impl.CardArtworkManager;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.ui.dynamic.CellText;
import ca.evtara.fiberemote.core.ui.dynamic.PersonCell;

public class PersonCellImpl extends CellImpl implements PersonCell {

    /**
     * Protected and not final, so subclasses can read or replace it; the constructor sets it once,
     * after CellImpl has been set up.
     */
    protected CellTextImpl subtitleText;

    public PersonCellImpl(String title, String characterNameOrRole, String targetRoute, CardArtworkManager cardArtworkManager, Executable.Callback<Cell> executeCallback) {
        super(title, targetRoute, cardArtworkManager, executeCallback);
        subtitleText = new CellTextImpl(characterNameOrRole, CellText.Style.DETAILS, 1);
    }

    @Override
    public CellText getSubtitleText() {
        return subtitleText;
    }

}
