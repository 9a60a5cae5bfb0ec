/*
 * Parses HTTP/1 style requests and responses on a connection, and switches the connection to
 * another parser when a 101 response asks for an upgrade. onReceive and onSend feed chunks into
 * RequestTransfer and ResponseTransfer objects that last until they are done. Finished requests go
 * to finishReceive and finished responses to onResponse. Bytes left after consumeBody go to the
 * parser the connection reports after onResponse has run, so data that follows a 101 reaches
 * whatever parser is set by then.
 */
package com.welvilio.protocol;

import com.welvilio.activity.ActivityTracker;
import com.welvilio.http.RequestTransfer;
import com.welvilio.http.ResponseTransfer;
import com.welvilio.parser.MessageParserBase;
import com.welvilio.parser.ResultRecord;
import com.welvilio.transfer.TransferBase;
import com.welvilio.common.ByteUtils;

public final class ProtocolParser extends MessageParserBase {

	public ProtocolParser(ResultRecord transfer) {
		super(transfer);
	}

	@Override
	public final void onReceive(int systemOffset, long timeUs,
			long estimate, byte[] start) {
		if (this.request == null) {
			if (isMultiplexed()) {
				this.request = new RequestTransfer(getConnection(), timeUs,
						estimate, getConnection().getFrameLimit(), 0,
						systemOffset);
			} else {
				this.request = new RequestTransfer(getConnection(), timeUs,
						estimate, 0, systemOffset);
			}
		} else {
			// A continued request only has its end time moved to this chunk's estimate.
			this.request.setEndTime(estimate);
		}

		int next = this.request.consume(start);
		this.request.addOffset(next);
		if (isMultiplexed()) {
			this.flush(false);
		} else {
			this.request.addCount(1);
		}
		if (request.isDone()) {
			finishReceive(request);
			request = null;
		}
		
		int total = start.length;
		if (next < total) {
			int offset = this.consumeBody(start, next); 
			if (offset < total) {
				byte[] data = new byte[total - offset];
				try{
					System.arraycopy(start, offset, data, 0, data.length);
				}catch (Exception e) {
					e.printStackTrace();
				} 
				
				getConnection().getParser().onReceive(systemOffset, timeUs,
					estimate, data);
			} else {
				ActivityTracker.logInfo("\u53bb\u6389\u6570\u636e\u672b\u5c3e\u7684\u5c3e\u96f6\u5b57\u7b26\u540e,\u4e0d\u9700\u8981\u518d\u6b21\u89e3\u6790\u5269\u4f59\u5b57\u7b26!");
			}
		}
	}

	@Override
	public final void onSend(int systemOffset, long timeUs, long estimate,
			byte[] start) {
		if (this.response == null) {
			// A new response uses estimate as both its start and end time.
			this.response = new ResponseTransfer(getConnection(), estimate,
					estimate, 0, systemOffset);
		} else {
			this.response.setEndTime(estimate);
		}
		int next = this.response.consume(start);
		this.response.addOffset(next);
		if (isMultiplexed()) {
			this.flush(false);
		} else {
			this.response.addCount(1);
		}
		if (this.response.isDone()) {
			onResponse(this.response);
			this.response = null;
		}
		int total = start.length;
		if (next < total) {
			// 解析不完，加以分割，递交到下一个协议去处理
			int offset = this.consumeBody(start, next);
			if (offset < total) {
				byte[] data = new byte[total - offset];
				System.arraycopy(start, offset, data, 0, data.length);
				getConnection().getParser().onSend(systemOffset, timeUs,
						estimate, data);
			}else{
				ActivityTracker.logInfo("\u53bb\u6389\u6570\u636e\u672b\u5c3e\u7684\u5c3e\u96f6\u5b57\u7b26\u540e,\u4e0d\u9700\u8981\u518d\u6b21\u89e3\u6790\u5269\u4f59\u5b57\u7b26!");
			}
		}
	}

	@Override
	public final void onResponse(TransferBase response) {
		ResponseTransfer r = (ResponseTransfer) response;
		int status = r.getResponseCode();
		Http2Parser http2 = null;
		WebSocketParser websocket = null;
		ResultRecord connection = this.getConnection();
		switch (status) {
		// Interim 100 responses are dropped without reaching the connection.
		case 100:
			return;

		case 101:
			connection.handleResponse(r);
			String headers = r.getBody();
			ResultRecord transfer = this.getConnection();
			String connections = null;
			String upgrades = null;
			websocket = null;
			if (headers != null && headers != null) {
				connections = ByteUtils.getHeader("Connection", headers);
				// The Connection header must equal Upgrade ignoring case; a list such as
				// keep-alive, Upgrade does not match.
				if (connections.equalsIgnoreCase("Upgrade")) {
					upgrades = ByteUtils.getHeader("Upgrade", headers)
							.toLowerCase();
					// The Upgrade value is lower-cased, so any casing of websocket matches, and
					// WebSocket wins when both it and h2 appear.
					if ((upgrades != null) && upgrades.contains("websocket")) {
						ActivityTracker.logInfo("upgrade WebSocketParser!!!!!");
						websocket = new WebSocketParser(this.getConnection());
					}
				}
			}
			if (websocket != null) {
				transfer.setParser(websocket);
			} else {
				http2 = null;
				if (headers != null && headers != null) {
					connections = ByteUtils.getHeader("Connection", headers);
					if (connections.equalsIgnoreCase("Upgrade")) {
						upgrades = ByteUtils.getHeader("Upgrade", headers)
								.toLowerCase();
						// Reached only when no WebSocket parser was made; both h2 and h2c contain
						// h2.
						if ((upgrades != null) && upgrades.contains("h2")) {
							ActivityTracker.logInfo("upgrade Http2Parser!!!!!");
							http2 = new Http2Parser(this.getConnection(),
									upgrades);
						}
					}
				}

				// With neither upgrade the connection keeps this parser; the 101 response was
				// still passed to handleResponse above.
				if (http2 != null) {
					transfer.setParser(http2);
				}
			}

			return;
		default:
			// Every other status goes straight to the connection.
			connection.handleResponse(r);
			return;
		}

	}
}
