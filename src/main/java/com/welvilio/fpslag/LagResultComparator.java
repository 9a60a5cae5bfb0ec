/*
 * Orders LagResultBean objects ascending by mFrameCount, so the lowest frame count sorts first;
 * counts 30 and 20 compare as 1, placing 20 ahead. The constructor argument is ignored.
 */
package com.welvilio.fpslag;

import com.welvilio.agent.android.comm.data.LagResultBean;

import java.util.Comparator;

final class LagResultComparator implements Comparator
{
    @Override
    public final int compare(Object obj, Object obj1)
    {
    	LagResultBean lagResultBean1 = (LagResultBean)obj;
    	LagResultBean lagResultBean2 = (LagResultBean)obj1;
    	return lagResultBean1.mFrameCount > lagResultBean2.mFrameCount ? 1 : lagResultBean1.mFrameCount != lagResultBean2.mFrameCount ? -1 : 0;
    }

	LagResultComparator(FpsLagMonitor fpsLagMonitor)
	{
		
	}
}
