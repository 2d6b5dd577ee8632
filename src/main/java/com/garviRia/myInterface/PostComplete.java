package com.garviRia.myInterface;

public interface PostComplete {
	public void onComplete(String jsonResult);
}
