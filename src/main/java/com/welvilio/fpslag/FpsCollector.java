/*
 * Estimates frame rate on the main thread through Choreographer frame callbacks: each frame
 * compares its frame time with the previous one and counts how many 16.6 ms frame slots a long gap
 * covers. Each second of app uptime it turns that count into an fps estimate of 60 minus the count
 * and, when that is low enough, queues an FpsBean in frameBeans for FpsLagMonitor to drain. start
 * and stop must run on the main thread and repost themselves there otherwise; frameBeans also
 * serves as the lock over the counters that stop and doFrame share.
 */
package com.welvilio.fpslag;

import android.annotation.TargetApi;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import com.welvilio.core.AgentConfig;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

@TargetApi(16)
final class FpsCollector implements Choreographer.FrameCallback
{
    private long lastFrameTimeNs = 0;
    private long currentFrameTimeNs = 0;
    private long windowStartUs = 0;
    private long nowUs = 0;
    private int jankCount = 0;
    
    Queue frameBeans = null;
    
    private FpsCollector()
    {
        frameBeans = new ConcurrentLinkedQueue();
    }

    FpsCollector(byte marker)
    {
        this();
    }
    
    static FpsCollector getInstance()
    {
        return FpsCollectorHolder.instance;
    }

    public static boolean start()
    {
        if (!onMainThread(true))
        {
            return true;
        }
        // Removing first keeps a repeated start from registering the callback twice.
        Choreographer.getInstance().removeFrameCallback(FpsCollectorHolder.instance);
        Choreographer.getInstance().postFrameCallback(FpsCollectorHolder.instance);

        return true;
    }

    public final boolean stop()
    {
        if (!onMainThread(false))
        {
            return true;
        }
        synchronized(frameBeans)
        {
        	Choreographer.getInstance().removeFrameCallback(FpsCollectorHolder.instance);
        	// Zero means no previous frame, so the next doFrame opens a fresh window instead of
        	// counting the paused time as dropped frames.
        	lastFrameTimeNs = 0L;
        	jankCount = 0;
        }

        return true;
    }

    // Choreographer belongs to the main thread: calls from other threads (the agent's) are passed to it.
    private static boolean onMainThread(final boolean start)
    {
        if (Looper.myLooper() == Looper.getMainLooper())
        {
            return true;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (start) {
                    start();
                } else {
                    FpsCollectorHolder.instance.stop();
                }
            }
        });
        return false;
    }

    @Override
    public final void doFrame(long frameTimeNs) {

        synchronized(frameBeans)
        {	
        	if (lastFrameTimeNs == 0L)
        	{	
        		lastFrameTimeNs = frameTimeNs;
        		// Holds app uptime in milliseconds, taken from getAppUptimeMs.
        		windowStartUs = AgentConfig.getAppUptimeMs();
        	}	
        	else 
        	{	
    			nowUs = AgentConfig.getAppUptimeMs();
    			currentFrameTimeNs = frameTimeNs;
    			
        		long timeWindow = nowUs - windowStartUs;
        		long interval = TimeUnit.MILLISECONDS.convert(currentFrameTimeNs - lastFrameTimeNs, TimeUnit.NANOSECONDS);

        		if(timeWindow < 1000L)
				{	
        			// A 50 ms gap adds (int)(50 / 16.6) = 3 dropped slots; gaps of 16 ms or less
        			// add none.
        			if(interval > 16.6f)
        			{
        				jankCount += (int) (interval / 16.6f);
        			}
        			
        			lastFrameTimeNs = currentFrameTimeNs;
				}
				else 
				{	
    				// Past one second, the part of the gap beyond the window edge is taken off and
    				// carried into the next window by moving windowStartUs and lastFrameTimeNs
    				// back by it, with wasteTime ms times 10^6 giving nanoseconds.
    				long wasteTime = timeWindow - 1000L;
    				interval  = interval - wasteTime;
					
					if(interval > 16.6f)
					{
        				jankCount += (int) (interval / 16.6f);
        			}
					
					windowStartUs = nowUs - wasteTime;
					
					lastFrameTimeNs =  (long) (currentFrameTimeNs - (wasteTime * Math.pow(10, 6)));
					
					// With maxEventCount 40 the threshold is 20 slots; a count of 25 queues a bean
					// with 60 - 25 = 35 fps, stamped at the new window start in microseconds.
					// Counts above 60 are capped so the fps value never drops below 0.
					if (jankCount >= (60 - AgentConfig.getInstance().getMaxEventCount())){
						if (jankCount >= 60) {
							jankCount = 60;
						}
						FpsBean bean = new FpsBean(this, windowStartUs * 1000L, 60 - jankCount);
	                    frameBeans.add(bean);
					}
					jankCount = 0;
				}
        	}
        	
        	// Each post delivers one callback, so reposting keeps sampling every frame until stop
        	// removes it.
        	Choreographer.getInstance().postFrameCallback(this);
        }
    }  
}
