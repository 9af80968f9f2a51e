package ca.evtara.fiberemote.internal;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.FibeRemoteApplication;
import ca.evtara.fiberemote.core.BaseController;
import ca.evtara.fiberemote.main.SectionLoader;

import com.newrelic.agent.android.NewRelic;
import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Base of the dialog fragments: the same injection, view binding, bus registration and controller
 * attachment as BaseSupportV4Fragment, for a DialogFragment.
 */
public abstract class BaseDialogFragment extends DialogFragment
{
    @Inject
    Bus bus;

    private final List<BaseController> controllers = new ArrayList<BaseController>();

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        FibeRemoteApplication.getInstance().getApplicationGraph().inject(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.inject(this, view);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        NewRelic.setInteractionName(getNewRelicInteractionName());
        bus.register(this);
        for (BaseController controller : controllers)
        {
            controller.attach();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        bus.unregister(this);
        for (BaseController controller : controllers)
        {
            controller.detach();
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        controllers.clear();
    }

    public String getNewRelicInteractionName()
    {
        return getClass().getSimpleName();
    }

    /**
     * The controller is attached on every resume and detached on every pause of this dialog.
     */
    protected void registerController(BaseController controller)
    {
        controllers.add(controller);
        if (isResumed())
        {
            controller.attach();
        }
    }

    public Bus getBus()
    {
        return bus;
    }

    /**
     * Null when the dialog is not attached, or when its activity is no SectionLoader.
     */
    protected SectionLoader getSectionLoader()
    {
        return getActivity() instanceof SectionLoader ? (SectionLoader) getActivity() : null;
    }
}
