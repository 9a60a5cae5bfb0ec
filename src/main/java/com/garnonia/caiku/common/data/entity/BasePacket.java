package com.garnonia.caiku.common.data.entity;

import com.garnonia.caiku.common.data.exception.InvalidPacketException;

/**
 * 数据包基类
 *
 */
public abstract class BasePacket {

	/**
	 * 构造函数
	 */
	public BasePacket() {

	}

	/**
	 * 构造函数
	 * 
	 * @param data
	 *            字节数组数据
	 * @throws InvalidPacketException
	 *             数据包非法异常
	 */
	public BasePacket(byte[] data) throws InvalidPacketException {
		// Parsing starts at offset 0 of the array.
		this(data, 0);
	}

	/**
	 * 构造函数
	 * 
	 * @param data
	 *            字节数组数据
	 * @param startPos
	 *            起始位置
	 * @throws InvalidPacketException
	 *             数据包非法异常
	 */
	public BasePacket(byte[] data, int startPos) throws InvalidPacketException {
		// parse runs inside the superclass constructor, before subclass field initializers, so a
		// subclass initializer would overwrite what parse set.
		parse(data, startPos);
	}

	/**
	 * 解析字节数组数据,并填充数据包相关字段
	 * 
	 * @param data
	 *            字节数组数据
	 * @param startPos
	 *            起始位置
	 * @throws InvalidPacketException
	 *             数据包非法异常
	 */
	public abstract void parse(byte[] data, int startPos)
			throws InvalidPacketException;

	/**
	 * 将数据包转换成字节数组数据
	 * 
	 * @return 转换后的字节数组数据
	 * @throws InvalidPacketException
	 *             数据包非法异常
	 */
	public abstract byte[] toBytes() throws InvalidPacketException;
}
