/*
 * Lag feature component: start hooks FpsCollector into the frame clock on API 16 and above and
 * subscribes to lifecycle events, so while lag monitoring is on the collector pauses on onInactive
 * and resumes on onActive. collectLags turns the queued FpsBean samples that fall inside one
 * activity's time span into at most one LagResultBean, the one with the lowest frame count.
 */
package com.welvilio.fpslag;

import android.os.Build;

import com.welvilio.agent.android.comm.data.ActivityResultBean;
import com.welvilio.agent.android.comm.data.LagResultBean;
import com.welvilio.core.AgentConfig;
import com.welvilio.core.AgentImpl;
import com.welvilio.core.BaseComponent;
import com.welvilio.lifecycle.LifecycleDispatcher;
import com.welvilio.lifecycle.LifecycleListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class FpsLagMonitor extends BaseComponent implements LifecycleListener
{
	private Comparator comparator = new LagResultComparator(this);

    public FpsLagMonitor(AgentImpl agentImpl) {
        super(agentImpl);
    }

    /**
     * Consumes the queue from its head: beans earlier than mStartTimeUs are dropped, beans inside
     * the span are converted, and the first bean after mEndTimeUs ends the loop and stays queued
     * for a later activity. qSize caps the loop at the size seen on entry, so beans added
     * meanwhile are left alone.
     */
    public final List collectLags(ActivityResultBean activityResultBean) {

        ArrayList resultBeanList = new ArrayList();

        int qSize = FpsCollector.getInstance().frameBeans.size();
        for (; qSize > 0 && !FpsCollector.getInstance().frameBeans.isEmpty(); qSize -- )
        {   
        	FpsBean fpsBean = (FpsBean) FpsCollector.getInstance().frameBeans.peek();
            
            if(activityResultBean.mStartTimeUs <= fpsBean.occurTimeUs)
            {   
            	if(fpsBean.occurTimeUs > activityResultBean.mEndTimeUs)
            	{
            		break;
            	}
            	
                LagResultBean lagResultBean = new LagResultBean();
                
                lagResultBean.mFrameCount = fpsBean.fpsValue;
                lagResultBean.mStartTime = fpsBean.occurTimeUs;
               
                resultBeanList.add(lagResultBean);
            }
            
            FpsCollector.getInstance().frameBeans.poll();
        }
        
        // Sorting ascending and keeping index 0 leaves only the worst window; for example fps
        // values 38, 25 and 33 return just the 25 entry.
        if(resultBeanList.size() > 0)
        {
        	Collections.sort(resultBeanList, comparator);
        	LagResultBean resultBean = (LagResultBean) resultBeanList.get(0);
        	resultBeanList.clear();
        	
        	resultBeanList.add(resultBean);
        }
        
        return resultBeanList;
    }

    public final boolean start()
    {
    	this.logger.info("FpsLag started...");
    	
        // Choreographer.FrameCallback needs API 16, so older devices get false and nothing is
        // collected.
        if (Build.VERSION.SDK_INT < 16)
        {   	
            return false;
        }
        else
        {
            FpsCollector.getInstance();
            FpsCollector.start();
            LifecycleDispatcher.register(this);
        }

        return true;
    }

    public final boolean stop()
    {
    	this.logger.info("FpsLag stopped...");
    	
        if (Build.VERSION.SDK_INT < 16)
        {
            return false;
        }
        else
        {
        	LifecycleDispatcher.unregister(this);
            FpsCollector.getInstance().stop();
        }

        return true;
    }

	@Override
	public final void onActive() {

		if(AgentConfig.getInstance().isLagEnabled())
		{
			start();
		}
	}

	/**
	 * Stops only the collector and keeps the lifecycle registration, so the next onActive can
	 * start sampling again.
	 */
	@Override
	public final void onInactive() {

		if(AgentConfig.getInstance().isLagEnabled())
		{
			FpsCollector.getInstance().stop();
		}
	}
}
