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
    public JobBuilder setMode(ThreadMode2 mode) {
        runner.mode = mode;
        return this;
    }

    @Override
    public JobBuilder addJob(Task2 job) {
        runner.addJob(job);
        return this;
    }

    @Override
    public JobBuilder addFollowUp(Task2 job) {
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
    public Executable setCallback(Task2 callback) {
        runner.setCallback(callback);
        return this;
    }

    @Override
    public Executable ready() {
        return this;
    }

    @Override
    public void execute() {
        runner.schedule();
    }

}
