/*
 * Periodically resends cached unsent messages held by MessageLauncherNamespace.
 * runTaskClearUnSendMsg schedules one task on a single-thread scheduler, with delays in seconds
 * taken from MsgConfiguration; each pass lists the user ids that have cached messages and calls
 * sendUnSendMsgToClient for each. shutdownTask cancels that task and shuts the executor down,
 * isRun reports whether the executor is still live, and a later runTaskClearUnSendMsg call builds
 * a fresh executor.
 */
package com.renlelio.services.tasks;

import com.renlelio.common.constants.MsgConfiguration;
import com.renlelio.services.pushmsg.server.MessageLauncherNamespace;
import com.dorrerio.common.util.DateFormatUtil;
import com.renlelio.services.utils.ListUtil;
import com.renlelio.services.utils.MsgFormat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ScheduledExecutor {

	/**
	 * The logger is named after MessageLauncherNamespace, so this class's output appears under
	 * that name.
	 */
	private static Logger log = LoggerFactory
			.getLogger(MessageLauncherNamespace.class.getName());

	@Autowired
	private MessageLauncherNamespace server;

	private ScheduledExecutorService service = Executors
			.newSingleThreadScheduledExecutor();
	private ScheduledFuture<?> sheduled = null;

	long initialDelay = MsgConfiguration.initialDelay;
	long period = MsgConfiguration.period;

	/**
	 * Counts how often runTimes has been reset after reaching Integer.MAX_VALUE.
	 */
	long timesMaxInt = 0;
	long runTimes = 0;

	public void runTaskClearUnSendMsg() {
		if (service.isShutdown()) {
			// A shut-down executor rejects new tasks, so a new one is needed to restart after
			// shutdownTask.
			service = Executors.newSingleThreadScheduledExecutor();
		}

		Runnable runnable = new Runnable() {
			public void run() {
				runTimes++;
				String nameTime = "nowTime";

				long start = System.currentTimeMillis();
				log.info(MsgFormat.info("开始运行计划任务,第 %s 次执行,"+nameTime+" = %s",runTimes,DateFormatUtil.getCurrentDateAndTime()));

				List<String> userList = ListUtil.getListCopy(server.getUserId_UnSendMsg().keySet());
				
				log.info(MsgFormat.info("---当前已经缓存了消息的总人数,size = %s",userList.size()));
				
				for(String userId :userList){
					
					// Each user is tried separately so one failure neither skips the remaining
					// users nor escapes run, where an exception would stop every later scheduled
					// pass.
					try {
						server.sendUnSendMsgToClient(userId);
					} catch (RuntimeException e) {
						log.error("发送缓存消息失败, userId = " + userId, e);
					}
				}

				long end = System.currentTimeMillis();
				// Integer division truncates the duration, so a pass of 1999 ms is logged as 1
				// second.
				log.info(MsgFormat.info("计划任务运行完毕,是第 %s 次执行,耗时 = %s 秒",runTimes,(end -start)/1000));

				// Restarts the counter at 0 once it reaches Integer.MAX_VALUE and records the
				// reset in timesMaxInt.
				if (runTimes == Integer.MAX_VALUE) {
					timesMaxInt++;
					runTimes = 0;
				}
			}
		};
		// With a fixed delay, each pass starts period seconds after the previous one finishes, so
		// passes never overlap.
		sheduled = service.scheduleWithFixedDelay(runnable, initialDelay,
				period, TimeUnit.SECONDS);
	}

	public boolean isRun() {
		return !service.isShutdown();
	}

	/**
	 * After shutdown, isRun stays false until runTaskClearUnSendMsg starts a new executor.
	 */
	public void shutdownTask(boolean mayInterruptIfRunning) {
		if (service != null && !service.isShutdown()) {

			// 任务可能尚未启动
			if (sheduled != null) {
				// mayInterruptIfRunning decides whether a pass already in progress is interrupted
				// or allowed to finish.
				sheduled.cancel(mayInterruptIfRunning);
			}
			service.shutdown();
		}

	}

	private String transferLongToDate(String dateFormat, Long millSec) {
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		Date date = new Date(millSec);
		return sdf.format(date);
	}
}
