package com.valvabex.hybridframe2.task;

public interface JobBuilder {

    JobBuilder setMode(ThreadMode2 mode);

    JobBuilder addJob(Task2 job);

    JobBuilder addFollowUp(Task2 job);

    JobBuilder setDelay(long delay);

    Executable setPostResult(boolean post);

    Executable setCallback(Task2 callback);

    Executable ready();
}
