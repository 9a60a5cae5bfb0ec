package com.fenrenix.push.control;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {

	private static final ExecutorService executor = Executors.newCachedThreadPool();
	
	public static void execute(Runnable run){
		executor.execute(new SafeRunnable(run));
	}
}
