/*
 * Spring service that forwards string set and get calls to an injected JedisCluster; test only
 * prints the injected cluster to check the wiring.
 */
package com.renlelio.services.redis.service;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import redis.clients.jedis.JedisCluster;

@Service("redisService")
public class RedisService{

	
	@Autowired
	JedisCluster jedisCluster;
	
	public void test(){
		
		System.out.println("jedisCluster == "+jedisCluster);
	}
	
	public String set(String key,String value){
		
		return jedisCluster.set(key, value).toString();
	}
	
	public String get(String key){
		
		// Jedis returns null for a key that does not exist.
		return jedisCluster.get(key);
	}
}
