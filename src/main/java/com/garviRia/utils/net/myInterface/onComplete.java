package com.garviRia.utils.net.myInterface;

/**
 * 操作完成的回调, 如 success(error, flag, msg)
 */
public interface onComplete {
	public void success(Object... o);
}
