package ca.evtara.fiberemote.help.tab;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.app.operationQueue.UiThreadDispatchQueue;
import ca.evtara.fiberemote.internal.BaseAnalyticsAwareFragment;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import in.melterex.android.bypass.Bypass;

/**
 * A help tab that shows the markdown its subclass provides, rendered with working links, and
 * rendered again whenever a new text is emitted while its view exists.
 */
public abstract class BaseMarkdownFragment extends BaseAnalyticsAwareFragment
{
    private SCRATCHSubscriptionManager markdownSubscriptionManager = new SCRATCHSubscriptionManager();

    protected abstract SCRATCHObservable<String> provideMarkdown();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_markdown, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        final TextView markdownView = ButterKnife.findById(view, R.id.markdown_text_view);
        markdownView.setMovementMethod(LinkMovementMethod.getInstance());
        markdownSubscriptionManager.add(provideMarkdown().subscribe(new SCRATCHObservable.Callback<String>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token token, String markdown)
            {
                markdownView.setText(new Bypass(getActivity(), new Bypass.Options()).markdownToSpannable(markdown));
            }
        }, UiThreadDispatchQueue.getSharedInstance()));
    }

    @Override
    public void onDestroyView()
    {
        markdownSubscriptionManager.cancel();
        markdownSubscriptionManager = new SCRATCHSubscriptionManager();
        super.onDestroyView();
    }
}
