/*
 * Handles an HTTP/2 connection by skipping the 24-byte connection preface and handing each chunk
 * to the base parse, with a flag for the direction. Incoming and outgoing data each have their own
 * HpackDecoder over one shared Http2Settings, and their own stream lists. newStream makes the
 * frame reader for a chunk. obtainStream then maps a closed frame onto the stream it belongs to,
 * creating and listing a new Http2Stream when none matches.
 */
package com.welvilio.protocol;

import com.welvilio.hpack.HpackDecoder;
import com.welvilio.hpack.Http2Settings;
import com.welvilio.http2.Http2FrameParser;
import com.welvilio.http2.Http2Stream;
import com.welvilio.parser.ResultRecord;
import com.welvilio.parser.StreamParserBase;
import com.welvilio.transfer.DataChannel;
import com.welvilio.transfer.ParseListener;

import java.util.Iterator;
import java.util.List;

public final class Http2Parser extends StreamParserBase {

	private Http2Settings context;

	private HpackDecoder inbound;

	private HpackDecoder outbound;

	private boolean receivePrefaceSeen;

	private boolean sendPrefaceSeen;

	private int receivePrefaceBytes;

	private int sendPrefaceBytes;

	public Http2Parser(ResultRecord connection) {
		super(connection);
		context = new Http2Settings();
		// HPACK state is kept per direction, so each direction needs its own decoder.
		inbound = new HpackDecoder(context);
		outbound = new HpackDecoder(context);
		receivePrefaceSeen = false;
		sendPrefaceSeen = false;
		receivePrefaceBytes = 0;
		sendPrefaceBytes = 0;
	}

	/**
	 * Sets up the same state as the one-argument constructor.
	 */
	public Http2Parser(ResultRecord connection, String method) {
		super(connection);
		context = new Http2Settings();
		inbound = new HpackDecoder(context);
		outbound = new HpackDecoder(context);
		receivePrefaceSeen = false;
		sendPrefaceSeen = false;
		receivePrefaceBytes = 0;
		sendPrefaceBytes = 0;
	}

	@Override
	public final DataChannel newStream(long timeUs, long estimate, int initial) {
		if (isMultiplexed()) {
			return new Http2FrameParser(timeUs, estimate,
					getConnection().getFrameLimit(), initial);
		} else {
			return new Http2FrameParser(timeUs, estimate, 0, initial);
		}
	}

	@Override
	public final ParseListener obtainStream(boolean inbound, DataChannel frame) {
		ParseListener stream = null;
		// A frame that is null or not closed yields null.
		if ((null != frame) && frame.isClosed()) {
			List streams = null;
			if (inbound) {
				streams = getInboundStreams();
			} else {
				streams = getOutboundStreams();
			}

			if ((frame != null) && (streams != null)) {
				Iterator it = streams.iterator();
				while (it.hasNext()) {
					ParseListener s = (ParseListener) it.next();
					// A stream matches when the frame's code equals the stream's count; this is
					// checked only if the code is positive or the stream is not yet ready.
					if (frame.getCode() > 0 || !s.isReady()) {
						if (frame.getCode() == s.getCount()) {
							stream = s;
							break;
						}
					}
				}
			}

			if (stream == null) {
				if (frame != null) {
					// The new stream takes the frame's state, start and end times and code, plus
					// this direction's decoder.
					int initial = frame.getState();
					long timeUs = frame.getStartTime();
					long estimate = frame.getEndTime();
					int unit = frame.getCode();
					HpackDecoder headers = inbound ? this.inbound
							: this.outbound;
					stream = new Http2Stream(inbound, headers, timeUs, estimate,
							initial, unit);
				}
				streams.add(stream);
			}
			stream.setChannel(frame);
		}

		return stream;
	}

	@Override
	public final void onReceive(int systemOffset, long timeUs, long estimate,
			byte[] start) {
		// 跳过24字节的HTTP/2连接前言
		int limit = 0;
		if (!receivePrefaceSeen) {
			// Until the preface is done, each chunk is decoded as text in the platform charset to
			// look for it.
			String result = new String(start);
			if (receivePrefaceBytes > 0 || result.contains("PRI * HTTP/2.0\r\n\r\nSM\r\n\r\n") || result.contains("PRI * HTTP/2.0")) {
				// limit is the number of preface bytes still owed. A 10-byte first piece stores 10
				// and returns. A following 30-byte chunk then gets limit 14, which completes the
				// 24, and it is parsed with limit 14.
				limit = 24 - receivePrefaceBytes;
				if (limit > 0) {
					if (start.length <= limit) {
						receivePrefaceBytes += start.length;
						// A chunk ending exactly at the preface's end marks the preface seen and
						// leaves nothing to parse.
						if (start.length == limit) {
							receivePrefaceSeen = true;
						}
						return;
					}

					receivePrefaceBytes += limit;
					receivePrefaceSeen = true;
				}
			}
		}
		// Chunks without the preface text are parsed with limit 0.
		parse(true, systemOffset, timeUs, estimate, start, limit);
	}

	@Override
	public final void onSend(int systemOffset, long timeUs, long estimate,
			byte[] start) {
		int limit = 0;
		if (sendPrefaceSeen == false) {
			String result = new String(start);
			if (result.contains("PRI * HTTP/2.0\r\n\r\nSM\r\n\r\n") || result.contains("PRI * HTTP/2.0")) {
				limit = 24 - this.sendPrefaceBytes;
				if (limit > 0) {
					if (start.length <= limit) {
						sendPrefaceBytes += start.length;
						if (start.length == limit) {
							sendPrefaceSeen = true;
						}
						return;
					}
					this.sendPrefaceBytes += limit;
					sendPrefaceSeen = true;
				}
			}
		}
		parse(false, systemOffset, timeUs, estimate, start, limit);
	}
}
