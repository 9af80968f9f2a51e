/*
 * Keeps the download queue in order, with index 0 as the element being downloaded. It publishes
 * the backing list itself to observers after every change that takes effect. Elements are compared
 * by asset id, so an asset is queued at most once. Externalizable lets the queue be saved to and
 * restored from a stream.
 */
package ca.evtara.fiberemote.core.downloadandgo;

import ca.evtara.fiberemote.core.serialization.FonseObjectOutputStreamHelper;

import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.List;

public class DownloadQueue extends SCRATCHObservableImpl<List<DownloadQueueElement>> implements Externalizable
{
    private final ArrayList<DownloadQueueElement> queue;

    public DownloadQueue()
    {
        super(true);
        queue = new ArrayList<DownloadQueueElement>();
        // Publishes the empty list as the queue's first event.
        notifyChange();
    }

    public DownloadQueueElement get()
    {
        return queue.size() > 0 ? queue.get(0) : null;
    }

    /**
     * Clears and refills this instance instead of replacing it, so existing subscribers keep
     * receiving events.
     */
    public void copy(DownloadQueue downloadQueue)
    {
        queue.clear();
        queue.addAll(downloadQueue.queue);
        notifyChange();
    }

    public void put(DownloadQueueElement element)
    {
        // Uses DownloadQueueElement.equals, so a second request for the same asset id is ignored
        // and sends no event.
        if (!queue.contains(element))
        {
            queue.add(element);
            notifyChange();
        }
    }

    public DownloadQueueElement pop()
    {
        // Returns null on an empty queue and sends no event in that case.
        return remove(0);
    }

    /**
     * True right after a put into an empty queue, which is how the manager knows nothing was
     * already running.
     */
    public boolean hasASingleItem()
    {
        return queue.size() == 1;
    }

    public boolean hasNext()
    {
        return queue.size() > 0;
    }

    /**
     * Returns true when the asset is found. An active element is asked to stop and stays in the
     * list, while an inactive one is removed at once. Only the first match is handled.
     */
    public boolean removeForAssetId(String assetId)
    {
        for (int i = 0; i < queue.size(); i++)
        {
            if (queue.get(i).getPlayable().getAssetId().equals(assetId))
            {
                if (queue.get(i).getActiveDownload() != null)
                {
                    queue.get(i).getActiveDownload().stop();
                }
                else
                {
                    remove(i);
                }

                return true;
            }
        }

        return false;
    }

    private DownloadQueueElement remove(int index)
    {
        DownloadQueueElement element = null;
        // Out-of-range indexes, including 0 on an empty queue, return null without notifying.
        if (index < queue.size() && index >= 0)
        {
            element = queue.remove(index);
            notifyChange();
        }

        return element;
    }

    public void notifyChange()
    {
        // Observers receive the live list, not a copy, so they see later changes through the same
        // reference.
        notifyEvent(queue);
    }

    @Override
    public void writeExternal(ObjectOutput objectOutput) throws IOException
    {
        FonseObjectOutputStreamHelper.writeObjectCollection(objectOutput, this.queue);
    }

    @Override
    public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException
    {
        // Loaded elements have no active download and are not completed, so each reports QUEUED
        // until restarted.
        FonseObjectOutputStreamHelper.readCollection(objectInput, this.queue);
        notifyChange();
    }
}
