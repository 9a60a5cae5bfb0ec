/*
 * Empty common base of the collector's stores and queues.
 */
package com.welvilio.collector;

class StoreBase {
}
