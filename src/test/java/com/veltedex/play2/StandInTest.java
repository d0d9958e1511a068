/*
 * Base for the Robolectric activity tests. One SoapService per JVM is shared by all subclasses,
 * and the JVM's HTTP proxy is pointed at it before each test class, since tests change the proxy
 * port. waitFor lets a test wait for background work, and rowText reads a row's text.
 */
package com.veltedex.play2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.SoapService;

/** Starts the service stand-in on the data file -Dservice.data names, the shipped one by default. */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {

    static SoapService service;

    @BeforeClass
    public static void startService() throws Exception {
        // The static field outlives single test classes, so the server starts once per JVM. Port 0
        // lets the system pick a free port.
        if (service == null) {
            service = SoapService.start(0, Path.of(System.getProperty("service.data", "stubs/service/data.txt")));
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + service.port());
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 300 times. Each try advances the main looper's clock by 50 ms and sleeps 10
        // ms of real time, about 15 s of looper time in all. The assert then fails the test if the
        // condition never held.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    static String rowText(RecyclerView list, int position, int id) throws InterruptedException {
        // Scrolling makes the row come into view, and the wait covers the layout pass that creates
        // its view holder.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }
}
