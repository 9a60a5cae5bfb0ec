/*
 * One object serves as both builder and executable, writing every setting straight into a single
 * JobRunner; start hands that runner to its scheduler.
 */
package com.valvabex.hybridframe2.task;

/**
 *
 * 任务建造者实现
 */
final class JobBuilderImpl implements Executable, JobBuilder {
    JobRunner runner = new JobRunner();

    public JobBuilderImpl() {
    }

    @Override
    public JobBuilder runOn(ThreadMode2 mode) {
        runner.mode = mode;
        return this;
    }

    @Override
    public JobBuilder threadMode(ThreadMode2 mode) {
        return runOn(mode);
    }

    @Override
    public JobBuilder task(Task2 job) {
        runner.addJob(job);
        return this;
    }

    /**
     * A plain append, identical to task; tasks run in the order they were added.
     */
    @Override
    public JobBuilder then(Task2 job) {
        runner.addFollowUp(job);
        return this;
    }

    @Override
    public JobBuilder setDelay(long mills) {
        runner.delay = mills;
        return this;
    }

    @Override
    public Executable setPostResult(boolean post) {
        runner.postResult = post;
        return this;
    }

    @Override
    public Executable ignoreResult() {
        return setPostResult(false);
    }

    /**
     * The callback is posted to the main thread with the final result and takes precedence over
     * EventBus posting.
     */
    @Override
    public Executable thenCall(Task2 callback) {
        runner.setCallback(callback);
        return this;
    }

    @Override
    public Executable build() {
        return this;
    }

    /**
     * The runner clears its tasks after running, so a second start finds nothing to run.
     */
    @Override
    public void start() {
        runner.schedule();
    }

}
