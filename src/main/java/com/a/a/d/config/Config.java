package com.a.a.d.config;

public class Config {
	public static String prefix = "";
	
	/**
	 * 分析报文地址
	 */
	public static String suffix = "";
}
