/*
 * Runs the Redis-backed DAOs, RedisService, the client pool template and the Redisson store
 * factory against Redis on loopback. All but the Redisson factory come from one Spring context
 * built from libraries-redis-context.xml, opened once before the tests and closed after them. Keys
 * carry random UUIDs or nanoTime ids so repeated runs do not read each other's data, and the last
 * test checks that absent keys read back as null through each access path.
 */
package com.renlelio.services.redis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.corundumstudio.socketio.store.RedissonStoreFactory;
import com.corundumstudio.socketio.store.Store;
import com.renlelio.common.utils.RedissonCacheFactory;
import com.renlelio.services.dao.MsgDAO;
import com.renlelio.services.dao.UserDAO;
import com.renlelio.services.pushmsg.model.MsgObject;
import com.renlelio.services.pushmsg.model.User;
import com.renlelio.services.redis.service.RedisService;

import java.util.UUID;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The Redis stores against Redis on loopback (a plain instance and a one-node cluster).
 */
public class RedisStoresTest {
	private static ClassPathXmlApplicationContext context;

	@BeforeClass
	public static void startContext() {
		context = new ClassPathXmlApplicationContext("libraries-redis-context.xml");
	}

	@AfterClass
	public static void closeContext() {
		context.close();
	}

	private static String unique(String prefix) {
		return prefix + UUID.randomUUID();
	}

	@Test
	public void usersAndMessagesOverRedisTemplate() {
		UserDAO users = context.getBean(UserDAO.class);
		// A nanoTime id keeps this run from reading a user that an earlier run saved.
		long id = System.nanoTime();
		User user = new User();
		user.setId(id);
		user.setName("Anna");
		users.saveUser(user);
		assertEquals("Anna", users.getUser(id).getName());

		MsgDAO msgs = context.getBean(MsgDAO.class);
		MsgObject msg = new MsgObject("u1", "Anna", "aGVsbG8=", "u2");
		msg.setMsgType("TEXT");
		msgs.saveMsg(msg);
		MsgObject read = msgs.getMsg(msg.getId());
		assertEquals(msg.getId(), read.getId());
		assertEquals("Anna", read.getUserName());
		assertEquals("aGVsbG8=", read.getMessage());
		assertEquals("u1", read.getUserId());
		assertEquals("u2", read.getToUser());
		assertEquals("TEXT", read.getMsgType());
	}

	@Test
	public void setAndGetThroughTheClusterAndThePool() {
		RedisService cluster = context.getBean(RedisService.class);
		String key = unique("lib.cluster.");
		// The assertion expects set to return Redis's status reply, "OK" on success.
		assertEquals("OK", cluster.set(key, "v1"));
		assertEquals("v1", cluster.get(key));

		RedisClientPoolTemplate pool = context.getBean(RedisClientPoolTemplate.class);
		String list = unique("lib.list.");
		// Setting "first" and then "second" on one key, then reading "second" and then "first",
		// shows that this template's set pushes onto a list and its get pops from the same end,
		// last in first out.
		pool.set(list, "first");
		pool.set(list, "second");
		assertEquals("second", pool.get(list));
		assertEquals("first", pool.get(list));
		pool.disconnect();
	}

	@Test
	public void redissonStoreFactoryFromItsClusterConfig() {
		// The factory is built from its own cluster config, not from the Spring context, so the
		// finally block must shut it down even when an assertion fails.
		RedissonStoreFactory factory = RedissonCacheFactory.createRedissonFactory();
		assertNotNull(factory);
		try {
			// A random UUID as session id gives a store that no other run shares.
			Store store = factory.createStore(UUID.randomUUID());
			store.set("user", "Anna");
			assertEquals("Anna", store.get("user"));
		} finally {
			factory.shutdown();
		}
	}

	@Test
	public void missingKeysReadAsNull() {
		// Each access path reads a key that was never written, and all four must answer null
		// rather than throw.
		assertNull(context.getBean(UserDAO.class).getUser(-System.nanoTime()));
		assertNull(context.getBean(MsgDAO.class).getMsg(unique("none.")));
		assertNull(context.getBean(RedisService.class).get(unique("none.")));
		assertNull(context.getBean(RedisClientPoolTemplate.class).get(unique("none.")));
	}
}
