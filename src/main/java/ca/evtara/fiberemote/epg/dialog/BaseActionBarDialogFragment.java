/*
 * Template for dialogs that show a header with title, summary and an image button, above a body
 * fragment. onCreateView inflates the shared layout. onViewCreated then asks the subclass hooks
 * for the header text, the image and whether the dialog can be closed, and puts the subclass's
 * body into a placeholder as a child fragment under getDialogTag. Subclasses supply the hooks;
 * setTitle and setSummary stay public so events or callbacks can change the header later.
 */
package ca.evtara.fiberemote.epg.dialog;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.internal.BaseDialogFragment;
import ca.evtara.fiberemote.util.FibeViewUtil;
import ca.evtara.fiberemote.view.TintedStateButton;

public abstract class BaseActionBarDialogFragment extends BaseDialogFragment
{
    /**
     * These fields are filled by BaseActionBarDialogFragment$$ViewInjector and set back to null by
     * its reset, so they are usable only while the view exists.
     */
    @InjectView(R.id.dialog_picker_title)
    TextView title;
    @InjectView(R.id.dialog_picker_summary)
    TextView summary;

    @InjectView(R.id.dialog_picker_close_button)
    TintedStateButton closeButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.dialog_title_picker, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Both values come from abstract hooks; a subclass may return null for the summary, which
        // goes to FibeViewUtil.setTextOrHide.
        setTitle(getTitle());
        setSummary(getSummary());
        closeButton.setImageResource(getImageResource());
        // GONE rather than INVISIBLE, so a dialog that cannot be closed gives no layout space to
        // the button.
        closeButton.setVisibility(isClosable() ? View.VISIBLE : View.GONE);

        //create the child fragment which will be the body of the dialog
        FragmentManager childFragmentManager = getChildFragmentManager();
        // A body already held by the child manager under this tag is reused, so getDialogBody runs
        // only when none is found; this avoids a second body after the view is recreated.
        Fragment dialogFragment = childFragmentManager.findFragmentByTag(getDialogTag());

        if (dialogFragment == null)
        {
            dialogFragment = getDialogBody();
        }

        // replace with the same tag keeps later lookups by getDialogTag working; commit is
        // asynchronous, so the body is not attached yet when this method returns.
        childFragmentManager.beginTransaction().replace(R.id.dialog_picker_fragment_placeholder, dialogFragment, getDialogTag()).commit();
    }

    /**
     * Tells if the dialog can be closed. Default value is <code>true</code>. Can be overridden.
     * @return true if the dialog is close-able, false otherwise
     */
    protected boolean isClosable()
    {
        return true;
    }

    /**
     * The injector binds the close button's clicks to this method, so each subclass decides what
     * pressing it does.
     */
    @OnClick(R.id.dialog_picker_close_button)
    protected abstract void onConfirm();

    protected abstract String getDialogTag();

    protected abstract String getTitle();

    protected abstract String getSummary();

    protected abstract int getImageResource();

    /**
     * Bound to a separate view from the close button; it always dismisses, whatever onConfirm
     * does.
     */
    @OnClick(R.id.dialog_picker_close_button_click)
    public void onClick()
    {
        //close the dialog fragment
        dismiss();
    }

    protected abstract Fragment getDialogBody();

    public void setTitle(String title)
    {
        // Uses the injected title view; if called before injection, this.title is null and this
        // throws.
        this.title.setText(title);
    }

    public void setSummary(String summary)
    {
        FibeViewUtil.setTextOrHide(this.summary, summary);
    }
}
