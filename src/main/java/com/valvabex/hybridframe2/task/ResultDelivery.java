/*
 * Runnable that passes a result to a callback task, then drops both references; JobRunner posts it
 * to the main thread.
 */
package com.valvabex.hybridframe2.task;

/**
 * 结果委托
 */
final class ResultDelivery implements Runnable {
    Task2 task;
    Object result;

    public ResultDelivery(Task2 task, Object result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        task.runWith(result);
        task = null;
        result = null;
    }
}
