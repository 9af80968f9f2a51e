package ca.evtara.fiberemote.dynamic.filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.core.dynamic.OptionGroup;
import ca.evtara.fiberemote.internal.BaseSupportV4Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of the filters dialog: for each option group, an optional header row and one row per item.
 * A click on a row goes to the group, the group's rows then show its new selection, and the
 * listener receives the filters.
 */
public class DynamicFiltersFragment extends BaseSupportV4Fragment
{
    private static final String ARG_FILTERS = "ARG_FILTERS";

    @InjectView(R.id.body_container_2)
    LinearLayout bodyContainer;

    private List<OptionGroup> filters;
    private DynamicFiltersListener listener;

    public static DynamicFiltersFragment newInstance(List<OptionGroup> filters)
    {
        DynamicFiltersFragment fragment = new DynamicFiltersFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_FILTERS, new ArrayList<OptionGroup>(filters));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        filters = (List<OptionGroup>) getArguments().getSerializable(ARG_FILTERS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_dynamic_filters, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        for (OptionGroup optionGroup : filters)
        {
            addOptionGroup(optionGroup);
        }
    }

    private void addOptionGroup(final OptionGroup optionGroup)
    {
        if (optionGroup.displayGroupHeader())
        {
            HeaderGroupView headerView = DynamicFiltersFactory.inflateHeaderView(getActivity(), bodyContainer);
            headerView.setHeaderGroupName(optionGroup.headerTitle());
            bodyContainer.addView(headerView);
        }

        final List<DynamicFiltersItemView> itemViews = new ArrayList<DynamicFiltersItemView>();
        for (int i = 0; i < optionGroup.itemCount(); i++)
        {
            DynamicFiltersItemView itemView = DynamicFiltersFactory.inflateItemView(getActivity(), optionGroup, bodyContainer);
            // The factory gives null for a group type it has no row for; such a group shows no rows.
            if (itemView == null)
            {
                return;
            }
            itemView.setItemName(optionGroup.getItemLabel(i));
            itemView.setItemSubName(optionGroup.getItemMessage(i));
            itemView.setSelected(optionGroup.isSelected(i));

            final int index = i;
            itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    optionGroup.itemClicked(index);
                    for (int j = 0; j < itemViews.size(); j++)
                    {
                        itemViews.get(j).setSelected(optionGroup.isSelected(j));
                    }
                    if (listener != null)
                    {
                        listener.onFilterClicked(filters);
                    }
                }
            });
            itemViews.add(itemView);
            bodyContainer.addView(itemView);
        }
    }

    public void setListener(DynamicFiltersListener listener)
    {
        this.listener = listener;
    }

    @Override
    public String getNewRelicInteractionName()
    {
        return DynamicFiltersFragment.class.getSimpleName();
    }

    public interface DynamicFiltersListener
    {
        void onFilterClicked(List<OptionGroup> currentFilters);
    }
}
