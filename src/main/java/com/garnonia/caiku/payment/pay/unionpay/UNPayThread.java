/*
 * A Thread subclass that adds no members, so it behaves as a plain Thread.
 */
package com.garnonia.caiku.payment.pay.unionpay;

public class UNPayThread extends Thread {
}
