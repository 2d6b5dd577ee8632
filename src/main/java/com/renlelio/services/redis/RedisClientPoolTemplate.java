/*
 * Repository bean that reaches Redis in two ways: a pooled sharded client taken from
 * RedisDataSource, used only by disconnect, and list, hash and set operation views injected from
 * the bean named redisTemplate. set pushes the value onto the head of the list at key and also
 * writes a fixed hash entry and a fixed set member. get pops from the head of that same list, so a
 * get right after a set returns the value just pushed and removes it. Both run inside
 * RedisTemplate.execute, but the callbacks ignore the connection argument and work through the
 * injected views.
 */
package com.renlelio.services.redis;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.data.redis.connection.RedisConnection;
import org.springframework.data.redis.core.HashOperations;
import org.springframework.data.redis.core.ListOperations;
import org.springframework.data.redis.core.RedisCallback;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.SetOperations;
import org.springframework.stereotype.Repository;

import redis.clients.jedis.ShardedJedis;

@Repository("redisClientPoolTemplate")
public class RedisClientPoolTemplate{

	private static final Logger log = LoggerFactory
			.getLogger(RedisClientPoolTemplate.class);

	@Autowired
	private RedisDataSource redisDataSource;

	/**
	 * All three views come from the same redisTemplate bean, which Spring Data Redis exposes as
	 * the matching operations type.
	 */
	@Resource(name = "redisTemplate")
	private ListOperations<String, Object> listOps;
	@Resource(name = "redisTemplate")
	private HashOperations<String, String, Object> hashOps;
	@Resource(name = "redisTemplate")
	private SetOperations<String, Object> setOps;

	/**
	 * Borrows a client from the data source and drops its connections; close is called last so
	 * that, as the inline comment says, the client goes back to the pool.
	 */
	public void disconnect() {
		/**
		 * 连接池中获得连接
		 */
		ShardedJedis shardedJedis = redisDataSource.getRedisClient();
		System.out.println("----shardedJedis 开始释放连接......");
		shardedJedis.disconnect();
		/**
		 * 还连接回连接池
		 */
		shardedJedis.close();
	}

	/**
	 * 演示一个新增操作
	 * 
	 * @return
	 */
	public <T> String set(final String key, final String value) {
		String result = null;
		// 从连接池中获得连接
		RedisTemplate redisTemplate = redisDataSource.getRedisTemplate();
		// When the data source has no template, nothing is written and null is returned.
		if (redisTemplate != null) {
			try {
				// The callback always returns null, so the cast is of null and set returns null
				// even when the writes succeed.
				result = (String) redisTemplate.execute(new RedisCallback<T>() {

					@Override
					public T doInRedis(RedisConnection connection)
							throws DataAccessException {

						/* 存储一个 list 队列 */
						listOps.leftPush(key, value);
						/* 存入一个 hashmap 值 */
						hashOps.put("msg", "id", 123);
						/* 存入一个 set 值 */
						setOps.add("yrld", "currentUserList", "demoUser");

						return null;
					}
				});
			} catch (Exception e) {
				log.error(e.getMessage(), e);
				// Rethrown after logging so callers see the failure, unlike get, which only logs
				// it.
				throw e;
			}
		}
		// 返回结果
		return result;
	}

	/**
	 * 演示一个读取操作
	 * 
	 * @return
	 */
	public <T> Object get(final String key) {
		Object result = null;
		// 从连接池中获得连接
		RedisTemplate redisTemplate = redisDataSource.getRedisTemplate();
		if (redisTemplate != null) {
			try {
				result = redisTemplate.execute(new RedisCallback<T>() {

					@Override
					public T doInRedis(RedisConnection connection)
							throws DataAccessException {

						/* 从 list 队列中取出一个值 */
						return (T) listOps.leftPop(key);
					}
				});
			} catch (Exception e) {
				// Exceptions are swallowed here, so a null result can mean an empty list, a
				// missing template or a failed call.
				log.error(e.getMessage(), e);
			}
		}
		// 返回结果
		return result;
	}
}
