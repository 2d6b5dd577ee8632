/*
 * Spring repository that hands out ShardedJedis clients from the injected pool, takes them back,
 * and passes on the injected RedisTemplate. Each client from getRedisClient must be returned
 * through one of the returnResource methods.
 */
package com.renlelio.services.redis;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Repository;

import redis.clients.jedis.ShardedJedis;
import redis.clients.jedis.ShardedJedisPool;

/**
 * Redis数据源: ShardedJedis连接池和redisTemplate两个bean.<br>
 */
@Repository("redisDataSource")
public class RedisDataSourceImpl implements RedisDataSource {

	@Autowired
	private ShardedJedisPool shardedJedisPool;

	@Autowired
	private RedisTemplate redisTemplate;

	@Override
	public ShardedJedis getRedisClient() {
		return shardedJedisPool.getResource();
	}

	@Override
	public void returnResource(ShardedJedis shardedJedis) {
		shardedJedisPool.returnResource(shardedJedis);
	}

	@Override
	public void returnResource(ShardedJedis shardedJedis, boolean broken) {
		// A broken client goes back as broken, so the pool discards it instead of lending it out
		// again.
		if (broken) {
			shardedJedisPool.returnBrokenResource(shardedJedis);
		} else {
			shardedJedisPool.returnResource(shardedJedis);
		}
	}

	@Override
	public RedisTemplate getRedisTemplate() {
		return redisTemplate;
	}
}
