/*
 * Shows a form dialog described by a FeedBackFormDialogInfo: title, message, image, text field,
 * toggle and a variable number of buttons. The Builder creates the fragment, stores the info and
 * shows it. The info is saved to the instance-state bundle and restored in onCreate. Each onStart
 * rebuilds the buttons and binds the views through MetaViewBinder, registering subscriptions in
 * subscriptionManager. onStop cancels those subscriptions and creates a new manager, so the next
 * start binds again from scratch.
 */
package ca.evtara.fiberemote.internal;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.core.dynamic.ui.MetaButton;
import ca.evtara.fiberemote.core.feedback.FeedBackFormDialogInfo;
import ca.evtara.fiberemote.view.meta.MetaViewBinder;

import com.dralanor.coffeeshop.crema.view.ViewHelper;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.List;

public class FeedbackDialogFragment extends BaseDialogFragment
{
    @InjectView(R.id.metaFeedbackDialog_titleView)
    TextView     titleView;
    @InjectView(R.id.metaFeedbackDialog_textView)
    TextView     textView;
    @InjectView(R.id.metaFeedbackDialog_imageView)
    ImageView    imageView;
    @InjectView(R.id.metaFeedbackDialog_buttonsGroup)
    LinearLayout buttonsGroup;
    @InjectView(R.id.metaFeedbackDialog_inputText)
    EditText     inputText;
    @InjectView(R.id.metaFeedbackDialog_checkbox)
    CheckBox     checkbox;

    /**
     * Must be set before onStart, either through setDialogInfo or restored state, because onStart
     * and setupButtons dereference it without checking for null.
     */
    private FeedBackFormDialogInfo dialogInfo;

    /**
     * Replaced in onStop after it is cancelled, so bindings made in the next onStart attach to a
     * manager that is still live.
     */
    private SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();

    @Override
    public String getNewRelicInteractionName()
    {
        return FeedbackDialogFragment.class.getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.Theme_SnickDialog_Opaque);
        if (savedInstanceState != null)
        {
            // Restores the info that onSaveInstanceState stored under the same key; on first
            // creation the value comes from setDialogInfo instead.
            dialogInfo = (FeedBackFormDialogInfo) savedInstanceState.getSerializable("STATE_DIALOG_INFO");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_dialog_text_field_form, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.inject(this, view);
        // getDialog returns null when the fragment is not shown as a dialog. ADJUST_RESIZE lets
        // the window shrink when the keyboard opens, so the input field stays visible.
        if (this.getDialog() != null)
        {
            this.getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        setupButtons();
        MetaViewBinder.bindMetaLabel(dialogInfo.title, titleView, subscriptionManager);
        MetaViewBinder.bindMetaLabel(dialogInfo.message, textView, subscriptionManager);
        MetaViewBinder.bindMetaDialogImage(dialogInfo.image, imageView);
        MetaViewBinder.bindMetaTextField(dialogInfo.form, inputText, null, subscriptionManager);
        MetaViewBinder.bindMetaSwitch(dialogInfo.toggleSwitch, checkbox, subscriptionManager);
    }

    @Override
    public void onStop()
    {
        ViewHelper.closeSoftInput(getView());
        super.onStop();
        // Cancelling detaches every binding made in onStart. A fresh manager is needed because the
        // next onStart registers into this same field again.
        subscriptionManager.cancel();
        subscriptionManager = new SCRATCHSubscriptionManager();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putSerializable("STATE_DIALOG_INFO", dialogInfo);
    }

    private void setupButtons()
    {
        List<MetaButton> buttonList = dialogInfo.buttons;
        // More than two buttons switches the group to a vertical stack. With 2 buttons they sit
        // side by side; with 3, each button takes a full-width row.
        boolean isStackingButtons = buttonList.size() > 2;
        buttonsGroup.setOrientation((isStackingButtons) ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        // The group must be cleared first because onStart runs again on every restart; without
        // this, a new set of buttons would be added each time the dialog returns.
        buttonsGroup.removeAllViews();
        for (MetaButton metaButton : buttonList)
        {
            Button button = new Button(new ContextThemeWrapper(getActivity(), R.style.Widget_Snick_Button_Glyph_Rectangle), null, 0);
            button.setTextColor(ContextCompat.getColor(getContext(), R.color.color_white));
            button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
            button.setGravity(Gravity.CENTER);
            // This delegate is handed to MetaViewBinder along with the button. It closes the
            // keyboard from the clicked view and uses dismissAllowingStateLoss, which does not
            // throw if the fragment's state has already been saved.
            View.OnClickListener onClickListenerDelegate = new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    ViewHelper.closeSoftInput(v);
                    dismissAllowingStateLoss();
                }
            };
            MetaViewBinder.bindRectangleLookMetaButton(metaButton, button, onClickListenerDelegate, subscriptionManager);
            int margin = getResources().getDimensionPixelSize(R.dimen.app_padding_small);
            if (isStackingButtons)
            {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                                                       LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.bottomMargin = margin;
                layoutParams.topMargin = margin;
                button.setLayoutParams(layoutParams);
            }
            else
            {
                // Zero width with weight 1 splits the row evenly: with two buttons, each gets half
                // of the row, minus the small margin on both sides.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                layoutParams.leftMargin = margin;
                layoutParams.rightMargin = margin;
                button.setLayoutParams(layoutParams);
            }
            buttonsGroup.addView(button);
        }
    }

    public void setDialogInfo(FeedBackFormDialogInfo dialogInfo)
    {
        this.dialogInfo = dialogInfo;
    }

    /**
     * Each call to show builds a new fragment that carries the info most recently set on this
     * builder.
     */
    public static class Builder
    {
        private FeedBackFormDialogInfo dialogInfo;

        public Builder setDialogInfo(FeedBackFormDialogInfo dialogInfo)
        {
            this.dialogInfo = dialogInfo;
            return this;
        }

        public FeedbackDialogFragment show(FragmentManager fragmentManager, String tag)
        {
            FeedbackDialogFragment dialog = new FeedbackDialogFragment();
            dialog.setDialogInfo(dialogInfo);
            dialog.show(fragmentManager, tag);
            return dialog;
        }
    }

}
