/*
 * Turns captured DNS and socket events into a list of network records, handling them one at a time
 * on its own looper thread. postDnsEvent and postSocketEvent queue events as messages 0 and 1, and
 * NetDataMessageHandler passes them back to handleDnsEvent or handleSocketEvent. DNS events become
 * DnsResultRecord entries. A socket connect or accept opens a ResultRecord, and later send,
 * receive, close, error and SSL events update the newest open record that matches by local port,
 * socket id or SSL id. start must run before anything can be queued. stop drops queued events and
 * prepares a fresh thread for the next start.
 */
package com.welvilio.netdata;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.welvilio.agent.android.net.backup.BackupManager;
import com.welvilio.agent.android.util.NamedHandlerThread;
import com.welvilio.common.ByteUtils;
import com.welvilio.common.NetRecord;
import com.welvilio.core.AgentConfig;
import com.welvilio.dns.DnsResultRecord;
import com.welvilio.log.Logger;
import com.welvilio.log.LogManager;
import com.welvilio.net.format.DnsEventData;
import com.welvilio.net.format.SocketEventData;
import com.welvilio.parser.ResultRecord;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NetDataHandler {

	public static String ipToString(long ip) {
		long by4 = ip & 0xFF, by3 = ip & 0xFF00, by2 = ip & 0xFF0000, by1 = ip & ~0xFFFFFFL;

		// Byte-swapped value, used only in the debug line below; for 0x0100007F it is 0x7F000001.
		long ipHex = by4 << 24 | by3 << 8 | by2 >> 8 | by1 >> 24 & 0xFF;

		String ipStr = by4 + "." + (by3 >> 8) + "." + (by2 >> 16) + "." + (by1 >> 24 & 0xFF);
		if (AgentConfig.sdkEnabled) {
			// Going through the holder creates the singleton if it doesn't exist yet.
			NetDataHandlerHolder.instance.logger.debug("ipHex : " + Long.toHexString(ipHex) + " -- ipStr : " + ipStr);
		}
		return ipStr;
	}

	private Logger logger = null;
	/**
	 * The thread is created here but only started by start(); until then the handler is null and
	 * posting returns false.
	 */
	private NetDataHandler() {
		this.logger = LogManager.getLogger();

		handlerThread = new NamedHandlerThread("ActivityHandler");
	}

	/**
	 * Called by NetDataHandlerHolder; the byte argument is ignored.
	 */
	NetDataHandler(byte unused) {
		this();
	}

	private HandlerThread handlerThread;

	private static void debugPrint(String text) {
		if (AgentConfig.sampleEnabled) {
			System.out.println("-------" + text);
		}
	}

	/**
	 * Searches newest to oldest for an open, non-SSL record with this local port; only entries of
	 * type 2 are cast to ResultRecord and checked.
	 */
	private ResultRecord findPendingRecord(int localPort) {
		if (this.records == null) {
			return null;
		}
		for (int i = records.size() - 1; i >= 0; i--) {
			NetRecord record = records.get(i);
			if (record.getType() != 2) {
				continue;
			}
			ResultRecord resultRecord = (ResultRecord) record;
			if (!resultRecord.isClosed() && !resultRecord.isSsl() && localPort == resultRecord.getLocalPort()) {
				return resultRecord;
			}
		}
		return null;
	}

	/**
	 * Same newest-first search as findPendingRecord, but matching on socket id.
	 */
	private ResultRecord findActiveRecord(int socketId) {
		if (this.records == null) {
			return null;
		}
		for (int i = records.size() - 1; i >= 0; i--) {
			NetRecord record = records.get(i);
			if (record.getType() != 2) {
				continue;
			}
			ResultRecord resultRecord = (ResultRecord) record;
			if (!resultRecord.isClosed() && !resultRecord.isSsl() && resultRecord.getSocketId() == socketId) {
				return resultRecord;
			}
		}
		return null;
	}

	/**
	 * Matches open records only; closed ones are skipped.
	 */
	private ResultRecord findRecord(int localPort, int socketId) {
		return findMatchingRecord(localPort, socketId, true);
	}

	/**
	 * Considers open SSL records with this SSL id, newest first. A positive localPort must match
	 * the local port; otherwise a positive socketId must match the socket id; when both are 0 the
	 * newest such record wins. Any other combination matches nothing, and the method returns null
	 * after the debug print.
	 */
	private ResultRecord findSslRecord(int sslId, int localPort, int socketId) {
		if (this.records == null) {
			return null;
		}
		for (int i = records.size() - 1; i >= 0; i--) {
			NetRecord record = records.get(i);
			if (record.getType() != 2) {
				continue;
			}
			ResultRecord resultRecord = (ResultRecord) record;
			if (!resultRecord.isClosed() && resultRecord.isSsl() && sslId == resultRecord.getSslId()) {
				if (localPort > 0) {
					if (localPort == resultRecord.getLocalPort()) {
						return resultRecord;
					}
				} else {
					if (socketId > 0) {
						if (socketId == resultRecord.getSocketId()) {
							return resultRecord;
						}
					} else {
						if (localPort == 0 && socketId == 0) {
							return resultRecord;
						}
					}
				}
			}
		}
		debugPrint("SSLSocket sslId:" + sslId + ",socketId:" + socketId + ",sourcePort:" + localPort + ", has no ResultRecord. give up!");
		return null;
	}

	/**
	 * Searches newest first, skipping closed records when isClosed is true. With both keys
	 * nonzero, both must match. If socketId is 0, only the local port is compared, and if
	 * localPort is 0, only the socket id. For example, (8080, 0) returns the newest record on
	 * local port 8080 whatever its socket id, and (0, 0) matches a record whose local port is 0.
	 */
	private ResultRecord findMatchingRecord(int localPort, int socketId, boolean isClosed) {
		if (this.records == null) {
			return null;
		}

		for (int i = records.size() - 1; i >= 0; i--) {
			NetRecord record = records.get(i);
			if (record.getType() != 2) {
				continue;
			}
			ResultRecord resultRecord = (ResultRecord) record;
			if (isClosed && resultRecord.isClosed()) {
				continue;
			}
			if (localPort != 0 && socketId != 0) {// localPort和socketId都正常
				if (resultRecord.getLocalPort() == localPort && resultRecord.getSocketId() == socketId) {
					return resultRecord;
				}
			} else if (socketId == 0 && resultRecord.getLocalPort() == localPort) {
				return resultRecord;
			} else if (localPort == 0 && resultRecord.getSocketId() == socketId) {
				return resultRecord;
			}

		}
		return null;
	}

	/**
	 * Appended on the handler thread; the copy-on-write list lets other threads read or iterate it
	 * without locking, each iteration seeing a snapshot.
	 */
	private List<NetRecord> records = new CopyOnWriteArrayList<NetRecord>();
	/**
	 * In microseconds; new records get their relative time from it. start sets it from the agent's
	 * start uptime, and DNS events can move it earlier.
	 */
	private long baseTimeUs;

	private Handler handler;

	/**
	 * Must run before events are posted, since the handler is built here from the thread's looper.
	 * A failure to start the thread, such as a second start without stop, is logged rather than
	 * thrown, and true is returned either way.
	 */
	public final boolean start() {
		// 开启新的线程

		baseTimeUs = AgentConfig.getInstance().getStartUptimeMs() * 1000L;
		try {
			handlerThread.start();
			logger.info( "Net started successed!");
		} catch (Exception e) {
			logger.error( "NetDataHandler startHandler", e);
		}
		handler = new NetDataMessageHandler(this, handlerThread.getLooper());

		return true;
	}

	/**
	 * Queues a DNS event as message 0; returns false before start, after stop, or when the looper
	 * no longer accepts messages.
	 */
	final boolean postDnsEvent(DnsEventData data) {
		boolean result = false;
		if (handler != null) {
			Message msg = handler.obtainMessage(0, data); // 发送消息
			result = handler.sendMessage(msg);
		}
		return result;
	}

	/**
	 * Same as postDnsEvent for socket events, queued as message 1.
	 */
	final boolean postSocketEvent(SocketEventData data) {
		if (handler == null) {
			return false;
		}

		Message msg = handler.obtainMessage(1, data);
		return handler.sendMessage(msg);
	}

	// 结束线程
	public final void stop() {

		// Acts only after start; quitting the looper discards queued events that haven't been
		// handled.
		if (handler != null) {
			handlerThread.quit();
			handler = null;
			handlerThread = new NamedHandlerThread("ActivityHandler"); // a later start() needs a live thread
		}
	}

	/**
	 * Runs on the handler thread; any exception while parsing or recording is caught and printed,
	 * and the event is dropped.
	 */
	public final void handleDnsEvent(Object arg) {
		{
			if (arg == null) {
				return;
			}
			DnsEventData data = (DnsEventData) arg;

			if (AgentConfig.sampleEnabled) {
				BackupManager.getInstance().recordEvent(data);
			}
			try {
				String domain = data.getHostname();
				String cnameStr = "";
				String[] cnames = null;
				if (domain != null && domain.trim().length() != 0) {
					// Parses a hostname such as "a.com(CNAME: b.com#c.com)" into domain "a.com"
					// and cnames ["b.com", "c.com"]. The CNAME text starts two characters after
					// the first colon and stops before the last character. Without a "(", indexOf
					// returns -1, substring throws, and the catch below drops the event.
					if (domain.contains("CNAME:")) {
						int index = domain.indexOf(":");
						cnameStr = domain.substring(index + 2, domain.length() - 1);
						domain = domain.substring(0, domain.indexOf("("));
						if (!"".equals(cnameStr)) {
							cnames = cnameStr.split("#");
						}
					}

					if (ByteUtils.isIpAddress(domain)) { // 如果是IP，则直接过滤
						return;
					}
					long timeUs = data.getStart_sec() * 1000000L + data.getStart_usec();

					// Keeps the base at the earliest start seen, so the relative time below is
					// never negative. For example, with a base of 5,000,000 and an event at
					// 4,200,000, the base becomes 4,200,000 and the relative time 0.
					if (baseTimeUs == 0 || timeUs < baseTimeUs) {
						baseTimeUs = timeUs;
					}

					// Stripping the CNAME part can leave an empty domain, which is dropped here.
					if (domain != null && domain.length() > 0) {
						long enduseconds = data.getEnd_sec() * 1000000L + data.getEnd_usec();
						DnsResultRecord record = new DnsResultRecord(timeUs, timeUs - baseTimeUs, enduseconds - timeUs,
								domain, data.getIp(), data.getErrCode());
						// 再设置其他属性
						int threadId = data.getTid();
						int pid = data.getPid();
						String errMsg = data.getErrMsg();
						record.setBackground(data.isBackground());
						record.setCnames(cnames);
						logger.info("hostname:" + data.getHostname() + ",cname:" + cnameStr);
						records.add(record);// 保存对象
					}
				}
			} catch ( Exception e ) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Runs on the handler thread. The catch stops an exception from one bad event, such as an
	 * argument of the wrong class, from escaping handleMessage and ending the looper thread.
	 */
	public final void handleSocketEvent(Object arg) {

		try {
			if (arg == null) {
				return;
			}
			SocketEventData data = (SocketEventData) arg;

			if (AgentConfig.sampleEnabled) {
				BackupManager.getInstance().recordEvent(data);
			}
			final int errCode = data.getErrCode();
			// Events with error code 113 are dropped before their type is looked at.
			if (errCode == 113) {
				logger.info("NetDataHandler" + data.getSocketId() + ",113 will return! ErrorCode:" + errCode
						+ "localPort" + data.getLocalPort() + ", targetIp:" + data.getRemoteIP() + " , targetPort "
						+ data.getRemotePort() + " type: " + data.getType());
				return;
			}
			// 存储socket 事件到record中去
			switch (data.getType()) {
			case 0:
			case 1:
			case 10:
			case 11:
			case 16:
			case 17: {
				// 不相干的数据
				break;
			}
			case 2:
			case 3:
			case 24: {
				final int localPort = data.getLocalPort();
				final int remotePort = data.getRemotePort();
				final int remoteIp = data.getRemoteIP();
				// Connect and accept events without a local port, remote port and remote IP all
				// set are ignored and create no record.
				if (localPort != 0 && remotePort != 0 && remoteIp != 0) {
					final int socketId = data.getSocketId();
					final int type = data.getType();
					final int connectErrCode = data.getErrCode();
					final long startTimeUs = data.getStart_sec() * 1000000L + data.getStart_usec();
					final long endTimeUs = data.getEnd_sec() * 1000000L + data.getEnd_usec();
					// A failed connect first looks for an existing record, closed ones included.
					// If one is found, no new record is made, and its status takes the error code
					// only while it is open with connect state 1.
					if (type == 3 && connectErrCode > 0) {
						final ResultRecord failedRecord = findMatchingRecord(localPort, socketId, false);
						if (null != failedRecord) {
							if (!failedRecord.isClosed() && failedRecord.getConnectState() == 1) {
								failedRecord.setStatusCode(connectErrCode);
							}
							break;
						}
					}
					// 同一连接的旧记录先关闭
					final ResultRecord previousRecord = findRecord(localPort, socketId);
					if (null != previousRecord) {
						previousRecord.markClosed();
						debugPrint("Socket ResultRecordClosed, setClosed!");
					}
					// The int cast wraps for spans over 2,147,483,647 µs, about 35.8 minutes.
					final int durationUs = (int) (endTimeUs - startTimeUs);
					final int localIp = data.getLocalIP();
					final long relativeTimeUs = startTimeUs - baseTimeUs;
					ResultRecord newRecord = new ResultRecord(socketId, startTimeUs, relativeTimeUs, durationUs,
							localIp, localPort, remoteIp, remotePort);
					newRecord.setBackground(data.isBackground());
					if (type == 3) {
						newRecord.setErrorEnd(endTimeUs, connectErrCode);
					} else if (type == 24) {
						newRecord.setAcceptEnd(endTimeUs, connectErrCode);
					} else {
						newRecord.setEnd(endTimeUs, connectErrCode);
					}
					records.add(newRecord);
				}
				break;
			}
			// Finishes the connect of an existing open record; see handleTcpConnectEnd.
			case 4:
			case 32: {
				handleTcpConnectEnd(data);
				break;
			}

			case 9:
			case 23:
				final int localPortx = data.getLocalPort();
				final int socketIdx = data.getSocketId();
				final ResultRecord resultRecord = findRecord(localPortx, socketIdx);
				if (null != resultRecord) {
					// Closing a record in connect state 1 or 3 sets status 652 or 653. After that,
					// plain sends are ignored for it, since they need status 0.
					if (resultRecord.getConnectState() == 1) {
						resultRecord.setStatusCode(652);
					} else if (resultRecord.getConnectState() == 3) {
						resultRecord.setStatusCode(653);
					}
					final int clientSocketIdx = data.getType();
					final int tid = data.getTid();
					final int receivedErrCode = data.getErrCode();
					final long endTimeUs = data.getEnd_sec() * 1000000L + data.getEnd_usec();
					if (clientSocketIdx == 9) {
						resultRecord.recordClientClose(tid, receivedErrCode, endTimeUs);
						debugPrint("Socket Client CloseData, socketId:" + socketIdx + ",localPort:" + localPortx);
					} else if (clientSocketIdx == 23) {
						resultRecord.recordPeerClose(tid, receivedErrCode, endTimeUs);
						debugPrint("Socket Server CLOSE_PEER CloseData, socketId:" + socketIdx + ",localPort:"
								+ localPortx + ",close time:" + (endTimeUs - resultRecord.getStartTimeUs()));
					} else {
						debugPrint("Socket Server CloseData, socketId:" + socketIdx + ",localPort:" + localPortx);
					}
				} else {
					debugPrint("Socket CloseData, give up!");
				}
				break;
			case 5:
			case 6:
			case 12:
			case 14:
			case 18:
			case 20:
				final int localPort11 = data.getLocalPort();
				final int socketId1 = data.getSocketId();
				final ResultRecord record2 = findRecord(localPort11, socketId1);
				// Plain sends are recorded only while the status code is 0 and the record isn't
				// SSL; SSL records get their sends from type 30.
				if (null != record2 && record2.getStatusCode() == 0) {
					if (!record2.isSsl()) {
						long startTimeUs = data.getStart_sec() * 1000000L + data.getStart_usec();
						long endTimeUs = data.getEnd_sec() * 1000000L + data.getEnd_usec();
						record2.recordSend(data.getTid(), startTimeUs, endTimeUs, data.getContent());
					}
				} else {
					debugPrint("Socket TcpSendData, give up! may serversocket msg, socketid:" + socketId1
							+ " local port:" + localPort11 + " data size:"
							+ (data.getContent() == null ? 0 : data.getContent().length) + ", errId:"
							+ data.getErrCode());
				}
				break;
			case 7:
			case 8:
			case 13:
			case 15:
			case 19:
			case 21:
				// A receive failing with error code 111 is handled as the end of the connect, not
				// as data.
				if (errCode == 111) {
					debugPrint("TCP_RECV Connection refused! errorCode 111, localPort:" + data.getLocalPort()
							+ " targetIp:" + data.getRemoteIP());
					handleTcpConnectEnd(data);
					break;
				}
				final int localPort12 = data.getLocalPort();
				final int socketId12 = data.getSocketId();
				final ResultRecord record3 = findRecord(localPort12, socketId12);

				// Unlike sends, receives don't check the status code, so an open record that
				// already has one still collects received data.
				if (null != record3) {
					if (!record3.isSsl()) {
						long startTimeUs = data.getStart_sec() * 1000000L + data.getStart_usec();
						long endTimeUs = data.getEnd_sec() * 1000000L + data.getEnd_usec();
						record3.recordReceive(data.getTid(), startTimeUs, endTimeUs, data.getContent());
					}
				} else {
					debugPrint("Socket TcpReceiveData, give up! socketid:" + socketId12 + " local port:" + localPort12);
				}
				break;
			case 22:
				final int localPortl = data.getLocalPort();
				final int socketIdl = data.getSocketId();
				final ResultRecord recordl = findRecord(localPortl, socketIdl);
				if (recordl != null) {
					final int threadIdl = data.getTid();
					final int errCodel = data.getErrCode();
					final long endTimel = data.getEnd_sec() * 1000000L + data.getEnd_usec();
					recordl.recordError(threadIdl, errCodel, data.getContent(), endTimel);
					debugPrint("Socket SocketError, socketId:" + socketIdl + ",errorCode:" + errCodel);
				} else {
					debugPrint("Socket SocketError, give up! ");
				}
				break;
			case 25:
			case 26: {
				final int sslId = data.getSocketId();
				final int sourcePort = data.getLocalPort();
				ResultRecord sslResultRecord = null;
				// Type 25 looks up by local port and type 26 by socket id, both using the event's
				// local-port value. The match is tagged SSL, with the event's socket id as its SSL
				// id, so its later events are found only through findSslRecord.
				if (data.getType() == 25) {
					sslResultRecord = findPendingRecord(sourcePort);
				} else if (data.getType() == 26) {
					sslResultRecord = findActiveRecord(sourcePort);
				}
				if (sslResultRecord != null) {
					sslResultRecord.setSsl(true);
					sslResultRecord.setSslId((long) sslId);
				} else {
					debugPrint(
							"SSLSocket sslid:" + sslId + ", localPort:" + sourcePort + " has not found ResultRecord!");
				}
				break;
			}
			case 27:
			case 28:
			case 29: {
				final int sslId = data.getSocketId();
				final int sslsocketId = data.getLocalPort();
				final int sslsourcePort = data.getRemotePort();
				final int sslthreadId = data.getPid();
				// For these events the socket id field carries the SSL id; the local-port field
				// goes in as findSslRecord's localPort and the remote-port field as its socketId.
				final ResultRecord resultRecord1 = findSslRecord(sslId, sslsocketId, sslsourcePort);

				if (resultRecord1 != null) {
					// 处理数据
					final long sslhandshaketimeus = data.getStart_sec() * 1000000L + data.getStart_usec();
					final long sslhandshakefinishtimeus = data.getEnd_sec() * 1000000L + data.getEnd_usec();
					final int sslErrcode = data.getErrCode();

					// Type 28 records only the start time and error code; types 27 and 29 also
					// record the finish time.
					if (data.getType() == 27) {
						resultRecord1.recordSslHandshake(sslhandshaketimeus, sslhandshakefinishtimeus, sslErrcode);
					} else if (data.getType() == 28) {
						resultRecord1.recordSslHandshakeFail(sslhandshaketimeus, sslErrcode);
					} else if (data.getType() == 29) {
						resultRecord1.recordSslHandshakeEnd(sslhandshaketimeus, sslhandshakefinishtimeus, sslErrcode);
					} else {
						logger.info("NetDataHandler" + sslId + " 无效的SSLSocket 握手类型..");
					}

				} else {
					debugPrint("sslId:" + sslId + ", sourcePort:" + sslsocketId + ",threadId:" + data.getTid()
							+ ", can not find tcp sslsocket record");
				}

				break;
			}
			case 30: {
				// 处理SSL发送数据
				final int sslId = data.getSocketId();
				final int sslsocketId = data.getLocalPort();
				final int sslsourcePort = data.getRemotePort();
				final int sslthreadId = data.getPid();
				final ResultRecord resultRecord1 = findSslRecord(sslId, sslsocketId, sslsourcePort);
				// SSL sends and receives are recorded without the status-code check used for plain
				// sends.
				if (resultRecord1 != null) {
					final long sslSendTimeUs = data.getStart_sec() * 1000000L + data.getStart_usec();
					final long sslSendFinishTimeUs = data.getEnd_sec() * 1000000L + data.getEnd_usec();
					final int sslSendThreadId = data.getTid();
					resultRecord1.recordSend(sslSendThreadId, sslSendTimeUs, sslSendFinishTimeUs, data.getContent());
				}
				break;
			}
			case 31: {
				// 处理SSL接收数据
				final int sslId = data.getSocketId();
				final int sslsocketId = data.getLocalPort();
				final int sslsourcePort = data.getRemotePort();
				final int sslthreadId = data.getPid();
				final ResultRecord resultRecord1 = findSslRecord(sslId, sslsocketId, sslsourcePort);
				if (resultRecord1 != null) {
					final long sslecvTimeUs = data.getStart_sec() * 1000000L + data.getStart_usec();
					final long sslRecvFinishTimeUs = data.getEnd_sec() * 1000000L + data.getEnd_usec();
					final int sslRecvThreadId = data.getTid();
					resultRecord1.recordReceive(sslRecvThreadId, sslecvTimeUs, sslRecvFinishTimeUs,
							data.getContent());
				}
				break;
			}
			default: {
				logger.info("NetDataHandler" + " 未知类型数据:" + data.getSocketId() + "--type:" + data.getType()
						+ "---localPort:" + data.getLocalPort());
				break;
			}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Applies a connect end to the newest open record for this port and socket id; with no such
	 * record the event is ignored.
	 */
	private void handleTcpConnectEnd(SocketEventData data) {
		final int localPort = data.getLocalPort();
		final int socketId = data.getSocketId();

		final ResultRecord resultRecord = findMatchingRecord(localPort, socketId, true);
		if (resultRecord == null) {
			// 没有record不计入到client端，可能是server端socket数据
			debugPrint("Socket TcpConnectEnd, give up! socketId:" + socketId + ",localPort:" + localPort);
			return;
		}

		int errCode = data.getErrCode();
		final long connectEndtime = data.getEnd_sec() * 1000000L + data.getEnd_usec();
		final int targetIp = data.getRemoteIP();
		resultRecord.setEnd(connectEndtime, errCode);
		// A zero remote IP with no error sets status 652. Otherwise a record holding 652 takes the
		// new error code, and its duration is reset from getDurationUs. For example, a later event
		// with a real IP and error 0 turns 652 into 0.
		if (targetIp == 0 && errCode == 0) {
			resultRecord.setStatusCode(652);
		} else {
			if (resultRecord.getStatusCode() == 652) {
				resultRecord.setStatusCode(errCode);
				resultRecord.setDuration((int) resultRecord.getDurationUs());
			}
		}

		// Fills in the remote IP only when the record has none, so a known address isn't
		// overwritten.
		if (resultRecord.getRemoteIp() == 0 && targetIp != 0) {
			resultRecord.setRemoteIp(targetIp);
		}

	}

	/**
	 * Removes socket events still queued; an event already being handled runs to its end.
	 */
	final void cancelSocketMessages() {
		if (handler != null) {
			handler.removeMessages(1); // 对应发送socketData
		}
	}

	final void cancelDnsMessages() {
		if (handler != null) {
			handler.removeMessages(0); // 对应发送DnsData
		}
	}

	/**
	 * Returns the live list itself, not a copy, so callers see records added later.
	 */
	public final List<NetRecord> getRecords() {
		return records;
	}
}
