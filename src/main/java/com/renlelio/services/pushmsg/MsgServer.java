/*
 * Static entry point. The messageService bean is looked up from the Spring context once, when the
 * class loads. runMsgService passes the arguments on to it and prints any exception instead of
 * rethrowing it.
 */
package com.renlelio.services.pushmsg;

import com.dorrerio.dao.base.SpringContextHolder;
import com.renlelio.common.enums.VersionType;
import com.renlelio.services.pushmsg.common.constants.VersionInfo;

public class MsgServer {
    static MessageService ms = null;

    static {
        ms = (MessageService) SpringContextHolder.getBean("messageService");
    }

    public static void runMsgService(String[] args) {
        try {
            // non-release builds always start the service
            if (VersionInfo.getCurrentVersionType() != VersionType.Release_Linux
                    && VersionInfo.getCurrentVersionType() != VersionType.Release_Win) {
                // The caller's arguments, including "stop", are thrown away here.
                args = new String[]{"start"};
            }
            ms.runMsgServer(args);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(">>>>>>ERROR!程序异常,终止运行 : " + e);
        }
    }
}
