package com.welvilio.netdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pingan.caiku.testing.TestSupport;
import com.welvilio.agent.android.comm.data.NetResultBean;
import com.welvilio.agent.android.util.ContextHolder;
import com.welvilio.net.format.DnsEventData;
import com.welvilio.net.format.SocketEventData;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Socket/DNS events as the native hook posts them, parsed into NetResultBeans. */
@RunWith(RobolectricTestRunner.class)
public class NetCaptureTest {

    private static final Charset ASCII = Charset.forName("US-ASCII");
    private static final int LOCAL = ip(127, 0, 0, 1);
    private static final int SERVER = ip(10, 0, 0, 5);
    private static final long SEC = 1700000000L;

    private final NetCollector collector = new NetCollector();
    private final List<NetResultBean> results = new ArrayList<NetResultBean>();

    @Before
    public void setUp() {
        ContextHolder.setContext(RuntimeEnvironment.getApplication());
        collector.start();
    }

    @Test
    public void http1AndHttp2ExchangesBecomeNetResults() {
        NetDataHandler hook = NetDataHandlerHolder.instance;
        hook.postDnsEvent(new DnsEventData("www.example.com(CNAME: edge.example#cdn.example)",
                new String[]{"10.0.0.5"}, SEC, 0, SEC, 3000, 0, null, 1, 1, false));

        // HTTP/1.1: request, response split over two reads, close
        post(2, 7, 40001, 80, 0, 1000, 4000, null);
        post(5, 7, 40001, 80, 0, 5000, 5200, "GET /v1/items?id=3 HTTP/1.1\r\nHost: api.example\r\n\r\n".getBytes(ASCII));
        post(7, 7, 40001, 80, 0, 5300, 9000,
                "HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: 11\r\n\r\n{\"ok\":".getBytes(ASCII));
        post(7, 7, 40001, 80, 0, 9100, 9500, "true}".getBytes(ASCII));
        post(9, 7, 40001, 80, 0, 9600, 9700, null);

        // HTTP/2 (prior knowledge): RFC 7541 C.3.1 / C.3.2 request headers, the 2nd using the dynamic table
        byte[] c31 = hex("828684410f7777772e6578616d706c652e636f6d");
        byte[] c32 = hex("828684be58086e6f2d6361636865");
        post(2, 8, 40002, 8080, 0, 10000, 11000, null);
        post(5, 8, 40002, 8080, 0, 12000, 12100, cat("PRI * HTTP/2.0\r\n\r\nSM\r\n\r\n".getBytes(ASCII),
                frame(4, 0, 0, new byte[0]), frame(1, 5, 1, c31)));
        post(5, 8, 40002, 8080, 0, 12200, 12300, frame(1, 5, 3, c32));
        byte[] replies = cat(frame(4, 0, 0, new byte[0]),
                frame(1, 4, 1, cat(hex("885f0a"), "text/plain".getBytes(ASCII))),
                frame(0, 1, 1, "hello".getBytes(ASCII)), frame(1, 5, 3, hex("8d")));
        post(7, 8, 40002, 8080, 0, 13000, 14000, Arrays.copyOfRange(replies, 0, 20));
        post(7, 8, 40002, 8080, 0, 14100, 15000, Arrays.copyOfRange(replies, 20, replies.length));
        post(23, 8, 40002, 8080, 0, 15100, 15200, null);

        awaitResults(3);
        NetResultBean h1 = results.get(0);
        assertEquals("http://api.example/v1/items?id=3", h1.mRequestUrl);
        assertEquals(200, h1.mErrorId);
        assertEquals("application/json", h1.mMimeType);
        assertEquals(1, h1.mProtocolType);
        assertEquals(3000, h1.mConnectTimeUs);
        assertEquals(82, h1.mResponseDataSize);
        assertEquals((SEC * 1000000L + 9500) - (SEC * 1000000L + 9000), h1.mDownloadTimeUs);

        NetResultBean first = results.get(1);
        NetResultBean second = results.get(2);
        assertEquals("http://www.example.com/", first.mRequestUrl);
        assertEquals(200, first.mErrorId);
        assertEquals("text/plain", first.mMimeType);
        assertEquals(3, first.mProtocolType);
        assertEquals(3000, first.mDnsTimeUs);
        assertEquals("cdn.example", first.mLastCName);
        assertEquals("http://www.example.com/", second.mRequestUrl);
        assertTrue(second.mRequestHeader, second.mRequestHeader.contains("cache-control: no-cache"));
        assertEquals(404, second.mErrorId);
    }

    @Test
    public void optionsRequestAndSplitHttp2HeadersAreCaptured() {
        post(2, 30, 40030, 80, 0, 1000, 2000, null);
        post(5, 30, 40030, 80, 0, 3000, 3100, "OPTIONS /v1/items HTTP/1.1\r\nHost: api.example\r\n\r\n".getBytes(ASCII));
        post(7, 30, 40030, 80, 0, 3200, 4000, "HTTP/1.1 204 No Content\r\n\r\n".getBytes(ASCII));
        post(9, 30, 40030, 80, 0, 4100, 4200, null);

        // the connection preface in two writes (18 + 6 bytes)
        post(2, 31, 40031, 8080, 0, 5000, 6000, null);
        post(5, 31, 40031, 8080, 0, 7000, 7100, "PRI * HTTP/2.0\r\n\r\n".getBytes(ASCII));
        post(5, 31, 40031, 8080, 0, 7200, 7300, cat("SM\r\n\r\n".getBytes(ASCII), frame(4, 0, 0, new byte[0]),
                frame(1, 5, 1, hex("828684410f7777772e6578616d706c652e636f6d"))));
        post(7, 31, 40031, 8080, 0, 8000, 9000, cat(frame(4, 0, 0, new byte[0]), frame(1, 5, 1, hex("88"))));
        post(23, 31, 40031, 8080, 0, 9100, 9200, null);

        // request headers in HEADERS (END_STREAM) + CONTINUATION (END_HEADERS)
        post(2, 32, 40032, 8080, 0, 10000, 11000, null);
        post(5, 32, 40032, 8080, 0, 12000, 12100, cat("PRI * HTTP/2.0\r\n\r\nSM\r\n\r\n".getBytes(ASCII),
                frame(4, 0, 0, new byte[0]), frame(1, 1, 1, hex("828684")),
                frame(9, 4, 1, hex("410f7777772e6578616d706c652e636f6d"))));
        post(7, 32, 40032, 8080, 0, 13000, 14000, cat(frame(4, 0, 0, new byte[0]), frame(1, 5, 1, hex("88"))));
        post(23, 32, 40032, 8080, 0, 14100, 14200, null);

        awaitResults(3);
        assertEquals("http://api.example/v1/items", results.get(0).mRequestUrl);
        assertEquals(204, results.get(0).mErrorId);
        assertEquals("http://www.example.com/", results.get(1).mRequestUrl);
        assertEquals("http://www.example.com/", results.get(2).mRequestUrl);
        assertEquals(200, results.get(2).mErrorId);
    }

    @Test
    public void truncatedGarbageAndRefusedConnectionsAreReportedAsErrors() {
        // response cut short by the peer's close
        post(2, 20, 40020, 80, 0, 1000, 2000, null);
        post(5, 20, 40020, 80, 0, 3000, 3100, "GET /big HTTP/1.1\r\nHost: api.example\r\n\r\n".getBytes(ASCII));
        post(7, 20, 40020, 80, 0, 3200, 4000, "HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\nonly ten!!".getBytes(ASCII));
        post(23, 20, 40020, 80, 0, 4100, 4200, null);
        // binary garbage, and an HTTP/2 header block the decoder rejects: parsed without a result or a crash
        post(2, 21, 40021, 80, 0, 5000, 6000, null);
        post(5, 21, 40021, 80, 0, 6100, 6200, hex("16030100ff0000fe00"));
        post(9, 21, 40021, 80, 0, 6300, 6400, null);
        post(2, 22, 40022, 80, 0, 7000, 8000, null);
        post(5, 22, 40022, 80, 0, 8100, 8200, cat("PRI * HTTP/2.0\r\n\r\nSM\r\n\r\n".getBytes(ASCII),
                frame(1, 5, 1, hex("ffffffff0f"))));
        post(9, 22, 40022, 80, 0, 8300, 8400, null);
        // connection refused
        post(3, 23, 40023, 81, 111, 9000, 9100, null);
        post(9, 23, 40023, 81, 0, 9200, 9300, null);

        awaitResults(3);
        assertEquals("http://api.example/big", results.get(0).mRequestUrl);
        assertEquals(653, results.get(0).mErrorId);
        assertEquals("http://10.0.0.5:80", results.get(1).mRequestUrl);
        assertEquals(653, results.get(1).mErrorId);
        assertEquals("http://10.0.0.5:81", results.get(2).mRequestUrl);
        assertEquals(616, results.get(2).mErrorId);
        assertEquals(3, results.size());
    }

    private void awaitResults(final int count) {
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                results.addAll(collector.getNetResult());
                return results.size() >= count;
            }
        }, 5000);
        try {
            Thread.sleep(100);
        } catch (InterruptedException ignored) {
        }
        results.addAll(collector.getNetResult());
    }

    private static void post(int type, int socketId, int localPort, int remotePort, int err, long startUs, long endUs,
                             byte[] content) {
        NetDataHandlerHolder.instance.postSocketEvent(new SocketEventData(type, socketId, LOCAL, localPort, SERVER,
                remotePort, err, 1, 1, SEC, startUs, SEC, endUs, content, false));
    }

    private static byte[] frame(int type, int flags, int streamId, byte[] payload) {
        byte[] header = {0, (byte) (payload.length >> 8), (byte) payload.length, (byte) type, (byte) flags,
                0, 0, 0, (byte) streamId};
        return cat(header, payload);
    }

    private static byte[] cat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            out.write(p, 0, p.length);
        }
        return out.toByteArray();
    }

    private static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    private static int ip(int a, int b, int c, int d) {
        return a | b << 8 | c << 16 | d << 24;
    }
}
