package ca.evtara.fiberemote.admin;

import android.app.ListFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import ca.evtara.fiberemote.core.route.RouteUtil;

import java.util.Arrays;
import java.util.List;

/**
 * Lists routes of the application; touching one opens the application on it, the way another
 * application would.
 */
public class AdminRoutesFragment extends ListFragment
{
    /**
     * The action and extra that the launcher receives routes with.
     */
    private static final String ACTION_VIEW_ROUTE = "ca.evtara.fiberemote.VIEW";
    private static final String EXTRA_ROUTE = "EXTRA_ROUTE";

    private final List<String> routes = Arrays.asList(
            RouteUtil.createHomeRoute(),
            RouteUtil.createEpgRoute(),
            RouteUtil.createOnDemandRoute(),
            RouteUtil.createSearchRoute(),
            RouteUtil.createLoginRoute(),
            RouteUtil.createWatchOnDeviceLastLiveChannelRoute());

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, routes));
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id)
    {
        Intent intent = new Intent(ACTION_VIEW_ROUTE);
        intent.setPackage(getActivity().getPackageName());
        intent.putExtra(EXTRA_ROUTE, routes.get(position));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
