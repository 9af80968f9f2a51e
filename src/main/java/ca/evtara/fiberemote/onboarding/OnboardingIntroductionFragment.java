/*
 * Shows a swipeable series of onboarding introduction panels with a page indicator. newInstance
 * puts the panel list into the arguments Bundle. onCreate reads it back from there, or from the
 * saved Bundle after recreation, and onSaveInstanceState writes it again, so the panels must be
 * Serializable to survive. The pager adapter is installed on the first onResume that finds no
 * adapter, when the injected views must already be bound. The inner adapter builds one content
 * fragment per panel and marks which one is last.
 */
package ca.evtara.fiberemote.onboarding;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.core.onboarding.OnboardingIntroductionPanel;

import com.dralanor.puppeteer.State;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class OnboardingIntroductionFragment extends BaseOnboardingFragment
{
    @InjectView(R.id.onboarding_introduction_view_pager)
    ViewPager viewPager;
    @InjectView(R.id.onboarding_introduction_page_indicator)
    CirclePageIndicator pageIndicator;

    private List<OnboardingIntroductionPanel> panels;

    public static OnboardingIntroductionFragment newInstance(State state, List<OnboardingIntroductionPanel> panels)
    {
        Bundle bundle = new Bundle();
        bundle.putSerializable("state", state);
        // Copied into an ArrayList because putSerializable needs a Serializable value, which an
        // arbitrary List need not be.
        bundle.putSerializable("panel_key", new ArrayList<>(panels));

        OnboardingIntroductionFragment fragment = new OnboardingIntroductionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public String getNewRelicInteractionName()
    {
        return OnboardingIntroductionFragment.class.getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null)
        {
            // A fresh fragment reads the list from its arguments; a recreated one reads the copy
            // saved in onSaveInstanceState under the same key.
            panels = (List<OnboardingIntroductionPanel>) getArguments().getSerializable("panel_key");
        }
        else
        {
            panels = (List<OnboardingIntroductionPanel>) savedInstanceState.getSerializable("panel_key");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(ca.evtara.fiberemote.R.layout.onboarding_introduction_view, container, false);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The guard keeps the existing adapter and current page on later resumes, such as
        // returning from the background, instead of rebuilding the pages.
        if (viewPager.getAdapter() == null)
        {
            viewPager.setAdapter(new IntroductionPageAdapter(getChildFragmentManager()));
            // The limit equals the panel count so that every page stays attached. With 3 panels
            // the limit is 3, so no content fragment is torn down while swiping.
            viewPager.setOffscreenPageLimit(panels.size());
            // The indicator is attached after the adapter is set, so it reads the page count from
            // the adapter now in place.
            pageIndicator.setViewPager(viewPager);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putSerializable("panel_key", new ArrayList<>(panels));
    }


    /**
     * An inner class so that it reads the enclosing fragment's current panels list on each call
     * rather than a copy.
     */
    private class IntroductionPageAdapter extends FragmentStatePagerAdapter
    {
        public IntroductionPageAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int position)
        {
            // With 4 panels only position 3 gets isLastPanel true. An empty list never reaches
            // this line because getCount returns 0.
            final boolean isLastPanel = position == panels.size() - 1;
            OnboardingIntroductionContentFragment fragment = OnboardingIntroductionContentFragment.newInstance(panels.get(position), isLastPanel);
            return fragment;
        }

        @Override
        public int getCount()
        {
            return panels.size();
        }
    }
}
