/*
 * Tests run the support-logs worker and the analytics uploader synchronously against an HttpServer
 * bound to a free local port. The server records each request's path and body and answers with a
 * status the test can change. Each worker is built by hand with a direct executor and its doWork
 * is called at once, so results and recorded requests can be checked right after. A fresh server
 * is started before each test and stopped after it.
 */
package com.garmin.android.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.garmin.android.lib.garminmobileanalytics.ProductSupportLogsWorker;
import com.garmin.health.EventQueue;
import com.garmin.net.omtanalytics.impl.upload.Uploader;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

import kotlinx.coroutines.Dispatchers;

/** The support-logs upload and the analytics event upload, against a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsWorkersTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The server's handler thread adds to this list while the test thread reads it, hence a
     * copy-on-write list; status is volatile for the same reason.
     */
    private final List<String> received = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private volatile int status = 200;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; url reads the real one back from the server.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            received.add(exchange.getRequestURI().getPath() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // A length of -1 sends the status with no response body.
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/omt";
    }

    /**
     * Builds WorkerParameters with run attempt 1, generation 0, a direct executor for both
     * background and task work, and no worker factory, progress updater or foreground updater,
     * then calls the worker's (Context, WorkerParameters) constructor, so any worker used here
     * needs one.
     */
    private static <W extends ListenableWorker> W worker(Context context, Class<W> type, Data input) throws Exception {
        Executor direct = Runnable::run;
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), input, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 1, 0, direct, Dispatchers.getDefault(),
                new WorkManagerTaskExecutor(direct), null, null, null);
        return type.getConstructor(Context.class, WorkerParameters.class).newInstance(context, params);
    }

    @Test
    public void supportLogsAreUploadedUnderTheReferenceCode() throws Exception {
        // The log file goes under gcm_folder in the app's external files directory, named as
        // key_logs_file_name gives it.
        File dir = new File(app.getExternalFilesDir(null), "gcm_folder");
        dir.mkdirs();
        Files.write(new File(dir, "app.log").toPath(), "hi".getBytes(StandardCharsets.UTF_8));
        Data.Builder input = new Data.Builder().putString("key_omt_url", url())
                .putString("key_reference_code", "REF1").putString("key_logs_file_name", "app.log");

        // Without key_client_info the worker fails before sending anything.
        assertEquals(ListenableWorker.Result.failure(), worker(app, ProductSupportLogsWorker.class, input.build()).doWork());
        assertTrue(received.isEmpty());

        // The same builder keeps the earlier keys, so the second build only adds the client info.
        input.putString("key_client_info", "{\"Versions\":[{\"Name\":\"app\",\"Version\":\"1.0\"}]}");
        assertEquals(ListenableWorker.Result.success(), worker(app, ProductSupportLogsWorker.class, input.build()).doWork());
        String upload = received.get(0);
        assertTrue(upload, upload.startsWith("/omt/productSupportLogs/REF1 "));
        // The file's bytes are sent as a JSON number array, so hi becomes [104,105]; the version
        // comes from the client info.
        assertTrue(upload, upload.contains("\"Logs\":[104,105]") && upload.contains("\"Version\":\"1.0\""));
    }

    @Test
    public void uploaderDrainsTheQueueAndKeepsItOnServerErrors() throws Exception {
        Data input = new Data.Builder().putString("key_base_url", url()).putString("key_client_name", "app")
                .putString("key_client_version", "1.0").putString("key_client_guid", "g-1").build();
        EventQueue.add(app, "{\"event\":\"sync\"}");

        // A 503 answer makes the run fail and leaves the queued event in place.
        status = 503;
        assertEquals(ListenableWorker.Result.failure(), worker(app, Uploader.class, input).doWork());
        assertEquals(1, EventQueue.nextBatch(app, 1024).size());

        status = 204;
        assertEquals(ListenableWorker.Result.success(), worker(app, Uploader.class, input).doWork());
        assertTrue(EventQueue.nextBatch(app, 1024).isEmpty());
        // The failed attempt recorded the first request, so the successful upload is the second
        // entry, sent to /omt/events with the event in its body.
        assertTrue(received.get(1), received.get(1).startsWith("/omt/events ") && received.get(1).contains("\"event\":\"sync\""));
    }
}
