package com.garviRia.yrld.service;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * Job A27: the app's push service after log-in.
 */
public class MsgServiceTest extends SocialAppTest {

    @Test
    public void logsInToThePushServer() {
        Member me = register("我");
        Member friend = register("好友");
        startPushService();
        logInApp(me);
        online(friend);
        JSONArray ack = friend.send("checkUserOnline_Event", new JSONObject().put("friends", me.id));
        assertEquals("ON_LINE", ack.getString(1));
    }
}
