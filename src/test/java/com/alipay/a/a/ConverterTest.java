package com.alipay.a.a;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** The Alipay SDK's JSON converter builds typed objects from JSON text. */
@RunWith(RobolectricTestRunner.class)
public class ConverterTest {
    public enum Status { PAID, UNPAID }

    public static class Order {
        String tradeNo;
        int amount;
        Status status;
        List<String> items;
        Map<String, Long> fees;
        Order next;
    }

    @Test
    public void jsonToObjects() throws Exception {
        Order order = (Order) e.a("{\"tradeNo\":\"T1\",\"amount\":\"1250\",\"status\":\"PAID\",\"items\":[\"taxi\",\"hotel\"],"
                + "\"fees\":{\"service\":3},\"next\":{\"tradeNo\":\"T2\"}}", Order.class);
        assertEquals("T1", order.tradeNo);
        assertEquals(1250, order.amount);
        assertEquals(Status.PAID, order.status);
        assertEquals("hotel", order.items.get(1));
        assertEquals(Long.valueOf(3), order.fees.get("service"));
        assertEquals("T2", order.next.tradeNo);
        assertArrayEquals(new int[] {1, 2}, (int[]) e.a("[1,2]", int[].class));
        assertNull(e.a("", Order.class));
    }

    @Test(expected = org.json.alipay.JSONException.class)
    public void brokenJsonThrows() throws Exception {
        e.a("{\"tradeNo\":}", Order.class);
    }
}
