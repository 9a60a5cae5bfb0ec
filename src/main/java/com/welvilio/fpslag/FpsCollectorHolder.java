/*
 * Holds the single FpsCollector, created when this class is first initialized.
 */
package com.welvilio.fpslag;

final class FpsCollectorHolder
{
    static final FpsCollector instance = new FpsCollector((byte)0);
}
