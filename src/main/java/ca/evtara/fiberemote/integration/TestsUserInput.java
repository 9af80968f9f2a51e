/*
 * Supplies answers for integration tests by asking the user in modal dialogs shown on the
 * activity's UI thread, while the calling thread blocks until a button is pressed. The dialog
 * click handlers pass each answer to the waiting caller through one-slot blocking queues. Each
 * answer is then cached under the caller's key, so a later call with the same key returns it
 * without showing a dialog. Callers must not run on the UI thread: take() would block the very
 * thread that has to show the dialog and deliver its clicks.
 */
package ca.evtara.fiberemote.integration;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import ca.evtara.fiberemote.core.integrationtest.IntegrationTestsUserInput;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class TestsUserInput implements IntegrationTestsUserInput
{
    private final Activity context;
    /**
     * Holds at most one yes/no answer (capacity 1, set in the constructor), written by a dialog
     * button and removed by the blocked askYesNo caller.
     */
    private BlockingQueue<Boolean> blockingQueue;
    private BlockingQueue<String> blockingQueueString;

    /**
     * Answer caches keyed by the caller's key. An entry is stored only after take() succeeds, so
     * an interrupted wait leaves no entry and the next call with that key prompts again.
     */
    private Map<String, String> askMap = new HashMap<String, String>();
    private Map<String, Boolean> askYesNoMap = new HashMap<String, Boolean>();

    public TestsUserInput(Activity context)
    {
        this.context = context;
        blockingQueue = new ArrayBlockingQueue<Boolean>(1);
        blockingQueueString = new ArrayBlockingQueue<String>(1);

    }

    @Override
    public String ask(final String message, String key)
    {
        String value = askMap.get(key);

        if(value == null)
        {
            context.runOnUiThread(new Runnable()
            {
                public void run()
                {
                    final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                    alertDialogBuilder.setTitle("Title");
                    // Not cancelable, so Back or an outside tap cannot close the dialog without a
                    // value; only the button can end the caller's wait.
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setMessage(message);
                    final EditText input = new EditText(context);
                    alertDialogBuilder.setView(input);

                    alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int whichButton)
                        {
                            // Hands the typed text, which may be empty, to the thread blocked in
                            // take() below.
                            blockingQueueString.add(input.getText().toString());
                        }
                    });

                    alertDialogBuilder.show();
                }

            });


            try
            {
                // Blocks until OK is pressed. If the wait is interrupted, ask returns null and
                // caches nothing.
                value = blockingQueueString.take();
                askMap.put(key, value);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
                value = null;
            }
        }

        return value;
    }

    @Override
    public boolean askYesNo(final String message, String key)
    {
        // A cached answer for this key is returned at once, with no dialog.
        Boolean value = askYesNoMap.get(key);
        if(value != null)
        {
            return value;
        }
        else
        {
            context.runOnUiThread(new Runnable()
            {
                public void run()
                {

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

                    // set title
                    alertDialogBuilder.setTitle("Integration Test");

                    // set dialog message
                    alertDialogBuilder
                            .setMessage(message)
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int id)
                                {
                                    blockingQueue.add(true);
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int id)
                                {
                                    blockingQueue.add(false);
                                }
                            })
                            .show();

                }

            });

            try
            {
                // Blocks until Yes (true) or No (false) is pressed.
                value = blockingQueue.take();
                askYesNoMap.put(key, value);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();

                // An interrupted wait counts as "No" and is not cached.
                value = false;
            }

            return value;
        }

    }
}
