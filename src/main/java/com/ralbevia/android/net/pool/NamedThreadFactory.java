package com.ralbevia.android.net.pool;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 
 * 线程命名工厂
 *
 */
final class NamedThreadFactory implements ThreadFactory {  
    private final AtomicInteger counter = new AtomicInteger(1);  
    public Thread newThread(Runnable r) {  
        return new Thread(r, "AbThread #"+counter.getAndIncrement());  
    }  
}
