// Stand-in for Google Tag Manager (com.google.android.gms.tagmanager): loads the app's default container resource and keeps a data layer; fetches and sends nothing.
package com.google.android.gms.tagmanager;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

public class TagManager {

    private static TagManager instance;

    private final Context context;
    private final DataLayer dataLayer = new DataLayer();

    private TagManager(Context context) {
        this.context = context;
    }

    public static synchronized TagManager getInstance(Context context) {
        if (instance == null) {
            Context applicationContext = context.getApplicationContext();
            instance = new TagManager(applicationContext != null ? applicationContext : context);
        }
        return instance;
    }

    public DataLayer getDataLayer() {
        return dataLayer;
    }

    /**
     * No container can be fetched here, so the default container, a JSON raw resource, is loaded
     * at once. The holder's status tells whether it could be read.
     */
    public PendingResult<ContainerHolder> loadContainerPreferNonDefault(String containerId, int defaultContainerResourceId) {
        return new LoadedContainer(loadDefaultContainer(containerId, defaultContainerResourceId));
    }

    private ContainerHolder loadDefaultContainer(String containerId, int resourceId) {
        try {
            InputStream in = context.getResources().openRawResource(resourceId);
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, read);
                }
                new JSONObject(bytes.toString("UTF-8")); // the status tells whether the container is JSON
                return new DefaultContainerHolder(Status.RESULT_SUCCESS);
            } finally {
                in.close();
            }
        } catch (Resources.NotFoundException | IOException | JSONException e) {
            return new DefaultContainerHolder(new Status(CommonStatusCodes.ERROR,
                    "Default container " + containerId + " could not be loaded: " + e.getMessage()));
        }
    }

    private static final class DefaultContainerHolder implements ContainerHolder {
        private final Status status;

        DefaultContainerHolder(Status status) {
            this.status = status;
        }

        @Override
        public Status getStatus() {
            return status;
        }
    }

    /**
     * A result that is already there. Callbacks still run later on the main thread, as the
     * real asynchronous load would deliver them.
     */
    private static final class LoadedContainer extends PendingResult<ContainerHolder> {
        private final ContainerHolder holder;
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private volatile boolean canceled;

        LoadedContainer(ContainerHolder holder) {
            this.holder = holder;
        }

        @Override
        public ContainerHolder await() {
            return holder;
        }

        @Override
        public ContainerHolder await(long time, TimeUnit unit) {
            return holder;
        }

        @Override
        public void cancel() {
            canceled = true;
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }

        @Override
        public void setResultCallback(final ResultCallback<? super ContainerHolder> callback) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!canceled) {
                        callback.onResult(holder);
                    }
                }
            });
        }

        @Override
        public void setResultCallback(ResultCallback<? super ContainerHolder> callback, long time, TimeUnit unit) {
            setResultCallback(callback);
        }
    }
}
