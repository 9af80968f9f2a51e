package ca.evtara.fiberemote.admin;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import ca.evtara.fiberemote.internal.BaseFragmentActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Shows the log of this application's process, read from logcat.
 */
public class AdminLogsActivity extends BaseFragmentActivity
{
    private TextView logsView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        logsView = new TextView(this);
        logsView.setTextIsSelectable(true);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(logsView);
        setContentView(scrollView);

        // Reading the log can take a while, so it is done off the main thread.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                final String logs = readLogs();
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        logsView.setText(logs);
                    }
                });
            }
        }, "AdminLogsActivity").start();
    }

    private static String readLogs()
    {
        StringBuilder logs = new StringBuilder();
        try
        {
            Process process = new ProcessBuilder("logcat", "-d", "-v", "time", "--pid=" + android.os.Process.myPid()).redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
            try
            {
                String line;
                while ((line = reader.readLine()) != null)
                {
                    logs.append(line).append('\n');
                }
            }
            finally
            {
                reader.close();
            }
        }
        catch (IOException e)
        {
            logs.append("Unable to read the logs: ").append(e.getMessage());
        }
        return logs.toString();
    }
}
