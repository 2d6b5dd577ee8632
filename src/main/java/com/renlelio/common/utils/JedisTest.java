/*
 * Exercises string, hash, list, set and sorted-set commands against a Redis cluster through one
 * JedisCluster, printing results instead of asserting them. Every command shares the one
 * connection opened from a seed node. The finally block closes that connection even when a command
 * throws.
 */
package com.renlelio.common.utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

import redis.clients.jedis.HostAndPort;
import redis.clients.jedis.JedisCluster;

public class JedisTest {

    @Test
    public void test() throws InterruptedException {
        // 到集群中获取数据
        HostAndPort host = new HostAndPort("192.168.1.122", 7000);
        // Only one node is given; JedisCluster uses it to reach the rest of the cluster.
        JedisCluster jedis = new JedisCluster(host);
        try {
        jedis.set("name","张三");
        String x = jedis.get("name");
        System.out.println(x);
        // setex replaces the value with a 2-second expiry, and the loop below sleeps 3 seconds in
        // total, so the following get is expected to print null.
        jedis.setex("name",2,"李四");
        for (int i = 1; i < 4; i++) {
            System.out.println("等待" + i + "秒");
            Thread.sleep(1000);
        }
        String x1 = jedis.get("name");
        System.out.println(x1);
        jedis.mset("name","张三","name1","王五");
        String x2 = jedis.get("name1");
        System.out.println(x2);
        jedis.append("name1",",你好啊");
        String x3 = jedis.get("name1");
        System.out.println(x3);
        List<String> list = jedis.mget("name","name1");
        System.out.println(list.size());

        // hash
        jedis.hset("student","name","张三");
        String x4 = jedis.hget("student","name");
        System.out.println(x4);
        Map<String,String> map = new HashMap<>();
        map.put("name","张三");
        map.put("age","22");
        map.put("sex","男");
        jedis.hmset("student1",map);
        String x5 = jedis.hget("student1","sex");
        System.out.println(x5);
        // The hmget and hgetAll results are discarded, so these lines only show that the calls
        // complete.
        jedis.hmget("student1","name","age","sex");
        jedis.hgetAll("student1");

        // list
        jedis.lpush("list","张三1");
        jedis.lpush("list","张三2");
        jedis.rpush("list","张三3");
        jedis.rpush("list","张三4");
        // After two lpush and two rpush calls, the head is the second left-pushed value, so lrange
        // 0..0 returns a one-element list holding it. Each run pops only one element from each
        // end, so the list keeps values left from earlier runs.
        List<String> list2 = jedis.lrange("list",0,0);
        System.out.println(JSONUtil.toJsonFromObject(list2));
        jedis.lpop("list");
        jedis.rpop("list");
        jedis.llen("list");

        // set
        jedis.sadd("set1","zhaoliu");
        jedis.sadd("set1","zhaoliu1");
        jedis.srem("set1","zhaoliu1");
        Set<String> set = jedis.smembers("set1");
        System.out.println(set.size());

        // zset
        jedis.zadd("set2",1,"我是第一个元素");
        jedis.zadd("set2",2,"我是第二个元素");
        // 升序
        Set<String> set1 = jedis.zrange("set2",0,0);
        System.out.println(set1.size());
        for (String s : set1) {
            System.out.println(s);
        }
        // 降序
        Set<String> set2 = jedis.zrevrange("set2",0,0);
        System.out.println(set2.size());
        for (String s : set2) {
            System.out.println(s);
        }
        } finally {
            try {
                jedis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
