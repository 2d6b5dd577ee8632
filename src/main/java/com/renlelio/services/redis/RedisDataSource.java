/*
 * Pool abstraction for Redis: callers borrow a sharded client, hand it back with returnResource
 * (broken=true for an unusable one), or take a Spring RedisTemplate.
 */
package com.renlelio.services.redis;

import org.springframework.data.redis.core.RedisTemplate;

import redis.clients.jedis.ShardedJedis;

/**
 * Redis数据源服务类.<br>
 */
public interface RedisDataSource {

	/**
	 * 
	 * 从连接池获得一个连接
	 */
	public ShardedJedis getRedisClient();

	/**
	 * 归还一个连接
	 * 
	 * @param shardedJedis
	 */
	public void returnResource(ShardedJedis shardedJedis);

	/**
	 * 释放无效的连接
	 * 
	 * @param broken
	 *            （false—有效 ，true-无效 )
	 */
	public void returnResource(ShardedJedis jredis, boolean broken);

	/**
	 * RedisClientPoolTemplate treats a null template as a reason to skip the Redis call.
	 */
	public RedisTemplate getRedisTemplate();
}
