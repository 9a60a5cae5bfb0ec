package com.welvilio.agent.android.util;

import com.welvilio.log.LogManager;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.LinkedList;

/**
 * TCP ping: times TCP connects to the ping targets ("host:port"), every interval, with a timeout.
 * The original did this in a native library; this one is plain Java.
 */
public final class NativeTcpPing {

    private static final NativeTcpPing INSTANCE = new NativeTcpPing();

    private final LinkedList<Integer> results = new LinkedList<Integer>(); // ms, -1 = failed
    private volatile boolean netAvailable = true;
    private Thread worker;

    private NativeTcpPing() {
    }

    public static NativeTcpPing getInstance() {
        return INSTANCE;
    }

    /**
     * @param targets   "host:port" (port 80 when absent)
     * @param timeoutMs connect timeout
     * @param intervalMs pause between two rounds
     * @param count     connects per target in a round
     * @param keep      how many results the average is taken over
     */
    public final synchronized void startPing(final String[] targets, final int timeoutMs, final long intervalMs,
                                             final int count, final int keep) {
        stopPing();
        if (targets == null || targets.length == 0) {
            return;
        }
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!Thread.currentThread().isInterrupted()) {
                    boolean anyOk = false;
                    for (String target : targets) {
                        for (int i = 0; i < Math.max(1, count); i++) {
                            int ms = connect(target, timeoutMs);
                            anyOk |= ms >= 0;
                            addResult(ms, keep);
                        }
                    }
                    netAvailable = anyOk;
                    try {
                        Thread.sleep(Math.max(100L, intervalMs));
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "BRSDK-TcpPing");
        worker.setDaemon(true);
        worker.start();
    }

    public final synchronized void stopPing() {
        if (worker != null) {
            worker.interrupt();
            worker = null;
        }
    }

    /** Average connect time in ms of the kept successful results, -1 when there is none. */
    public final int getPingAverage() {
        synchronized (results) {
            long sum = 0;
            int n = 0;
            for (Integer r : results) {
                if (r >= 0) {
                    sum += r;
                    n++;
                }
            }
            return n == 0 ? -1 : (int) (sum / n);
        }
    }

    public final boolean isNetAvailable() {
        return netAvailable;
    }

    private void addResult(int ms, int keep) {
        synchronized (results) {
            results.addLast(ms);
            while (results.size() > Math.max(1, keep)) {
                results.removeFirst();
            }
        }
    }

    private static int connect(String target, int timeoutMs) {
        String host = target.trim();
        int port = 80;
        int colon = host.lastIndexOf(':');
        if (colon > 0 && host.indexOf(':') == colon) {
            try {
                port = Integer.parseInt(host.substring(colon + 1));
            } catch (NumberFormatException ignored) {
            }
            host = host.substring(0, colon);
        }
        Socket socket = new Socket();
        long start = System.nanoTime();
        try {
            socket.connect(new InetSocketAddress(host, port), timeoutMs);
            return (int) ((System.nanoTime() - start) / 1000000L);
        } catch (Exception e) {
            LogManager.getLogger().debug("tcp ping " + target + " failed: " + e);
            return -1;
        } finally {
            try {
                socket.close();
            } catch (Exception ignored) {
            }
        }
    }
}
