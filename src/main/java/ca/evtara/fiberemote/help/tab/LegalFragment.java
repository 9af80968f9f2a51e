/*
 * Shows legal text as markdown by giving the base markdown fragment the stream from an injected
 * LegalController. The controller is attached once the view exists and detached before the view is
 * torn down, so it is active only while that view lives. The analytics page name travels through
 * the fragment arguments.
 */
package ca.evtara.fiberemote.help.tab;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import ca.evtara.fiberemote.core.analytics.FonseAnalyticsEventPageName;
import ca.evtara.fiberemote.core.help.LegalController;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import javax.inject.Inject;

public class LegalFragment extends BaseMarkdownFragment
{
    @Inject
    LegalController legalController;

    protected SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();

    /**
     * The name is stored under "pageName", the same key getAnalyticsPageName reads and casts back,
     * so both keys must stay equal.
     */
    public static Fragment newInstance(FonseAnalyticsEventPageName pageName)
    {
        Bundle args = new Bundle();
        args.putSerializable("pageName", pageName);

        LegalFragment markdownFragment = new LegalFragment();
        markdownFragment.setArguments(args);
        return markdownFragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        legalController.attach();
    }

    @Override
    public void onDestroyView()
    {
        legalController.detach();
        super.onDestroyView();
    }

    @Override
    protected SCRATCHObservable<String> provideMarkdown()
    {
        return legalController.markdown();
    }

    @Override
    protected FonseAnalyticsEventPageName getAnalyticsPageName()
    {
        return (FonseAnalyticsEventPageName) getArguments().get("pageName");
    }
}
