/*
 * Navigation drawer fragment that shows one button for each section the menu currently offers, the
 * service logo, a login or logout label and the active account address. The section list arrives
 * through navigationMenu while the fragment is resumed, and each new list rebuilds every button. A
 * tap on a section briefly blocks all section buttons, then asks the section loader to navigate.
 * The section read from the arguments only decides which button is shown as activated.
 */
package ca.evtara.fiberemote.navigation;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.app.operationQueue.UiThreadDispatchQueue;
import ca.evtara.fiberemote.authentication.AuthenticationController;
import ca.evtara.fiberemote.authentication.SwitchTvAccountDialogFragment;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.authentication.AuthenticationUpdateReason;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.authentication.TvAccount;
import ca.evtara.fiberemote.core.authentication.TvServiceLogo;
import ca.evtara.fiberemote.core.navigation.NavigationMenu;
import ca.evtara.fiberemote.core.navigation.NavigationSection;
import ca.evtara.fiberemote.dynamic.factory.AndroidImageFactory;
import ca.evtara.fiberemote.internal.BaseSupportV4Fragment;

import com.dralanor.coffeeshop.crema.view.ViewHelper;
import com.dralanor.imageloader.GoImageLoader;
import com.dralanor.scratch.core.event.SCRATCHCancelableManager;
import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.List;

import javax.inject.Inject;

/**
 * Drawer with the available sections, the active TV account address and a login/logout entry.
 * Subscriptions opened in onStart are cancelled in onStop; the one opened in onResume is cancelled in onPause.
 */
public class NavigationDrawerFragment extends BaseSupportV4Fragment implements AuthenticationController.Listener
{
    @InjectView(R.id.section_buttons_container) ViewGroup sectionButtonsContainer;

    @InjectView(R.id.tva_layout) View activeTvAccountLayout;
    @InjectView(R.id.tva_text) TextView activeTvAccountText;

    @InjectView(R.id.menu_icon) ImageView menuIcon;

    @InjectView(R.id.authenticated_text) TextView authenticatedText;

    @Inject
    AuthenticationController authenticationController;
    @Inject NavigationMenu navigationMenu;
    @Inject SCRATCHObservable<SessionConfiguration> accountConfiguration;

    /**
     * Read from the arguments in onViewCreated and compared by identity in buildNavigationMenu,
     * which works because NavigationSection values are enum constants.
     */
    private NavigationSection currentSection;

    /**
     * Keeps start-scoped subscriptions apart from resume-scoped ones, so onPause can cancel the
     * menu subscription without touching the logo and login label subscriptions.
     */
    private final SCRATCHCancelableManager cancelableManager = new SCRATCHCancelableManager();
    private final SCRATCHCancelableManager resumedCancelableManager = new SCRATCHCancelableManager();

    public static Fragment newInstance(Context context, NavigationSection currentSection)
    {
        Bundle args = new Bundle();
        // Stored under "section", the same key onViewCreated reads back; the enum value travels as
        // a Serializable.
        args.putSerializable("section", currentSection);
        return instantiate(context, NavigationDrawerFragment.class.getName(), args);
    }

    @Override
    public String getNewRelicInteractionName()
    {
        return NavigationDrawerFragment.class.getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        registerController(authenticationController);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.navigation_drawer, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // getArguments is null unless the fragment was built through newInstance or given
        // arguments, and this line would then throw.
        currentSection = (NavigationSection) getArguments().getSerializable("section");
        // With isUserInitiated false, setState does not navigate here.
        setState(currentSection, false);
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // Delivered on the UI thread dispatch queue, so the callback can load an image into
        // menuIcon directly.
        cancelableManager.add(accountConfiguration.subscribe(new SCRATCHObservable.Callback<SessionConfiguration>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, SessionConfiguration accountConfiguration) {
                // Maps the master account's logo to a drawable resource id, then loads that
                // resource into the menu icon.
                TvServiceLogo logo = accountConfiguration.getMasterTvAccount().getLogo();
                int imageResourceId = AndroidImageFactory.findResourceId(logo);
                GoImageLoader.newInstance(imageResourceId, menuIcon, getActivity()).startLoading();
            }
        }, UiThreadDispatchQueue.getSharedInstance()));

        // Each account change swaps the label text between the logout and login strings, and it
        // keeps doing so until onStop.
        cancelableManager.add(authenticationController.activeTvAccount().subscribe(new SCRATCHObservable.Callback<TvAccount>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, TvAccount tvAccount) {
                if (isTvAccountLoggedIn(tvAccount)) {
                    authenticatedText.setText(CoreLocalizedStrings.APP_MENU_LOGOUT_LABEL.get());
                }
                else {
                    authenticatedText.setText(CoreLocalizedStrings.APP_MENU_LOGIN_LABEL.get());
                }
            }
        }, UiThreadDispatchQueue.getSharedInstance()));
    }

    private boolean isTvAccountLoggedIn(TvAccount tvAccount) {
        // A null account counts as logged out, and so does a guest account.
        return tvAccount != null && !tvAccount.isGuest();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Registered here and removed in onPause, so account callbacks only reach the fragment
        // while it is resumed.
        authenticationController.registerAuthenticateListener(this);

        resumedCancelableManager.add(navigationMenu.getAvailableMenuNavigationSections().subscribe(new SCRATCHObservable.Callback<List<NavigationSection>>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, List<NavigationSection> availableMenuNavigationSections) {
                buildNavigationMenu(availableMenuNavigationSections);
            }
        }, UiThreadDispatchQueue.getSharedInstance()));

        // Changes that happened while paused were not heard, so the address is redrawn on every
        // resume.
        refreshActiveTvAccountUI();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        authenticationController.unregisterAuthenticateListener(this);
        resumedCancelableManager.cancelAll();
    }

    @Override
    public void onStop()
    {
        super.onStop();
        cancelableManager.cancelAll();
    }

    private void buildNavigationMenu(List<NavigationSection> availableMenuNavigationSections) {
        // Clearing first makes each emitted list replace the buttons instead of adding to them.
        sectionButtonsContainer.removeAllViews();
        for (final NavigationSection navigationSection : availableMenuNavigationSections) {
            NavigationSectionButtonView buttonView = new NavigationSectionButtonView(getActivity());
            buttonView.setNavigationSection(navigationSection);
            // Only the button whose section is the same constant as currentSection is activated;
            // if the list lacks that section, no button is.
            if (currentSection == navigationSection) {
                buttonView.setActivated(true);
            }
            buttonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The captured section is passed with isUserInitiated true, which is the case
                    // that actually navigates.
                    setState(navigationSection, true);
                }
            });
            sectionButtonsContainer.addView(buttonView);
        }
    }

    @OnClick(R.id.tva_text)
    void onChangeTvaClicked(View tvaText)
    {
        SwitchTvAccountDialogFragment dialogFragment = SwitchTvAccountDialogFragment.newInstance();
        dialogFragment.show(getFragmentManager(), "SwitchTvAccountDialogFragment");
    }

    @OnClick(R.id.authenticated_layout)
    void onAuthenticatedButtonClicked(View view)
    {
        // Blocks the section buttons only, not this login view, before reading the account.
        blockButtons();
        // subscribeOnce takes one value of the active account. If it is signed in and not a guest,
        // the logout screen opens; otherwise the welcome screen does.
        authenticationController.activeTvAccount().subscribeOnce(new SCRATCHObservable.Callback<TvAccount>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, TvAccount tvAccount) {
                if (isTvAccountLoggedIn(tvAccount)) {
                    getSectionLoader().loadLogoutScreen();
                }
                else {
                    getSectionLoader().loadWelcomeTvAccountScreen();
                }
            }
        });
    }

    @OnClick(R.id.menu_icon)
    void onMenuIconClicked()
    {
        // The menu icon opens the demo rather than a section.
        getSectionLoader().startDemo();
    }

    private void setState(NavigationSection navigationSection, boolean isUserInitiated)
    {
        if (isUserInitiated) {
            // Blocking comes before navigating, so repeat taps on any section button are held off
            // while navigation starts.
            blockButtons();
            getSectionLoader().navigateToSection(navigationSection, null);
        }
    }

    private void blockButtons()
    {
        for (int i = 0; i < sectionButtonsContainer.getChildCount(); i++)
        {
            // Every child of the container gets the same 1000 value. Children are
            // NavigationSectionButtonView instances added by buildNavigationMenu.
            ViewHelper.blockDoubleClicks(sectionButtonsContainer.getChildAt(i), 1000);
        }
    }

    /**
     * Left empty; the login label follows the activeTvAccount subscription instead.
     */
    @Override
    public void onAuthenticationSuccess()
    {
    }

    @Override
    public void onAuthenticationFailure()
    {
    }

    @Override
    public void onActiveTvAccountChanged()
    {
        refreshActiveTvAccountUI();
    }

    @Override
    public void onTvAccountAddressesChanged(AuthenticationUpdateReason authenticationUpdateReason)
    {
        refreshActiveTvAccountUI();
    }

    private void refreshActiveTvAccountUI()
    {
        // Shows the layout whatever the address is, so the layout stays visible after the first
        // refresh.
        activeTvAccountText.setText(authenticationController.getActiveAddress());
        activeTvAccountLayout.setVisibility(View.VISIBLE);
    }
}
