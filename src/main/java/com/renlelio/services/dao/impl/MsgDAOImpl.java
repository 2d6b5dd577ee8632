/*
 * Writes message objects to Redis through a connection callback on the injected template and reads
 * them back by id. saveMsg turns the message into JSON and stores it under a key built from its
 * id. getMsg rebuilds the same key from a string id, so both sides must agree on how the id is
 * written as text. getMsg returns null when no such key exists.
 */
package com.renlelio.services.dao.impl;

import com.google.gson.Gson;
import com.renlelio.common.utils.JSONUtil;
import com.renlelio.services.dao.MsgDAO;
import com.renlelio.services.pushmsg.model.MsgObject;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.data.redis.connection.RedisConnection;
import org.springframework.data.redis.core.HashOperations;
import org.springframework.data.redis.core.ListOperations;
import org.springframework.data.redis.core.RedisCallback;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.SetOperations;
import org.springframework.stereotype.Repository;

/**
 * Stores each message as a plain string key "msg.id.<id>" whose value is the message as JSON.
 */
@Repository
public class MsgDAOImpl<T> implements MsgDAO {
	@Resource(name="redisTemplate")
	private ListOperations<String, String> listOps;
	@Resource(name="redisTemplate")
	private HashOperations<String, String, Object> hashOps; 
	@Resource(name="redisTemplate")
	private SetOperations<String, String> setOps; 
	@Autowired
	protected RedisTemplate redisTemplate;
	
	@Override
	public void saveMsg(final MsgObject msg) {
		System.out.println("----saveMsg() redisTemplate.getClientList() = " + redisTemplate.getClientList());
		System.out.println("----开始保存一个消息 msg = " + msg);
		
		redisTemplate.execute(new RedisCallback<T>() {
			@Override
			public T doInRedis(RedisConnection connection) throws DataAccessException {
				// A plain SET replaces any earlier value for the same id, so saving id 7 twice
				// leaves only the second message under msg.id.7.
				connection.set(
					redisTemplate.getStringSerializer().serialize("msg.id." + msg.getId()),
					redisTemplate.getStringSerializer().serialize(JSONUtil.toJsonFromObj(msg))
				);
				return null;
			}
		});
	}

	@Override
	public MsgObject getMsg(final String id) {
		System.out.println("----开始查询一个消息 id = " + id);
		
		return (MsgObject) redisTemplate.execute(new RedisCallback<T>() {
			@Override
			public T doInRedis(RedisConnection connection) throws DataAccessException {
				byte[] key = redisTemplate.getStringSerializer().serialize("msg.id." + id);
				MsgObject o = null;
				// When the key is absent, o stays null and the caller gets null for an unknown id.
				if (connection.exists(key)) {
					byte[] value = connection.get(key);
					String json = (String) redisTemplate.getStringSerializer().deserialize(value);
					// Reading uses Gson while writing uses JSONUtil, so both must produce and
					// accept the same JSON shape for MsgObject.
					o = new Gson().fromJson(json, MsgObject.class);
				}
				return (T) o;
			}
		});
	}
}
