/*
 * Reads a Redisson cluster configuration from a classpath JSON file, creates a RedissonClient from
 * it and wraps the client in a socket.io RedissonStoreFactory. Failures while creating the client
 * are printed and turn into a null return, so callers have to check the result.
 */
package com.renlelio.common.utils;

import com.corundumstudio.socketio.store.RedissonStoreFactory;

import java.io.IOException;
import java.io.InputStream;

import org.redisson.Redisson;
import org.redisson.api.RedissonClient;
import org.redisson.config.Config;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.Assert;

public class RedissonCacheFactory {

	private static Logger logger = LoggerFactory.getLogger(RedissonCacheFactory.class);
	private static String redisConfig = "redis/redisson-cluster-conf.json";

	public static RedissonStoreFactory createRedissonFactory() {

		RedissonClient redissonClient = null;
		RedissonStoreFactory redissonStoreFactory = null;
		Config config = null;
		InputStream inputStream = null;
		try {
			// getResourceAsStream returns null when the file is not on the classpath.
			inputStream = RedissonCacheFactory.class.getClassLoader().getResourceAsStream(redisConfig);
			config = Config.fromJSON(inputStream);
			// Assert.notNull throws IllegalArgumentException, which the IOException handler does
			// not catch. It therefore leaves the method after the finally block closes the stream.
			Assert.notNull(config);
			System.out.println("----加载的config = " + config.useClusterServers());
		} catch (IOException e) {
			logger.error("读取Redisson配置失败", e);
			System.out.println(MsgFormat.error("redisson-conf.json配置文件错误: " + e.getMessage()));
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				logger.error("关闭文件流出错:%s", e);
			}
		}
		// If reading failed, config is still null at this point. Any exception from
		// Redisson.create is caught below and reported by returning null.
		try {
			redissonClient = Redisson.create(config);
			System.out.println("----创建redisson成功 = " + redissonClient);
		} catch (Exception e) {
			System.out.println(">>>>>>创建redisson失败e = " + e);
			e.printStackTrace();
			return  null;
		}
		redissonStoreFactory = new RedissonStoreFactory(redissonClient);
		return redissonStoreFactory;
	}

	public static void main(String[] args) {
		RedissonCacheFactory.createRedissonFactory();
		System.out.println("----------------------");
	}
}
