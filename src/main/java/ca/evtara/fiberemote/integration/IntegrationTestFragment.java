/*
 * Hosts a test screen inflated from the test_fragment layout, with a channel text view and a
 * schedule item view filled in by the view injector, and an HTTP request factory, operation queue
 * and header provider set by the injection adapter.
 */
package ca.evtara.fiberemote.integration;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.epg.view.ScheduleItemView;
import ca.evtara.fiberemote.internal.BaseSupportV4Fragment;

import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

import javax.inject.Inject;

public class IntegrationTestFragment extends BaseSupportV4Fragment
{
    @InjectView(R.id.channels_text_view)
    TextView channelsTextView;

    @InjectView(R.id.test_schedule_item_view)
    ScheduleItemView testScheduleItemView;

    @Inject
    SCRATCHHttpRequestFactory HttpRequestFactory;

    @Inject
    SCRATCHOperationQueue operationQueue;

    @Inject
    HttpHeaderProvider headerProvider;

    public static Fragment newInstance(Context context)
    {
        // Fragment.instantiate builds the instance by reflection from the class name with no
        // arguments, so the class needs a public no-argument constructor.
        return instantiate(context, IntegrationTestFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The container only supplies layout parameters; attachToRoot is false because the
        // fragment manager adds the returned view itself.
        return inflater.inflate(R.layout.test_fragment, container, false);
    }

    @Override
    public String getNewRelicInteractionName()
    {
        // The interaction name is the class's simple name, "IntegrationTestFragment".
        return IntegrationTestFragment.class.getSimpleName();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }
}
