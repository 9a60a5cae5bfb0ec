/*
 * Parses an HTTP/1 style connection chunk by chunk: onReceive builds request frames and onSend
 * builds response frames. A frame lives across calls until isDone, then goes to finishReceive or
 * onResponse and is cleared. Data in one direction closes any open frame of the other direction
 * with state -1. Bytes a frame does not use go through consumeBody, and anything left after that
 * is copied out and passed to the connection's parser as a new chunk.
 */
package com.welvilio.protocol;

import com.welvilio.activity.ActivityTracker;
import com.welvilio.framing.Http1Frame;
import com.welvilio.parser.MessageParserBase;
import com.welvilio.parser.ResultRecord;

public final class Http1Parser extends MessageParserBase {

	public Http1Parser(ResultRecord connection) {
		super(connection);
	}

	private Http1Frame newFrame(long timeUs, long estimate, int initial) {
		// A new frame's offset is the connection's frame limit when multiplexed, otherwise 1.
		int offset = this.isMultiplexed() ? this.getConnection()
				.getFrameLimit() : 1;
		return new Http1Frame(timeUs, estimate, offset, initial,
				(byte) 5);
	}

	@Override
	public final void onReceive(int systemOffset, long timeUs,
			long estimate, byte[] start) {
		if (this.response != null) {
			this.response.setState((byte) -1);
			this.onResponse(this.response);
			this.response = null;
		}

		if (this.request == null) {
			this.request = this.newFrame(timeUs, estimate, systemOffset);
		}

		int offset = this.request.consume(start);
		this.request.addOffset(offset);

		if (this.isMultiplexed()) {
			this.flush(false);
		} else {
			this.request.addCount(1);
		}
		if (this.request.isDone()) {
			this.finishReceive(this.request);
			this.request = null;
		}

		int len = start.length;
		// Suppose a 100-byte chunk: the frame uses 60 bytes and consumeBody reaches 80, so the
		// last 20 bytes are passed on. If consumeBody reaches 100, nothing is forwarded and only a
		// log line is written.
		if (offset < len) {
			// 转到parser上继续处理
			offset = this.consumeBody(start, offset);
			if (offset < len) {
				byte[] next = new byte[len - offset];
				System.arraycopy(start, offset, next, 0, next.length);
				// 通知上一层继续解析
				getConnection().getParser().onReceive(systemOffset, timeUs, estimate, next);
			} else {
				ActivityTracker.logInfo("\u53bb\u6389\u6570\u636e\u672b\u5c3e\u7684\u5c3e\u96f6\u5b57\u7b26\u540e,\u4e0d\u9700\u8981\u518d\u6b21\u89e3\u6790\u5269\u4f59\u5b57\u7b26!");
			}
		}
	}

	@Override
	public final void onSend(int systemOffset, long timeUs, long estimate,
			byte[] start) {
		if (this.request != null) {
			this.request.setState((byte) -1);
			this.finishReceive(this.request);
			this.request = null;
		}

		if (this.response == null) {
			// The response frame gets estimate as both of its times.
			this.response = this.newFrame(estimate, estimate, systemOffset);
		}

		int offset = this.response.consume(start);
		this.response.addOffset(offset);

		if (this.isMultiplexed()) {
			this.flush(false);
		} else {
			this.response.addCount(1);
		}
		if (this.response.isDone()) {
			onResponse(this.response);
			this.response = null;
		}

		int len = start.length;
		if (offset < len) {
			// 转到parser上继续处理
			offset = this.consumeBody(start, offset);
			if (offset < len) {
				byte[] next = new byte[len - offset];
				System.arraycopy(start, offset, next, 0, next.length);
				// 通知上一层继续解析
				getConnection().getParser().onSend(systemOffset, timeUs,
						estimate, next);
			}else{
				ActivityTracker.logInfo("\u53bb\u6389\u6570\u636e\u672b\u5c3e\u7684\u5c3e\u96f6\u5b57\u7b26\u540e,\u4e0d\u9700\u8981\u518d\u6b21\u89e3\u6790\u5269\u4f59\u5b57\u7b26!");
			}
		}
	}

}
