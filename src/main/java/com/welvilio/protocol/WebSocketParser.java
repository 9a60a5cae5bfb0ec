/*
 * Parses WebSocket traffic by building one WebSocketFrame per chunk and grouping closed frames
 * into WebSocketStream objects per direction.
 */
package com.welvilio.protocol;

import com.welvilio.parser.ResultRecord;
import com.welvilio.parser.StreamParserBase;
import com.welvilio.transfer.DataChannel;
import com.welvilio.transfer.ParseListener;
import com.welvilio.websocket.WebSocketFrame;
import com.welvilio.websocket.WebSocketStream;

import java.util.List;

public final class WebSocketParser extends StreamParserBase {

	public WebSocketParser(ResultRecord connection) {
		super(connection);
	}

	private static ParseListener createStream(boolean request,
			DataChannel frame) {
		return new WebSocketStream(request, frame);
	}

	@Override
	public final DataChannel newStream(long timeUs, long estimate, int initial) {
		// Multiplexed connections pass the connection's frame limit; others pass 0.
		if (this.isMultiplexed()) {
			return new WebSocketFrame(initial, timeUs, estimate, this
					.getConnection().getFrameLimit());
		} else {
			return new WebSocketFrame(initial, timeUs, estimate, 0);
		}
	}

	@Override
	public final ParseListener obtainStream(boolean request, DataChannel frame) {
		ParseListener stream = null;
		// A null or unclosed frame yields null.
		if ((null != frame) && frame.isClosed()) {
			List streams;
			if (request) {
				streams = this.getInboundStreams();
			} else {
				streams = this.getOutboundStreams();
			}

			// A complete frame gets a stream of its own, returned without being added to the
			// direction's list.
			if (frame.isComplete()) {
				stream = createStream(request, frame);
			} else {
				if (streams != null) {
					// 从后往前查找尚未完成的流
					int i = streams.size() - 1;
					while (i >= 0) {
						ParseListener str = (ParseListener) streams.get(i);
						if (!str.isReady()) {
							stream = (ParseListener) streams.get(i);
							break;
						}
						i--;
					}
				}

				// If every listed stream is ready, a new one is created for the frame and
				// appended.
				if (stream == null) {
					stream = createStream(request, frame);
					streams.add(stream);
				}
			}
			stream.setChannel(frame);
		}

		return stream;
	}

}
