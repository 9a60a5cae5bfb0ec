package com.welvilio.agent.android.instrumentation;

import static org.junit.Assert.assertEquals;

import com.pingan.caiku.stubs.ApmCollector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/** The OkHttp hooks hand back the call the plain client makes, from a worker thread as apps call them. */
@RunWith(RobolectricTestRunner.class)
public class OkHttpHooksTest {
    private ApmCollector collector;

    @Before
    public void setUp() throws Exception {
        collector = new ApmCollector().start();
    }

    @After
    public void tearDown() {
        collector.stop();
    }

    @Test
    public void hookedCallsReachTheServer() throws Exception {
        final String[] bodies = new String[3];
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    okhttp3.Request r3 = new okhttp3.Request.Builder().url(collector.url("/ip")).build();
                    bodies[0] = OkHttpInstrumentation.newCall3(new okhttp3.OkHttpClient(), r3).execute().body().string();
                    com.squareup.okhttp.Request r2 = new com.squareup.okhttp.Request.Builder().url(collector.url("/ip")).build();
                    bodies[1] = OkHttpInstrumentation.newCall(new com.squareup.okhttp.OkHttpClient(), r2).execute().body().string();
                    HttpURLConnection c = OkHttpInstrumentation.open(
                            new com.squareup.okhttp.OkUrlFactory(new com.squareup.okhttp.OkHttpClient()), new URL(collector.url("/ip")));
                    bodies[2] = new Scanner(c.getInputStream()).useDelimiter("\\A").next();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        worker.start();
        worker.join(10000);
        assertEquals("127.0.0.1", bodies[0].trim());
        assertEquals(bodies[0], bodies[1]);
        assertEquals(bodies[0], bodies[2]);
    }
}
