/*
 * Fluent job configuration; setters return the builder for chaining, while the final calls return
 * an Executable to start.
 */
package com.valvabex.hybridframe2.task;

public interface JobBuilder {

    JobBuilder runOn(ThreadMode2 mode);

    JobBuilder threadMode(ThreadMode2 mode);

    JobBuilder task(Task2 job);

    JobBuilder then(Task2 job);

    JobBuilder setDelay(long delay);

    Executable setPostResult(boolean post);

    Executable ignoreResult();

    Executable thenCall(Task2 callback);

    Executable build();
}
