package ca.evtara.fiberemote.help.tab;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import ca.evtara.fiberemote.core.analytics.FonseAnalyticsEventPageName;
import ca.evtara.fiberemote.core.help.HelpController;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import javax.inject.Inject;

/**
 * The Get Help tab: the help text of the core, through the markdown base class.
 */
public class GetHelpFragment extends BaseMarkdownFragment
{
    @Inject
    HelpController helpController;

    /**
     * getAnalyticsPageName reads the "pageName" argument set here.
     */
    public static Fragment newInstance(FonseAnalyticsEventPageName pageName)
    {
        Bundle args = new Bundle();
        args.putSerializable("pageName", pageName);

        GetHelpFragment getHelpFragment = new GetHelpFragment();
        getHelpFragment.setArguments(args);
        return getHelpFragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        helpController.attach();
    }

    @Override
    public void onDestroyView()
    {
        helpController.detach();
        super.onDestroyView();
    }

    @Override
    protected SCRATCHObservable<String> provideMarkdown()
    {
        return helpController.markdown();
    }

    @Override
    protected FonseAnalyticsEventPageName getAnalyticsPageName()
    {
        return (FonseAnalyticsEventPageName) getArguments().get("pageName");
    }
}
