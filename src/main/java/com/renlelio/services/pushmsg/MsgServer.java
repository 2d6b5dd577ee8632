package com.renlelio.services.pushmsg;

import com.renlelio.services.commons.VersionInfo;
import com.renlelio.services.core.SpringContextHolder;
import com.renlelio.services.enums.VersionType;

public class MsgServer {
    static MessageService ms = null;

    static {
        // Resolved at class load, so the Spring context must be ready before this class is first
        // used.
        ms = (MessageService) SpringContextHolder.getBean("messageService");
    }

    public static void runMsgService(String[] args) {
        try {
            // non-release builds always start the service
            if (VersionInfo.getCurrentVersionType() != VersionType.Release) {
                // The caller's arguments, including "stop", are discarded here.
                args = new String[]{"start"};
            }
            ms.runMsgServer(args);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(">>>>>>ERROR!程序异常,终止运行 : " + e);
        }
    }
}
