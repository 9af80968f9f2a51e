/*
 * Builds the dialog view in two layers. A container layout is inflated, the group with the
 * content-container id is found inside it, and the subclass's layout is inflated and added into
 * that group. Subclasses supply only getLayoutResource and may override either default.
 */
package ca.evtara.fiberemote.internal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.R;

public abstract class GenericDialogFragment extends BaseDialogFragment
{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        int layoutId = getContainerLayoutResource();
        View containerView = inflater.inflate(layoutId, container, false);
        ViewGroup dialogGenericContainer = (ViewGroup)ButterKnife.findById(containerView, getContentContainerId());

        // Passing the group as parent with attach set to false gives the content that group's
        // layout params; the addView call below then attaches it.
        ViewGroup content = (ViewGroup) getLayoutInflater(savedInstanceState).inflate(getLayoutResource(), dialogGenericContainer, false);

        dialogGenericContainer.addView(content);
        return containerView;
    }

    protected int getContainerLayoutResource()
    {
        return R.layout.fragment_dialog_generic;
    }

    protected int getContentContainerId()
    {
        return R.id.dialog_generic_container;
    }

    protected abstract int getLayoutResource();

}
