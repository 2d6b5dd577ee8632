/*
 * Starts and stops the message server based on command-line style arguments. Configuration is
 * loaded once in a static initializer, and starting depends on that load succeeding. runMsgServer
 * sends "start" to a null check and then to the launcher, and sends "stop" to shutdown. The static
 * isLauncher flag records a successful launch, so start can skip a second launch and stopServer
 * only stops a launcher that was started.
 */
package com.renlelio.services.pushmsg;

import com.renlelio.services.pushmsg.common.constants.VersionInfo;
import com.renlelio.services.initsys.ServiceRuntimeInfo;
import com.renlelio.services.pushmsg.server.MessageLauncherNamespace;
import com.renlelio.services.tasks.ScheduledExecutor;
import com.renlelio.services.utils.MsgFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MessageService {
	private static final Logger log = LoggerFactory.getLogger(MessageService.class);
	private static boolean isLauncher = false;
	private static boolean configOK;
	
	@Autowired
	private ScheduledExecutor taskService;
	@Autowired
	private MessageLauncherNamespace msgLauncher = null;
	
	static {
		/*初始化参数*/
		configOK = false;
		try {
			configOK = ServiceRuntimeInfo.initSysConfig();
		} catch (Exception e) {
			log.error(MsgFormat.error("配置文件出错,异常:" + e.getMessage()));
		}
	}
	
	public void runMsgServer(String[] args) {
		/*根据参数启动*/
		if (null == args || 0 == args.length) {
			System.out.println(">>>>>>ERROR! MSG:没有启动参数");
			return;
		}
		String arg = args[0];
		// If the static config load failed, "start" does not match here and falls through to the
		// invalid-argument branch.
		if (configOK && arg.equalsIgnoreCase("start")) {
			/*启动*/
			try {
				/*初始化监听器启动参数*/
				init();
				/*启动监听器*/
				start();
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println(">>>>>>>>>ERROR!  消息服务启动失败! msg = " + e.getMessage());
			}
		} else if (arg.equalsIgnoreCase("stop")) {
			/*停止服务程序*/
			stopServer();
		} else {
			System.out.println(">>>>>>ERROR! MSG:参数无效!");
			return;
		}
		
	}

	private void init() throws Exception {
		/*说明得不到这个bean*/
		if (null == msgLauncher) {
			throw new Exception(">>>>>>ERROR!! msgLauncher is null ");
		}
	}
	
	public void start() throws Exception {
		// A second launch is skipped only when the flag is set and the launcher also reports that
		// it is running.
		if (isLauncher && msgLauncher.isRunning()) {
			System.out.println("*******************程序已经在运行***************");
			return;
		}
		try {
			// If lanuch returns false, start returns quietly with isLauncher still false and no
			// tasks started.
			if (msgLauncher.lanuch()) {
				isLauncher = true;
				/*打印版本信息*/
				VersionInfo.printVersionInfo();
				/*启动任务*/
				if (null != taskService) {
					log.info("------任务服务启动正常------");
					/*清理未送达消息表状态*/
					taskService.runTaskClearUnSendMsg();
				} else {
					// Without a task service, the server that was just launched is stopped before
					// the exception is thrown, so nothing is left half running.
					stopServer();
					String err = MsgFormat.error("任务服务启动失败 taskService is null");
					log.error(err);
					throw new Exception(err);
				}
			}
		} catch (Exception e) {
			throw e;
		}
	}
	
	public void stopServer() {
		// Tasks are shut down even when no launch happened; the launcher is stopped only after a
		// recorded launch.
		if (null != taskService) {
			taskService.shutdownTask(false);
		}
		if (isLauncher) {
			msgLauncher.stop(); // 停止服务
			isLauncher = false;
		}
	}
}
