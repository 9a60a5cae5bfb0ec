package com.fenrenix.push.control;

import com.fenrenix.push.util.Logger;

final class SafeRunnable implements Runnable {

	final Runnable runnable;
	
	SafeRunnable(Runnable run) {
		this.runnable = run;
	}

	@Override
	public void run() {
		try{
			runnable.run();
		}catch(Throwable t){
			Logger.error("Executor submitExecutor", t.getMessage(), t);
		}
	}
		
	
}
