/*
 * Card section fragment that shows a dynamic card section as a list of sub-section rows.
 * newInstance stores the section in the arguments, and loadData reads it back and subscribes once
 * to its fetched data, which is delivered on the UI thread dispatch queue. handleData then
 * flattens the sub-sections with the transformer, installs the adapter and the click listener, and
 * reports loading complete. A row click has an effect only when the row's view implements
 * ClickableSubSection.
 */
package ca.evtara.fiberemote.card.sections.subsection;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.app.operationQueue.UiThreadDispatchQueue;
import ca.evtara.fiberemote.card.cardsection.DynamicCardSection;
import ca.evtara.fiberemote.card.cardsection.subsections.DynamicCardSubSection;
import ca.evtara.fiberemote.card.sections.BaseCardSectionFragment;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.List;

public class DynamicCardSubSectionsFragment extends BaseCardSectionFragment implements AdapterView.OnItemClickListener
{
    @InjectView(R.id.SubSectionsContent)
    ListView subSectionsContent;

    public static Fragment newInstance(DynamicCardSection dynamicCardSection)
    {
        DynamicCardSubSectionsFragment showCardFragment = new DynamicCardSubSectionsFragment();

        Bundle bundle = new Bundle();
        // The same key is read back in loadData.
        bundle.putSerializable("cardSection", dynamicCardSection);

        showCardFragment.setArguments(bundle);

        return showCardFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.card_sub_sections, container, false);
    }
    
    @Override 
    public void onPause()
    {
        super.onPause();
        
        if (subSectionsContent != null)
        {
            // The null check covers a pause that comes before the list view is bound.
            subSectionsContent.setOnItemClickListener(null);
        }
    }    

    @Override
    protected int getEmptyDataTextResId()
    {
        return 0;
    }

    @Override
    protected void loadData()
    {
        DynamicCardSection descriptionCardSection = (DynamicCardSection) getArguments().getSerializable("cardSection");

        // subscribeOnce means only the first fetched result is handled. The callback runs on the
        // UI thread queue, which the view changes in handleData need.
        descriptionCardSection.onSectionDataFetched().subscribeOnce(new SCRATCHObservable.Callback<List<DynamicCardSubSection>>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, List<DynamicCardSubSection> eventData)
            {
                handleData(eventData);
            }
        }, UiThreadDispatchQueue.getSharedInstance());
    }

    private void handleData(List<DynamicCardSubSection> dynamicCardSubSections)
    {
        // The data may arrive after the fragment is detached. In that case no adapter is set, but
        // loading is still reported complete below.
        if (getActivity() != null)
        {
            List<DynamicCardSubSection> transformedSubSections = DynamicCardSubSectionTransformer.transform(dynamicCardSubSections);

            subSectionsContent.setAdapter(new DynamicCardSubSectionViewDataAdapter(getActivity(), transformedSubSections));

            subSectionsContent.setOnItemClickListener(this);
        }

        notifyLoadingComplete(false);
    }

    @Override
    public String getNewRelicInteractionName()
    {
        return DynamicCardSubSectionsFragment.class.getSimpleName();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Other row views ignore the click.
        if (view instanceof ClickableSubSection)
        {
            ClickableSubSection subSectionView = (ClickableSubSection) view;

            subSectionView.onItemClick();
        }
    }
}
