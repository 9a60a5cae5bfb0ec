package com.garnonia.caiku.common.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.garnonia.caiku.common.data.entity.Command;

import org.junit.Test;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** The worker framework runs a command at once (invoke) or on its pool in order (postInvoke). */
public class BaseWorkerTest {

    /** Adds up its params; async results go to a queue with the thread that made them. */
    static class SumWorker extends BaseWorker {
        final BlockingQueue<String> done = new ArrayBlockingQueue<>(10);

        @Override public byte getType() { return 1; }
        @Override public BaseBuilder getBuilder(String version) { return null; }
        @Override public BaseParser getParser(String version) { return null; }
        @Override public BaseProcessor getProcessor(String version) { return null; }

        @Override
        @SuppressWarnings("unchecked")
        protected <T> T work(Command command, boolean invokeInUI, Object... params) {
            int sum = 0;
            for (Object p : params) sum += (Integer) p;
            String result = command.getMessageCommand() + ":" + sum;
            if (invokeInUI) done.add(result + "@" + Thread.currentThread().getName());
            return (T) result;
        }
    }

    @Test
    public void syncAndAsyncCommands() throws Exception {
        SumWorker worker = new SumWorker();
        String sync = worker.invoke(new Command((byte) 1, (short) 7), 2, 3);
        assertEquals("7:5", sync);
        assertTrue(worker.isSyncStopped());

        assertTrue(worker.postInvoke(new Command((byte) 1, (short) 8), 4, 5));
        assertTrue(worker.postInvoke(new Command((byte) 1, (short) 9), 1));
        String first = worker.done.poll(5, TimeUnit.SECONDS);
        assertTrue(first, first.startsWith("8:9@"));
        assertNotEquals(Thread.currentThread().getName(), first.substring(4));
        assertTrue(worker.done.poll(5, TimeUnit.SECONDS).startsWith("9:1@"));
    }
}
