package com.jalsalio.watchtrade.util;

import java.util.concurrent.ThreadFactory;

/**
 * 最低优先级线程工厂
 */
public class MinPriorityThreadFactory implements ThreadFactory {

	@Override
	public Thread newThread(Runnable r) {
		Thread thread = new Thread(r);
		thread.setPriority(Thread.MIN_PRIORITY);
		return thread;
	}
}
