/*
 * Shows a single panel, such as a series' episodes. The panel view data is stored in the arguments
 * under the panel key, and the base fragment inflates a panel view from it. This fragment then
 * configures that view and sends cell clicks to selection and navigation.
 */
package ca.evtara.fiberemote.dynamiccontent.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ca.evtara.fiberemote.dynamiccontent.listener.CellClickListener;
import ca.evtara.fiberemote.dynamiccontent.view.panel.PanelView;
import ca.evtara.fiberemote.dynamiccontent.viewdata.cell.CellViewData;
import ca.evtara.fiberemote.dynamiccontent.viewdata.panel.PanelViewData;

public class DynamicContentSeriesEpisodeFragment extends DynamicContentBaseFragment
{
    public static DynamicContentSeriesEpisodeFragment newInstance(PanelViewData panelViewData) {
        DynamicContentSeriesEpisodeFragment fragment = new DynamicContentSeriesEpisodeFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("dynamicContentPanelViewDataArg", panelViewData);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View currentView = super.onCreateView(inflater, container, savedInstanceState);
        // The view is configured only when it is a PanelView; any other view, or null, is returned
        // unchanged.
        if (currentView != null && currentView instanceof PanelView ) {
            PanelView panelView = (PanelView) currentView;
            panelView.configure(getPanelPageViewData(), false);
            panelView.setCellClickListener(new CellClickListener() {
                @Override
                public void onCellClicked(CellViewData item) {
                    // Unlike in the panels fragment, a click here does not close an open card
                    // before the selection is updated.
                    updateSelectedCell(item);
                    handleClick(item);
                }
            });
        }
        return currentView;
    }

    @Override
    public String getNewRelicInteractionName()
    {
        return DynamicContentSeriesEpisodeFragment.class.getSimpleName();
    }
}
