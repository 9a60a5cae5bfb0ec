/*
 * A configured job that is set running by calling start.
 */
package com.valvabex.hybridframe2.task;

public interface Executable {

    void start();
}
