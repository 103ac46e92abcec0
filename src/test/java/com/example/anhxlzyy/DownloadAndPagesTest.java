/*
 * Drives PlatformActivity's download, install, web page and store calls against a local HTTP
 * server that serves one 5000-byte file on a free port. Each test starts from an empty Download
 * folder under target/storage, which all tests share. Downloads answer asynchronously, so tests
 * poll with await, which also idles the main looper so results posted there reach the UnityPlayer
 * log that sent() reads. Results are checked through that log, the intents that were started and
 * the dialogs Robolectric records. The ranges flag and the requests counter are shared with the
 * server's thread, so a test can change the server's answers or count its hits.
 */
package com.example.anhxlzyy;

import static com.example.anhxlzyy.PlatformActivityTest.launch;
import static com.example.anhxlzyy.PlatformActivityTest.sent;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class DownloadAndPagesTest {
    /**
     * The file the server sends; serve() sets every byte, so a saved or resumed download can be
     * compared byte for byte against it.
     */
    private final byte[] apk = new byte[5000];
    /**
     * Counts every request the server handles, on the server's thread, so tests can show that a
     * failed or skipped download never reached the network.
     */
    private final AtomicInteger requests = new AtomicInteger();
    private volatile boolean ranges = true;  // read on the server's thread
    private HttpServer server;
    private String url;
    private File download;

    // serves /game.apk from the offset of its range request, or whole when ranges are off; anything else is not found
    @Before
    public void serve() throws Exception {
        Arrays.fill(apk, (byte) 7);
        // Port 0 lets the system pick a free port, which is read back below to build url; a
        // backlog of 0 means the default queue.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            if (exchange.getRequestURI().getPath().equals("/game.apk")) {
                // The offset is the Range header with every non-digit removed, so "bytes=1500-"
                // gives 1500; with ranges off, the header is ignored and the offset is 0.
                int from = ranges ? Integer.parseInt(exchange.getRequestHeaders().getFirst("Range").replaceAll("\\D", "")) : 0;
                // 206 for a partial body and 200 for the whole file, with the number of bytes left
                // to send: 5000 - 1500 = 3500 in the resume case.
                exchange.sendResponseHeaders(from > 0 ? 206 : 200, apk.length - from);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(apk, from, apk.length - from);
                }
            } else {
                // A length of -1 sends the 404 with no body.
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // one folder for all tests: FileProvider keeps the root it first saw
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("target", "storage"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        download = new File(Environment.getExternalStorageDirectory(), "Download");
        download.mkdirs();
        // Files an earlier test left in the shared folder could make a download be skipped or
        // resumed when it should not.
        for (File old : download.listFiles()) {
            old.delete();
        }
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds of 10 ms, about 10 seconds; each round idles the main looper so work
        // posted back from the download, such as the game callbacks, actually runs.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private void awaitDownLoadGameCallbacks(int count) throws InterruptedException {
        // Waits for an exact total, so earlier callbacks in the same test count: the second
        // download in a test waits for 2.
        await(() -> sent("DownLoadGameCallback").size() == count);
    }

    @Test
    public void downloadResumesSavesAndInstalls() throws Exception {
        // A 1500-byte part left by an earlier attempt, so the download should ask for the bytes
        // from 1500 on and append the remaining 3500.
        Files.write(new File(download, "new.apk.tmp").toPath(), Arrays.copyOf(apk, 1500));
        PlatformActivity activity = launch();
        // Installs are already allowed, so no settings prompt comes before the install intent.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        activity.DownLoadGame(url + "game.apk", "new.apk");
        awaitDownLoadGameCallbacks(1);
        assertArrayEquals(apk, Files.readAllBytes(new File(download, "new.apk").toPath()));
        List<String> progress = sent("DownLoadGameProgressCallback");
        // The last progress report must be the finished percentage.
        assertEquals("100", progress.get(progress.size() - 1));
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The saved file goes to the installer as a content URI under the FileProvider's download
        // path, not as a file URI.
        assertEquals("content://com.example.anhxlzyy.fileprovider/download/new.apk", install.getData().toString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // 0 means success; failures answer -1, as the next test shows.
        assertEquals("0", sent("DownLoadGameCallback").get(0));
        // a server that ignores the range sends the whole file, which replaces the part
        new File(download, "new.apk").delete();
        Files.write(new File(download, "new.apk.tmp").toPath(), Arrays.copyOf(apk, 1500));
        // The server now answers 200 with all 5000 bytes; appending them to the 1500-byte part
        // would leave 6500 bytes and fail the comparison below.
        ranges = false;
        activity.DownLoadGame(url + "game.apk", "new.apk");
        awaitDownLoadGameCallbacks(2);
        assertArrayEquals(apk, Files.readAllBytes(new File(download, "new.apk").toPath()));
    }

    @Test
    public void downloadFailuresAnswerMinusOne() throws Exception {
        PlatformActivity activity = launch();
        // The server answers 404 for any name other than game.apk.
        activity.DownLoadGame(url + "missing.apk", "new.apk");
        awaitDownLoadGameCallbacks(1);
        // With storage unmounted, this download must fail before sending any request, which is why
        // requests stays at 1.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        activity.DownLoadGame(url + "game.apk", "new.apk");
        awaitDownLoadGameCallbacks(2);
        assertEquals(Arrays.asList("-1", "-1"), sent("DownLoadGameCallback"));
        assertEquals(1, requests.get());
    }

    @Test
    public void installAsksToAllowItThenInstallsTheFileAlreadyThere() throws Exception {
        // The finished file already exists under the requested name, so nothing is fetched and
        // requests stays at 0.
        Files.write(new File(download, "new.apk").toPath(), apk);
        PlatformActivity activity = launch();
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(false);  // the other tests' setting stays
        activity.DownLoadGame(url + "game.apk", "new.apk");
        // The prompt appears asynchronously, so it is polled like the callbacks are.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(R.drawable.icon, shadowOf(dialog).getIconId());
        assertEquals(activity.getString(R.string.new_version_title), shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(R.string.new_version_tips), shadowOf(dialog).getMessage().toString());
        assertEquals(activity.getString(R.string.haoxin_cancel), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // Accepting opens the system screen that allows installs from this package, started for a
        // result with request code 18.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.intent.getAction());
        assertEquals("package:com.example.anhxlzyy", settings.intent.getData().toString());
        assertEquals(18, settings.requestCode);
        // Cleared so that the next started activity read below is the one started after the
        // result, not the settings screen.
        shadowOf(activity).clearNextStartedActivities();
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        // Delivers the settings screen's result with installs now allowed; the file already there
        // must then be installed without downloading it again.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, null);
        assertEquals("content://com.example.anhxlzyy.fileprovider/download/new.apk", shadowOf(activity).getNextStartedActivity().getData().toString());
        assertEquals(List.of("0"), sent("DownLoadGameCallback"));
        assertEquals(0, requests.get());
    }

    @Test
    public void webViewShowsThePage() {
        PlatformActivity activity = launch();
        activity.StartWebView("https://example.com/notice");
        // StartWebView does not load the page itself; it starts WebViewActivity with the address
        // in the intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // setContentView makes the WebView the only child of the content frame.
        WebView webView = (WebView) ((FrameLayout) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://example.com/notice", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void googlePlayOpensTheStoreAppOrElseTheWebStore() throws Exception {
        PlatformActivity activity = launch();
        // With activity checks on, starting an intent that nothing resolves throws, so a browser
        // is registered first.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Uri web = Uri.parse("https://play.google.com/store/apps/details?id=com.example.anhxlzyy");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        // No store app is installed yet, so the web store page opens.
        activity.GotoGooglePlay();
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getData());
        ComponentName storeApp = new ComponentName("com.android.vending", "com.google.android.finsky.activities.LaunchUrlHandlerActivity");
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addCategory(Intent.CATEGORY_LAUNCHER);
        market.addDataScheme("market");
        // Once an activity of the store package with a market filter is present, the market link
        // must go to it by its explicit component.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(storeApp);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(storeApp, market);
        activity.GotoGooglePlay();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.example.anhxlzyy", store.getData().toString());
        assertEquals(storeApp, store.getComponent());
    }
}
