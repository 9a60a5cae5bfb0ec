package com.valvabex.hybridframe2.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.pingan.caiku.testing.TestSupport;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Tasks chained off the main thread; the result reaches a main-thread callback, or EventBus. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    private final Object[] posted = new Object[1];

    @Subscribe
    public void onResult(Integer value) {
        posted[0] = value;
    }

    @Test
    public void chainRunsInBackgroundAndDeliversResult() {
        final Object[] got = new Object[1];
        final boolean[] threads = new boolean[2];
        Jobs.newJobBuilder()
                .runOn(ThreadMode2.pool)
                .task(new Task2<String, Integer>("plugin B0000014") {
                    @Override
                    public Integer execute(String s) {
                        threads[0] = Looper.myLooper() != Looper.getMainLooper();
                        return s.length();
                    }
                })
                .then(new Task2<Integer, String>() {
                    @Override
                    public String execute(Integer n) {
                        return "length=" + n;
                    }
                })
                .thenCall(new Task2<String, Void>() {
                    @Override
                    public Void execute(String result) {
                        threads[1] = Looper.myLooper() == Looper.getMainLooper();
                        got[0] = result;
                        return null;
                    }
                }).start();
        TestSupport.idleUntil(() -> got[0] != null, 5000);
        assertEquals("length=15", got[0]);
        assertTrue("tasks run off the main thread", threads[0]);
        assertTrue("callback runs on the main thread", threads[1]);

        EventBus.getDefault().register(this);
        try {
            Jobs.newJobBuilder().threadMode(ThreadMode2.queue)
                    .task(new Task2<String, Integer>("abc") {
                        @Override
                        public Integer execute(String s) {
                            return s.length() * 2;
                        }
                    }).setPostResult(true).start();
            TestSupport.idleUntil(() -> posted[0] != null, 5000);
            assertEquals(6, posted[0]);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
