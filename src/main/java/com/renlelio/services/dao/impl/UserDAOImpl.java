/*
 * Keeps users in Redis as a single string value, the name, under a key built from the user's id,
 * and rebuilds a User from that value on lookup. saveUser and getUser both run inside a connection
 * callback on the shared template and must use the same key prefix. The list, hash and set views
 * are injected from the same template bean. Only id and name survive the round trip, because no
 * other field is written.
 */
package com.renlelio.services.dao.impl;

import com.renlelio.services.dao.UserDAO;
import com.renlelio.services.pushmsg.model.User;

import java.net.URL;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.data.redis.connection.RedisConnection;
import org.springframework.data.redis.core.HashOperations;
import org.springframework.data.redis.core.ListOperations;
import org.springframework.data.redis.core.RedisCallback;
import org.springframework.data.redis.core.RedisOperations;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.SessionCallback;
import org.springframework.data.redis.core.SetOperations;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class UserDAOImpl<T> implements UserDAO {
	@Autowired
	private StringRedisTemplate stringRedisTemplate;
	@Autowired(required=true)
	protected RedisTemplate<?, ?> redisTemplate;
	@Resource(name="redisTemplate")
	private ListOperations<String, Object> listOps;
	@Resource(name="redisTemplate")
	private HashOperations<String, String, Object> hashOps; 
	@Resource(name="redisTemplate")
	private SetOperations<String, Object> setOps; 
	
	@Override
	public void saveUser(final User user) {
		System.out.println("--------保存一个用户 " + user);

		redisTemplate.execute(new RedisCallback<Object>() {
			@Override
			public Object doInRedis(RedisConnection connection) throws DataAccessException {
				
				// For id 42 with name x, this writes key user.uid.42 with value x and replaces any
				// earlier entry.
				connection.set(
					redisTemplate.getStringSerializer().serialize("user.uid." + user.getId()),
					redisTemplate.getStringSerializer().serialize(user.getName())
				);
				// These three writes use fixed keys and values unrelated to the user, so every
				// save repeats them, and the left push adds one more list element each time.
				listOps.leftPush("name", "河北省");
				hashOps.put("msg", "id", 123);
				setOps.add("yrld", "currentUserList", "sampleuser");
				return null;
			}
		});
	}
	public void saveUserTransaction(final User user) {
		System.out.println("--------事务方法保存一个用户 " + user);
		redisTemplate.execute(new RedisCallback<Object>() {
			@Override
			public Object doInRedis(RedisConnection connection) throws DataAccessException {
				
				// Transaction support is switched on before the session callback runs, and
				// MULTI/EXEC wrap the set add so it runs as one unit. exec returns one result per
				// queued command, so index 0 holds the add's result.
				redisTemplate.setEnableTransactionSupport(true);
				List<Object> txResults = redisTemplate.execute(new SessionCallback<List<Object>>() {
					@SuppressWarnings({ "rawtypes", "unchecked" })
					public List<Object> execute(RedisOperations operations) throws DataAccessException {
						operations.multi();
						operations.opsForSet().add("key", "value1");
						return operations.exec();
					}
				});
				System.out.println("Number of items added to set: " + txResults.get(0));
				return null;
			}
		});
	}
	@Override
	public User getUser(final long id) {
		System.out.println("--------查询一个用户 " + id);

		return redisTemplate.execute(new RedisCallback<User>() {
			public User doInRedis(RedisConnection connection) throws DataAccessException {
				byte[] key = redisTemplate.getStringSerializer().serialize("user.uid." + id);
				User user = null;
				// An absent key returns null. A present key yields a User with only id and name
				// filled in.
				if (connection.exists(key)) {
					byte[] value = connection.get(key);
					String name = redisTemplate.getStringSerializer().deserialize(value);
					user = new User();
					user.setName(name);
					user.setId(id);
				}
				
				return user;
			}
		});
	}
	/**
	 * Pushes the URL's external form onto the head of a list keyed by the raw user id, so the
	 * newest link comes first.
	 */
	public void addLink(String userId, URL url) {
		listOps.leftPush(userId, url.toExternalForm());
	}
}
