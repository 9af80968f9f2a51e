package com.dralanor.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class GoImageLoaderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Activity activity;
    private HttpServer server;

    /** Records what a Target is told, in order. */
    private static final class RecordingTarget implements Target {
        final List<String> events = new ArrayList<String>();
        Bitmap bitmap;

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            this.bitmap = bitmap;
            events.add("loaded " + from);
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            events.add("failed");
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            events.add("prepare");
        }
    }

    /** Records the outcome of a load into an ImageView. */
    private static final class RecordingCallBack implements GoImageLoader.ImageLoadingCallBack {
        String outcome;

        @Override
        public void onSuccess() {
            outcome = "success";
        }

        @Override
        public void onError() {
            outcome = "error";
        }
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    private static byte[] png(int width, int height) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB), "png", out);
        return out.toByteArray();
    }

    private File pngFile(String name, int width, int height) throws IOException {
        File file = folder.newFile(name);
        java.nio.file.Files.write(file.toPath(), png(width, height));
        return file;
    }

    private String serve(String path, final byte[] body) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(path, exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort() + path;
    }

    /** Runs main-thread work while the loader threads finish. */
    private static void waitUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                fail("Timed out waiting for the image load.");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static Bitmap shownBitmap(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void aFileLoadsIntoAnImageViewAndAMissingOneReportsAnError() throws Exception {
        ImageView view = new ImageView(activity);
        final RecordingCallBack callBack = new RecordingCallBack();
        GoImageLoader.newInstance(pngFile("poster.png", 40, 20).getAbsolutePath(), view, activity).startLoading(callBack);
        waitUntil(() -> callBack.outcome != null);

        assertEquals("success", callBack.outcome);
        assertEquals(40, shownBitmap(view).getWidth());
        assertEquals(20, shownBitmap(view).getHeight());

        final RecordingCallBack missing = new RecordingCallBack();
        GoImageLoader.newInstance(new File(folder.getRoot(), "none.png").getAbsolutePath(), view, activity).startLoading(missing);
        waitUntil(() -> missing.outcome != null);
        assertEquals("error", missing.outcome);
    }

    @Test
    public void anHttpImageComesFromTheNetworkThenFromTheMemoryCache() throws Exception {
        String url = serve("/logo.png", png(30, 10));
        final RecordingTarget first = new RecordingTarget();
        GoImageLoader.newInstance(url, first, activity).startLoading();
        waitUntil(() -> first.bitmap != null);

        assertEquals(List.of("prepare", "loaded NETWORK"), first.events);
        assertEquals(30, first.bitmap.getWidth());

        RecordingTarget second = new RecordingTarget();
        GoImageLoader.newInstance(url, second, activity).startLoading();
        assertEquals(List.of("loaded MEMORY"), second.events);
        assertSame(first.bitmap, second.bitmap);

        // reused bitmaps skip the memory cache
        final RecordingTarget reusing = new RecordingTarget();
        GoImageLoader.newInstance(url, reusing, activity).reuseBitmaps().startLoading();
        waitUntil(() -> reusing.bitmap != null);
        assertEquals(List.of("prepare", "loaded NETWORK"), reusing.events);
    }

    @Test
    public void aResourceIsFittedToItsViewOnceTheViewHasASize() throws Exception {
        FrameLayout root = new FrameLayout(activity);
        final ImageView view = new ImageView(activity);
        root.addView(view, new FrameLayout.LayoutParams(24, 12));
        activity.setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // before layout: the load waits for the view's size
        GoImageLoader.loadOptimizedResource(android.R.drawable.star_big_on, view, activity);
        assertNull(view.getDrawable());

        waitUntil(() -> view.getDrawable() instanceof BitmapDrawable);
        assertEquals(24, shownBitmap(view).getWidth());
        assertEquals(12, shownBitmap(view).getHeight());
    }
}
