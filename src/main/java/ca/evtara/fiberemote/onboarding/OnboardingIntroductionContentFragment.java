/*
 * One introduction panel page: it loads the panel's artwork URL into an image view. A click on the
 * image of the last panel fires SKIP_EVENT on the controller's current state to leave the
 * introduction. The panel is read from the arguments on first creation and from saved state after
 * recreation, while the is-last flag always comes from the arguments.
 */
package ca.evtara.fiberemote.onboarding;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.InjectView;
import butterknife.OnClick;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.core.onboarding.OnboardingIntroductionPanel;
import ca.evtara.fiberemote.internal.BaseFragment;

import com.dralanor.imageloader.GoImageLoader;

public class OnboardingIntroductionContentFragment extends BaseFragment
{

    @InjectView(R.id.onboarding_intro_pic) ImageView panelImageView;

    private OnboardingIntroductionPanel panel;

    public static OnboardingIntroductionContentFragment newInstance(OnboardingIntroductionPanel panel, boolean isLast) {
        Bundle args = new Bundle();
        args.putSerializable("panel_key", panel);
        args.putBoolean("is_last_key", isLast);
        OnboardingIntroductionContentFragment fragment = new OnboardingIntroductionContentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getNewRelicInteractionName()
    {
        return OnboardingIntroductionContentFragment.class.getSimpleName();
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // Both sources use "panel_key", matching newInstance and onSaveInstanceState.
        if (bundle == null)
        {
            panel = (OnboardingIntroductionPanel)getArguments().getSerializable("panel_key");
        }
        else
        {
            panel = (OnboardingIntroductionPanel)bundle.getSerializable("panel_key");
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle)
    {
        return layoutInflater.inflate(R.layout.onboarding_intro_picture, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("panel_key", panel);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Needs panelImageView already injected by this point; the load skips the memory cache and
        // uses the application context rather than the activity.
        GoImageLoader.newInstance(panel.getArtworkUrl(), panelImageView, getActivity().getApplicationContext()).skipMemoryCache().startLoading();
    }

    @OnClick(R.id.onboarding_intro_pic) public void onClick() {
        // Clicks on any panel but the last do nothing.
        if (getIsLast())
        {
            Activity activity = getBaseActivity();
            // A null base activity, such as when detached, ignores the click; otherwise the cast
            // requires the host to be OnboardingActivity.
            if (activity != null) {
                ((OnboardingActivity)activity).getOnboardingController().getCurrentState().triggerEventByName("SKIP_EVENT");
            }
        }
    }

    private boolean getIsLast()
    {
        return getArguments().getBoolean("is_last_key");
    }
}
