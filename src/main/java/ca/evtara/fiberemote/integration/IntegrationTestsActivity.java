/*
 * Lists the test classes reported by IntegrationTestStarter and lets the user run all classes, all
 * methods of one class, or one method, showing color-coded results in sections of a second list.
 * Clicks run on the UI thread, while tests run inside tasks queued on an ExecutorQueue. Each test
 * posts its state changes back through runOnUiThread, so result items and adapters are changed
 * only on the UI thread. The currentTestCase field switches the menu from choosing a class to
 * choosing a method.
 */
package ca.evtara.fiberemote.integration;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.app.operationQueue.ExecutorQueue;
import ca.evtara.fiberemote.core.fonse.ApplicationServiceFactory;
import ca.evtara.fiberemote.core.integrationtest.IntegrationTestSkippedException;
import ca.evtara.fiberemote.core.integrationtest.IntegrationTestStarter;
import ca.evtara.fiberemote.internal.BaseFragmentActivity;

import com.dralanor.scratch.core.operation.SCRATCHCapture;
import com.dralanor.scratch.core.operation.SCRATCHQueueTask;
import com.dralanor.scratch.core.operation.SCRATCHQueueTaskImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class IntegrationTestsActivity extends BaseFragmentActivity
{
    private static final String RUN_ALL = "Run all";

    private final Activity THIS = this;

    ExecutorQueue executorQueue;

    /**
     * Null while the list shows classes; once a class is picked it holds that class and later
     * clicks choose among its methods.
     */
    private Class currentTestCase;

    @Inject
    ApplicationServiceFactory applicationServiceFactory;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_integration_tests);

        ListView listView = (ListView) findViewById(R.id.test_list_view);

        final IntegrationTestStarter integrationTestStarter = new IntegrationTestStarter(new TestsUserInput(this), applicationServiceFactory);
        final List<Class> testClasses = integrationTestStarter.getAllTestClasses();

        List<String> testCases = new ArrayList<String>();
        for (Class klass : testClasses)
        {
            testCases.add(klass.getSimpleName());
        }
        // Putting the label at row 0 shifts every class down one row, so list position p maps to
        // testClasses.get(p - 1); position 3 gives index 2.
        testCases.add(0, RUN_ALL);

        // Tests run in tasks on this queue so the UI thread stays free to apply the updates they
        // post.
        executorQueue = new ExecutorQueue(1, "Integration test runner");

        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(listView.getContext(), R.layout.integration_list_item, testCases);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                String item = (String) parent.getItemAtPosition(position);

                if (currentTestCase == null)
                {
                    // Run all hides the class list and gives each class its own section in one
                    // shared result adapter.
                    if (position == 0)
                    {
                        parent.setVisibility(View.GONE);

                        SeparatedListAdapter resultAdapter = new SeparatedListAdapter(THIS);

                        for (Class klass : testClasses)
                        {
                            List<String> methods = integrationTestStarter.getChildTestCaseForClass(klass);
                            runAllTestCase(klass, methods, integrationTestStarter, resultAdapter);
                        }
                    }
                    else
                    {
                        // The same list is refilled with the label and the class's method names,
                        // so the next click takes the else branch below.
                        currentTestCase = testClasses.get(position - 1);
                        List<String> methods = integrationTestStarter.getChildTestCaseForClass(currentTestCase);

                        adapter.clear();
                        adapter.add(RUN_ALL);
                        adapter.addAll(methods);
                    }
                }
                else
                {
                    parent.setVisibility(View.GONE);

                    SeparatedListAdapter resultAdapter = new SeparatedListAdapter(THIS);
                    List<String> methods;
                    if (position == 0)
                    {
                        methods = integrationTestStarter.getChildTestCaseForClass(currentTestCase);
                    }
                    else
                    {
                        // The row text is the raw method name from getChildTestCaseForClass, so it
                        // can go to startTest unchanged.
                        methods = Collections.singletonList(item);
                    }
                    runAllTestCase(currentTestCase, methods, integrationTestStarter, resultAdapter);
                }
            }
        });
    }

    /**
     * Adds a section named after the class, backed by a fresh list, shows the result list and
     * queues one task that runs the methods in order.
     */
    private void runAllTestCase(final Class klass, final List<String> methods, final IntegrationTestStarter integrationTestStarter, final SeparatedListAdapter adapter)
    {
        final ListView resultView = (ListView) findViewById(R.id.result_list_view);
        resultView.setVisibility(View.VISIBLE);

        final List<ResultItem> executedMethods = new ArrayList<ResultItem>();

        ResultItemAdapter resultItemAdapter = new ResultItemAdapter(THIS, executedMethods);
        adapter.addSection(klass.getSimpleName(), resultItemAdapter);
        resultView.setAdapter(adapter);

        executorQueue.add(new SCRATCHQueueTaskImpl(SCRATCHQueueTask.Priority.NORMAL)
        {
            @Override
            public void run()
            {
                for (final String method : methods)
                {
                    // The shown text drops the prefix, so "integrationTestLogin" reads "Login";
                    // runTest still gets the full name.
                    final ResultItem resultItem = new ResultItem(method.replace("integrationTest", ""));

                    THIS.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            executedMethods.add(resultItem);
                        }
                    });

                    runTest(klass, method, integrationTestStarter, resultItem, adapter);
                }
            }
        });
    }

    private void runTest(final Class klass, String methodName, final IntegrationTestStarter integrationTestStarter,
            final ResultItem resultItem, final SeparatedListAdapter adapter)
    {
        // Carries the result across threads; it stays unset when the skip exception is thrown,
        // which the final runnable reads as skipped.
        final SCRATCHCapture<List<String>> errors = new SCRATCHCapture<List<String>>();

        THIS.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                resultItem.color = Color.GRAY;
                adapter.notifyDataSetChanged();
            }
        });
        try
        {
            errors.set(integrationTestStarter.startTest(klass, methodName));
        }
        catch (IntegrationTestSkippedException e)
        {
            // No refresh here: the final runnable, posted after this one, calls
            // notifyDataSetChanged.
            THIS.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    resultItem.color = Color.argb(255, 255, 206, 31);
                }
            });
        }

        THIS.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // A null list means skipped and empty means passed; a null first entry gets the
                // skip color; otherwise the test failed and each message is joined with CRLF into
                // the error text.
                List<String> error = errors.get();
                if (error == null)
                {
                    // Skipped test: keep the color set when it was skipped
                }
                else if (error.isEmpty())
                {
                    resultItem.color = Color.GREEN;
                }
                else if (error.get(0) == null)
                {
                    resultItem.color = Color.argb(255, 255, 206, 31);
                }
                else
                {
                    resultItem.color = Color.RED;

                    StringBuilder errorBuilder = new StringBuilder();
                    for (String e : error)
                    {
                        errorBuilder.append(e).append("\r\n");
                    }
                    resultItem.error = errorBuilder.toString();
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
    }
}
