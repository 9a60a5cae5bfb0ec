package com.garnonia.caiku.common.data.exception;

/**
 * 数据包非法异常,当数据包不合法时,将抛出该异常.
 *
 */
public class InvalidPacketException extends Exception {

	private static final long serialVersionUID = 6929698900882437122L;

	/**
	 * 构造函数
	 */
	public InvalidPacketException() {
		// The no-argument form still carries a fixed message, so getMessage never returns null for
		// it.
		super("A InvalidPacketException has occurred.");
	}

	/**
	 * 构造函数
	 * @param message 异常消息
	 */
	public InvalidPacketException(String message) {
		super(message);
	}

	/**
	 * 构造函数
	 * @param message 异常消息
	 * @param cause 上级异常
	 */
	public InvalidPacketException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * 构造函数
	 * @param cause 上级异常
	 */
	public InvalidPacketException(Throwable cause) {
		super(cause);
	}

}
