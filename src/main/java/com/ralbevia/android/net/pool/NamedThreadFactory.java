/*
 * Creates the pool's threads, named AbThread #1, #2 and so on from a shared counter. Each thread
 * sets its own priority from inside itself before running its task.
 */
package com.ralbevia.android.net.pool;

import android.os.Process;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 
 * 线程命名工厂
 *
 */
final class NamedThreadFactory implements ThreadFactory {  
    private final AtomicInteger counter = new AtomicInteger(1);  
    public Thread newThread(final Runnable r) {  
        // 线程池中的线程以后台优先级运行，调用者的线程不受影响
        return new Thread(new Runnable() {
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                r.run();
            }
        }, "AbThread #"+counter.getAndIncrement());  
    }  
}
