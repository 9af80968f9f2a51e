package ca.evtara.fiberemote.internal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.FibeRemoteApplication;
import ca.evtara.fiberemote.core.BaseController;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.onboarding.OnBoardingStep;
import ca.evtara.fiberemote.core.onboarding.OnBoardingStepsProvider;
import ca.evtara.fiberemote.core.toast.Toast;
import ca.evtara.fiberemote.core.toast.Toaster;
import ca.evtara.fiberemote.core.toast.impl.CoreLocalizedStringToastImpl;
import ca.evtara.fiberemote.epg.dialog.WatchableDeviceSelectionDialogFragment;
import ca.evtara.fiberemote.main.OnboardingStepSequence;
import ca.evtara.fiberemote.main.OnboardingStepSequenceFactory;
import ca.evtara.fiberemote.main.SectionLoader;

import com.newrelic.agent.android.NewRelic;
import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Base of the support-library fragments. It injects itself from the application graph when
 * attached, binds its annotated views once its view exists, receives the bus's events and attaches
 * the controllers registered with registerController while resumed, and reaches the hosting
 * activity as a SectionLoader.
 */
public abstract class BaseSupportV4Fragment extends Fragment
{
    private static final String TAG_DIALOG = "TAG_BASE_FRAGMENT_DIALOG";
    private static final String TAG_WATCHABLE_DEVICE_SELECTION = "TAG_WATCHABLE_DEVICE_SELECTION";

    @Inject
    Bus bus;

    @Inject
    Toaster toaster;

    private final List<BaseController> controllers = new ArrayList<BaseController>();
    private PopupWindow onboardingStepPopup;

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Before onCreate, so subclasses find their injected fields there.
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
        hideCurrentOnboardingStep();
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
     * The controller is attached on every resume and detached on every pause of this fragment.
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

    protected BaseActivity getBaseActivity()
    {
        return (BaseActivity) getActivity();
    }

    /**
     * False for a null bundle.
     */
    protected static boolean argExists(Bundle bundle, String key)
    {
        return bundle != null && bundle.containsKey(key);
    }

    /**
     * Null when the fragment is not attached, or when its activity is no SectionLoader.
     */
    protected SectionLoader getSectionLoader()
    {
        return getActivity() instanceof SectionLoader ? (SectionLoader) getActivity() : null;
    }

    protected void showNavigationMenu()
    {
        if (getSectionLoader() != null)
        {
            getSectionLoader().openNavigationMenu();
        }
    }

    protected void showSearch()
    {
        if (getSectionLoader() != null)
        {
            getSectionLoader().loadSearch();
        }
    }

    protected void showWatchableDeviceSelectionDialog()
    {
        WatchableDeviceSelectionDialogFragment.newInstance().show(getFragmentManager(), TAG_WATCHABLE_DEVICE_SELECTION);
    }

    protected void displayToast(CoreLocalizedStrings message, Toast.Style style)
    {
        toaster.make(new CoreLocalizedStringToastImpl(message, style));
    }

    /**
     * Builds the dialog that showDialog shows; showDialog passes no bundle. Null shows nothing.
     */
    protected SimpleFonseDialogFragment.Builder onCreateDialog(Bundle bundle)
    {
        return null;
    }

    protected void showDialog()
    {
        SimpleFonseDialogFragment.Builder builder = onCreateDialog(null);
        if (builder != null)
        {
            dismissDialog();
            builder.show(getFragmentManager(), TAG_DIALOG);
        }
    }

    protected void dismissDialog()
    {
        if (getFragmentManager() != null)
        {
            Fragment dialog = getFragmentManager().findFragmentByTag(TAG_DIALOG);
            if (dialog instanceof DialogFragment)
            {
                ((DialogFragment) dialog).dismissAllowingStateLoss();
            }
        }
    }

    /**
     * Shows the step's title and message next to the view it points at, or in the middle of the
     * screen when that view is not shown. Dismissing it marks the step as seen.
     */
    protected void showOnboardingStep(final OnBoardingStep step, final OnBoardingStepsProvider provider)
    {
        hideCurrentOnboardingStep();
        View rootView = getView();
        if (step == null || step == OnBoardingStep.NO_STEP || step.isDeprecated() || rootView == null || rootView.getWindowToken() == null)
        {
            return;
        }
        OnboardingStepSequence sequence = OnboardingStepSequenceFactory.buildFromOnboardingStepSequence(step);

        LinearLayout content = new LinearLayout(getActivity());
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        content.addView(createOnboardingText(sequence.title, true));
        content.addView(createOnboardingText(sequence.message, false));

        final PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.rgb(0, 84, 164)));
        popup.setOutsideTouchable(true);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                if (onboardingStepPopup == popup)
                {
                    onboardingStepPopup = null;
                }
                provider.onBoardingStepSeen(step);
            }
        });
        content.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                popup.dismiss();
            }
        });
        onboardingStepPopup = popup;

        View target = sequence.targetViewResourceId != 0 ? getActivity().findViewById(sequence.targetViewResourceId) : null;
        if (target != null && target.isShown())
        {
            popup.showAsDropDown(target);
        }
        else
        {
            popup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Closes the shown step without marking it as seen.
     */
    protected void hideCurrentOnboardingStep()
    {
        PopupWindow popup = onboardingStepPopup;
        onboardingStepPopup = null;
        if (popup != null)
        {
            popup.setOnDismissListener(null);
            popup.dismiss();
        }
    }

    private TextView createOnboardingText(String text, boolean isTitle)
    {
        TextView textView = new TextView(getActivity());
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(isTitle ? 18 : 14);
        return textView;
    }
}
