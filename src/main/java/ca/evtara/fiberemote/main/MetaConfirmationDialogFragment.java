/*
 * Shows a MetaConfirmationDialogEx, passed in through the argument bundle, as a dialog whose
 * title, image, message, problem view, PIN entry, text fields, buttons and links follow the
 * dialog's observable state. onCreateView reads the dialog back and inflates the layout. onStart
 * then subscribes to the state and close events on the UI dispatch queue and attaches the dialog,
 * and onStop cancels both subscription managers. Each new State clears and rebuilds every section,
 * and the subscriptions it creates go into stateSubscriptionManager so that the next state or
 * onStop drops them together. On phones the activity is kept in portrait from onCreate until
 * onDestroy.
 */
package ca.evtara.fiberemote.main;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.design.R;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import ca.evtara.fiberemote.app.operationQueue.UiThreadDispatchQueue;
import ca.evtara.fiberemote.core.NotifyAfterCloseEvent;
import ca.evtara.fiberemote.core.dynamic.ui.MetaButton;
import ca.evtara.fiberemote.core.dynamic.ui.MetaConfirmationDialogEx;
import ca.evtara.fiberemote.core.dynamic.ui.MetaLink;
import ca.evtara.fiberemote.core.dynamic.ui.MetaTextField;
import ca.evtara.fiberemote.internal.BaseDialogFragment;
import ca.evtara.fiberemote.util.FibeLayoutUtil;
import ca.evtara.fiberemote.view.meta.MetaViewBinder;

import com.dralanor.coffeeshop.crema.view.ViewHelper;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.Collections;
import java.util.List;

public class MetaConfirmationDialogFragment extends BaseDialogFragment
{
    @InjectView(R.id.image)
    ImageView image;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.message)
    TextView message;
    @InjectView(2131625186)
    LinearLayout problemContainer;
    @InjectView(2131625187)
    TextView problemMessage;
    @InjectView(2131625188)
    TextView problemSolution;
    @InjectView(2131625189)
    EditText pinField;
    @InjectView(2131625190)
    LinearLayout textFields;
    @InjectView(2131625191)
    LinearLayout buttonsGroup;
    @InjectView(2131625192)
    LinearLayout linksContainer;

    /**
     * Read from the arguments in onCreateView, so onStart depends on onCreateView having already
     * run.
     */
    private MetaConfirmationDialogEx metaConfirmationDialog;
    /**
     * Holds the subscriptions made while started, other than those made for a single state. onStop
     * cancels it and puts a new, empty manager in its place for the next onStart.
     */
    private SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
    /**
     * Holds the subscriptions made for the current state. Replaced when a new state arrives and
     * at onStop.
     */
    private SCRATCHSubscriptionManager stateSubscriptionManager = new SCRATCHSubscriptionManager();

    /**
     * Passes the dialog through the arguments bundle rather than a field, so the fragment can be
     * rebuilt with the same dialog after recreation. This requires MetaConfirmationDialogEx to be
     * Serializable.
     */
    public static MetaConfirmationDialogFragment newInstance(MetaConfirmationDialogEx confirmationDialog)
    {
        Bundle args = new Bundle();
        args.putSerializable("ARG_DIALOG", confirmationDialog);
        MetaConfirmationDialogFragment confirmationDialogFragment = new MetaConfirmationDialogFragment();
        confirmationDialogFragment.setArguments(args);
        return confirmationDialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The lock is requested here and lifted in onDestroy, so it lasts for the fragment's whole
        // lifetime.
        forcePortraitOrientation();       
    }

    @Override
    public void onDestroy()
    {
        // Runs before super.onDestroy while getActivity is still available. Without that, the null
        // check in forceSensorOrientation would skip the reset.
        forceSensorOrientation();
        super.onDestroy();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        metaConfirmationDialog = (MetaConfirmationDialogEx) getArguments().getSerializable("ARG_DIALOG");
        // attachToRoot is false because the fragment manager adds the returned view itself;
        // container only supplies the layout parameters.
        return inflater.inflate(2130903098, container, false);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Each new State rebinds every section. Subscriptions made for a state go into their own
        // manager, which is cancelled when a newer state arrives and at onStop.
        // Callbacks run on the UI dispatch queue because they touch views.
        subscriptionManager.add(metaConfirmationDialog.state().subscribe(new SCRATCHObservable.Callback<MetaConfirmationDialogEx.State>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, MetaConfirmationDialogEx.State state)
            {
                // Cancels the previous state's subscriptions before binding the new ones.
                // Otherwise callbacks from an older state could keep writing into views that now
                // belong to the new state.
                stateSubscriptionManager.cancel();
                stateSubscriptionManager = new SCRATCHSubscriptionManager();

                stateSubscriptionManager.add(state.title().subscribe(new SCRATCHObservable.Callback<String>()
                {
                    @Override
                    public void onEvent(SCRATCHObservable.Token subscriptionToken, String titleText)
                    {
                        ViewHelper.setTextOrGone(title, titleText);
                    }
                }, UiThreadDispatchQueue.getSharedInstance()));

                stateSubscriptionManager.add(state.image().subscribe(new SCRATCHObservable.Callback<MetaConfirmationDialogEx.Image>()
                {
                    @Override
                    public void onEvent(SCRATCHObservable.Token subscriptionToken, MetaConfirmationDialogEx.Image imageinfo)
                    {
                        MetaViewBinder.bindMetaConfirmationDialogExImage(imageinfo, image);
                    }
                }, UiThreadDispatchQueue.getSharedInstance()));

                stateSubscriptionManager.add(state.message().subscribe(new SCRATCHObservable.Callback<String>()
                {
                    @Override
                    public void onEvent(SCRATCHObservable.Token subscriptionToken, String messageText)
                    {
                        ViewHelper.setTextOrGone(message, messageText);
                    }
                }, UiThreadDispatchQueue.getSharedInstance()));

                // The visibility callback may toggle the message, image, problem container and
                // input backgrounds at any time while this state is current. Its subscriptions
                // live in stateSubscriptionManager, so they end when the state is replaced.
                MetaViewBinder.bindMetaProblemView(state.getProblemView(), problemMessage, problemSolution, new MetaViewBinder.VisibilityCallback()
                {
                    @Override
                    public void visibilityChanged(boolean isProblemViewVisible)
                    {
                        //Update message, problem view, and image visibility
                        problemContainer.setVisibility(isProblemViewVisible ? View.VISIBLE : View.GONE);
                        message.setVisibility(isProblemViewVisible ? View.GONE : View.VISIBLE);
                        // While the problem view is hidden, applies the current message text
                        // through setTextOrGone, so an empty message stays hidden.
                        if (!isProblemViewVisible)
                        {
                            ViewHelper.setTextOrGone(message, message.getText().toString());
                        }
                        image.setVisibility(isProblemViewVisible ? View.GONE : View.VISIBLE);

                        //Update background of all edit text views
                        pinField.setBackground(isProblemViewVisible ? ContextCompat.getDrawable(getContext(), 2130837760) : ContextCompat.getDrawable(getContext(), 2130837762));
                        // Clearing the PIN on every toggle means a PIN that was rejected is not
                        // left in the field when the problem view appears or disappears.
                        pinField.setText(null);
                        // Only direct children are checked. This is enough because
                        // bindMetaTextField adds its EditTexts straight into textFields.
                        for (int i = 0; i < textFields.getChildCount(); i++)
                        {
                            View child = textFields.getChildAt(i);
                            if (child instanceof EditText)
                            {
                                EditText editText = (EditText) child;
                                editText.setBackground(isProblemViewVisible ? ContextCompat.getDrawable(getContext(), 2130837760) : ContextCompat.getDrawable(getContext(), 2130837762));
                            }
                        }
                    }
                }, stateSubscriptionManager);

                // Uses the same pinField view for every state, unlike the text fields, buttons and
                // links, which are rebuilt from scratch by the calls below.
                MetaViewBinder.bindMetaPinEntry(getActivity(), pinField, state.getPinEntry(), stateSubscriptionManager);

                bindMetaTextField(state.getTextFields());

                bindMetaButtons(state.getButtons());

                bindMetaLink(state.getLinks());
            }
        }, UiThreadDispatchQueue.getSharedInstance()));

        subscriptionManager.add(metaConfirmationDialog.shouldCloseEvent().subscribe(new SCRATCHObservable.Callback<NotifyAfterCloseEvent>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token token, final NotifyAfterCloseEvent notifyAfterCloseEvent)
            {
                // Allows state loss so the dismissal still goes through when the close event
                // arrives after the activity has saved its state.
                dismissAllowingStateLoss();

                //once it's closed we execute the after close callback actions when allowed
                subscriptionManager.add(notifyAfterCloseEvent.canExecute().subscribeOnce(new SCRATCHObservable.Callback<Boolean>()
                {
                    @Override
                    public void onEvent(SCRATCHObservable.Token token, final Boolean canExecuteValue)
                    {
                        // The after-close action runs only once, and only if the first canExecute
                        // value is true. Its subscription sits in subscriptionManager, so onStop
                        // cancels it if it is still pending.
                        if (canExecuteValue)
                        {
                            notifyAfterCloseEvent.execute();
                        }
                    }
                }));
            }
        }, UiThreadDispatchQueue.getSharedInstance()));

        // Attaching comes after both subscriptions are registered. Its result is held in
        // subscriptionManager, so onStop cancels it together with the rest.
        subscriptionManager.add(metaConfirmationDialog.attach());
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Both managers are replaced with empty ones rather than left cancelled, so the next
        // onStart can add to them again.
        subscriptionManager.cancel();
        subscriptionManager = new SCRATCHSubscriptionManager();
        stateSubscriptionManager.cancel();
        stateSubscriptionManager = new SCRATCHSubscriptionManager();
    }

    private void bindMetaLink(List<MetaLink> metaLinks)
    {
        // Existing links are removed and the container hidden first. The container becomes visible
        // only once a link is added, so an empty list leaves it GONE.
        linksContainer.removeAllViews();
        linksContainer.setVisibility(View.GONE);

        for (MetaLink metalink : metaLinks)
        {
            TextView link = new TextView(getActivity());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            link.setLayoutParams(lp);
            link.setGravity(Gravity.CENTER_VERTICAL);
            link.setTextColor(ContextCompat.getColorStateList(getContext(), 2131558617));
            link.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2130837836, 0);
            link.setCompoundDrawablePadding(getResources().getDimensionPixelSize(2131296556));
            // Link subscriptions join stateSubscriptionManager, so they end together with the
            // state that created them.
            MetaViewBinder.bindMetalink(link, metalink, stateSubscriptionManager);
            linksContainer.addView(link);
            linksContainer.setVisibility(View.VISIBLE);
        }
    }

    private void bindMetaTextField(List<MetaTextField> textFieldList)
    {
        // Starts from an empty, hidden container, just as bindMetaLink does; an empty list leaves
        // the container GONE.
        textFields.removeAllViews();
        textFields.setVisibility(View.GONE);
        for (MetaTextField textField : textFieldList)
        {
            final EditText editText = new EditText(getActivity());
            editText.setSingleLine();
            // Starts with the same drawable that the error callback below and the problem-view
            // callback use for the non-error case.
            editText.setBackground(ContextCompat.getDrawable(getContext(), 2130837762));

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.bottomMargin = getResources().getDimensionPixelSize(2131296593);

            MetaViewBinder.bindMetaTextField(textField, editText, new MetaViewBinder.ErrorCallback()
            {
                @Override
                public void isInErrorChanged(boolean isInError)
                {
                    // Switches between the same two drawables that the problem-view visibility
                    // callback applies to these fields.
                    editText.setBackgroundResource(isInError ? 2130837760 : 2130837762);
                }
            }, stateSubscriptionManager);

            textFields.addView(editText, layoutParams);
            textFields.setVisibility(View.VISIBLE);

            // Gives focus to the first new field only if nothing in the dialog is focused yet.
            // Once a field holds focus, the fields added after it leave focus where it is.
            if (getView() != null)
            {
                final View focusedView = getView().findFocus();
                if (focusedView == null)
                {
                    editText.requestFocus();
                }
            }
        }
    }

    private void bindMetaButtons(List<MetaButton> buttonList)
    {
        buttonsGroup.removeAllViews();
        buttonsGroup.setVisibility(View.GONE);
        // Two or fewer buttons are laid out side by side in reverse order; three or more are
        // stacked vertically in list order. For example, [A, B] is shown as B then A, while [A, B,
        // C] is shown top to bottom as A, B, C. Collections.reverse works in place, so the list
        // passed in is itself reversed.
        boolean isHorizontalLayout = buttonList.size() <= 2;
        if (isHorizontalLayout)
        {
            //horizontal layouts show the buttons in reverse order
            Collections.reverse(buttonList);
        }
        buttonsGroup.setOrientation(isHorizontalLayout ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);

        for (MetaButton metaButton : buttonList)
        {
            // Built with a themed context and defStyleAttr 0, so the look comes from the wrapper's
            // theme rather than the default button style attribute.
            final Button button = new Button(new ContextThemeWrapper(getActivity(), 2131362049), null, 0);
            button.setTextColor(ContextCompat.getColor(getContext(), 2131558624));
            button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            button.setGravity(Gravity.CENTER);

            // Every button hides the soft keyboard before doing anything else. The window token
            // comes from the focused view, or from the first EditText in the dialog if nothing has
            // focus. If neither exists, the keyboard is left as it is.
            View.OnClickListener clickListener = new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    FragmentActivity activity = getActivity();
                    if (activity != null)
                    {
                        InputMethodManager imm = (InputMethodManager) activity
                                .getSystemService(Activity.INPUT_METHOD_SERVICE);
                        ViewGroup rootView = (ViewGroup) getView();
                        if (rootView != null)
                        {
                            View focusedView = rootView.findFocus();
                            if (focusedView == null)
                            {
                                focusedView = getFirstEditTextInView(rootView);
                            }
                            if (focusedView != null)
                            {
                                imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                            }
                        }
                    }
                }
            };

            // The binder receives the keyboard-hiding listener along with the button and
            // subscribes through stateSubscriptionManager.
            MetaViewBinder.bindRectangleLookMetaButton(metaButton, button, clickListener, stateSubscriptionManager);

            int margin = getResources().getDimensionPixelSize(2131296555);
            if(isHorizontalLayout)
            {
                // Width 0 with weight 1 gives every button in the row an equal share. With two
                // buttons, each takes half the width, less its left and right margins.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                layoutParams.leftMargin = margin;
                layoutParams.rightMargin = margin;
                button.setLayoutParams(layoutParams);
            }
            else
            {
                // Stacked buttons fill the width and are separated by the margin above and below
                // each one.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.bottomMargin = margin;
                layoutParams.topMargin = margin;

                button.setLayoutParams(layoutParams);
            }

            buttonsGroup.addView(button);
            buttonsGroup.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Searches depth-first in child order and returns the first EditText found, or null if there
     * is none. A child group that contains no EditText returns null and the search moves on to its
     * next sibling.
     */
    private View getFirstEditTextInView(ViewGroup viewGroup)
    {
        for (int i = 0; i < viewGroup.getChildCount(); i++)
        {
            View childView = viewGroup.getChildAt(i);
            if (childView instanceof ViewGroup)
            {
                childView = getFirstEditTextInView((ViewGroup) childView);
                if (childView != null)
                {
                    return childView;
                }
            }
            else if (childView instanceof EditText)
            {
                return childView;
            }
        }
        return null;
    }

    private void forcePortraitOrientation()
    {
        // Tablets are left alone, so only phones are locked to portrait. Nothing happens if the
        // fragment is not attached to an activity.
        if (getActivity() != null && !FibeLayoutUtil.isTablet(getActivity()))
        {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private void forceSensorOrientation()
    {
        if (getActivity() != null && !FibeLayoutUtil.isTablet(getActivity()))
        {
            // Sets the orientation to SCREEN_ORIENTATION_USER rather than restoring whatever the
            // activity had requested before. Like the lock, this applies only to phones.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        }
    }
}
