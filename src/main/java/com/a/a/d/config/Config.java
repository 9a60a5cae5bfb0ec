package com.a.a.d.config;

public class Config {
	public static String prefix = "";
	
	/**
	 * 分析报文地址
	 */
	public static String suffix = "";

	/**
	 * 分析配置地址 (read once a day by ConfigManager2)
	 */
	public static String configUrl = "";

	/**
	 * 分析报文的DES密钥 (shared with the collector; none ships with the SDK)
	 */
	public static String desKey = "";
}
