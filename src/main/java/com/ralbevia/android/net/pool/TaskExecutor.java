/*
 * Lazily builds the single thread pool shared by all SoapClient instances, sized from the CPU core
 * count.
 */
package com.ralbevia.android.net.pool;

import com.ralbevia.android.util.CpuInfo;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 
 * 线程执行管理
 *
 */
public class TaskExecutor {

	public static Executor executor = null;
	
	private static final ThreadFactory threadFactory = new NamedThreadFactory();
	private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(10);
	
	public static Executor getExecutor(){
		if(executor == null){
			int core = CpuInfo.getCoreCount();
			// With 4 cores this gives 20 core threads, up to 256 threads, and idle extra threads
			// kept for 20 seconds. Once the core threads are busy, 10 tasks queue before extra
			// threads start; beyond that, execute throws RejectedExecutionException.
			executor = new ThreadPoolExecutor(core*5, core*64, core*5, TimeUnit.SECONDS, workQueue, threadFactory);
		}
		return executor;
	}
	
	
}
