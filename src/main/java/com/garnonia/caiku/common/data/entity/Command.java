/*
 * Pairs a message type byte with a command code short as a value object whose equality and hash
 * depend on both fields, so two separately built instances with the same pair match as lookup
 * keys; the setters change those fields, so a changed instance no longer hashes to its old slot.
 */
package com.garnonia.caiku.common.data.entity;

/**
 * 命令
 *
 */
public class Command {
	/** 消息类型 */
	private byte mMessageType;
	/** 命令代码 */
	private short mMessageCommand;

	public byte getMessageType() {
		return mMessageType;
	}

	public void setMessageType(byte messageType) {
		this.mMessageType = messageType;
	}

	public short getMessageCommand() {
		return mMessageCommand;
	}

	public void setMessageCommand(short messageCommand) {
		this.mMessageCommand = messageCommand;
	}

	public Command() {
	}

	public Command(byte messageType, short messageCommand) {
		this.mMessageType = messageType;
		this.mMessageCommand = messageCommand;
	}

	@Override
	public int hashCode() {
		// Example: type 1 and command 2 give 31*1+2=33, then 33*31+1=1024.
		int result = 1;

		result = 31 * result + mMessageCommand;
		result = 31 * result + mMessageType;

		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		} else if (obj == null) {
			return false;
		} else if (getClass() != obj.getClass()) {
			return false;
		} else {

			Command command = (Command) obj;

			if (mMessageCommand != command.mMessageCommand) {
				return false;
			} else if (mMessageType != command.mMessageType) {
				return false;
			} else {
				return true;
			}
		}
	}

	@Override
	public String toString() {
		return "[MessageType: " + mMessageType + ", MessageCommand: "
				+ mMessageCommand + "]";
	}

}
