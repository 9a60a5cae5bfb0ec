package com.fenrenix.push.service;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.fenrenix.push.control.PushTagEntry;
import com.fenrenix.push.entity.NoDisturbEntity;
import com.fenrenix.push.service.pb.Msg;
import com.fenrenix.push.service.pb.Pb;
import com.fenrenix.push.service.pb.Pb$Ack;
import com.fenrenix.push.service.pb.Pb$Msg;
import com.fenrenix.push.util.Logger;
import com.fenrenix.push.util.PushUtil;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * 长连接客户端<br>
 * 帧格式: 4字节长度 + 内容；首帧为明文握手"aes,ack|||设备ID"，之后每帧为AES加密的(类型字节 + protobuf)
 */
public class PushClient {

	static String TAG = "PAPush." + PushClient.class.getSimpleName();

	static String META_KEY = "MPUSH_APPID";

	private static final int CONNECT_TIMEOUT = 8 * 1000;

	private static final int READ_TIMEOUT = 600 * 1000;

	private static final int MAX_FRAME = 4 * 1024 * 1024;

	private static final int MAX_RECEIVED_IDS = 200;

	private static PushClient instance;

	/** 各应用的免打扰设置，key为包名 */
	final Map<String, NoDisturbEntity> noDisturbEntities = new HashMap<String, NoDisturbEntity>();

	private final String deviceId;

	private final Context context;

	private final IntentListener listener;

	private final ExecutorService ackExecutor = Executors.newSingleThreadExecutor();

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private final Set<String> receivedIds = new LinkedHashSet<String>();

	private Socket socket;

	private DataInputStream input;

	private OutputStream output;

	private long seq;

	private PushClient(String deviceId, Context context, IntentListener listener) {
		this.deviceId = deviceId;
		this.context = context;
		this.listener = listener;

		noDisturbEntities.put(context.getPackageName(),
				new NoDisturbEntity(PushUtil.isNoDisturbOn(), PushUtil.getNoDisturbTimeMap()));
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.mpushservice.action.NO_DISTURB_STATUS");
		filter.addAction("android.mpushservice.action.NO_DISTURB_TIME");
		filter.addAction("android.mpushservice.action.NO_DISTURB_INIT");
		context.registerReceiver(new NoDisturbReceiver(this), filter);
	}

	static synchronized PushClient create(String deviceId, Context context, IntentListener listener) {
		if (instance == null) {
			instance = new PushClient(deviceId, context, listener);
		}
		return instance;
	}

	/**
	 * 连接网关并发送握手
	 */
	void login(PushTagEntry conn) throws IOException {
		close();
		Logger.info(TAG, "login " + conn);
		Socket s = new Socket();
		s.connect(new InetSocketAddress(conn.name, conn.count), CONNECT_TIMEOUT);
		s.setSoTimeout(READ_TIMEOUT);
		synchronized (this) {
			socket = s;
			input = new DataInputStream(s.getInputStream());
			output = s.getOutputStream();
			output.write(PushUtil.frameWithLength(("aes,ack|||" + deviceId).getBytes("UTF-8")));
			output.flush();
		}
	}

	/**
	 * 阻塞读取一帧并处理，读取出错时抛出异常以便重连
	 */
	void read() throws Exception {
		DataInputStream in = input;
		if (in == null) {
			throw new IOException("not connected");
		}
		int length = in.readInt();
		if (length <= 0 || length > MAX_FRAME) {
			throw new IOException("bad frame length " + length);
		}
		byte[] frame = new byte[length];
		in.readFully(frame);
		byte[] packet = AesCrypto.decrypt(deviceId, frame);

		if (packet[0] == 1) {
			Pb.Ping ping = PushUtil.parseMessage(packet, Pb.Ping.class);
			if (ping != null) {
				long next;
				synchronized (this) {
					seq = ping.getSeq() + 1;
					next = seq;
				}
				send(Pb.Ping.newBuilder().setSeq(next).setCt(System.currentTimeMillis()).build());
			}
		} else if (packet[0] == 0) {
			Pb$Msg pbMsg = PushUtil.parseMessage(packet, Pb$Msg.class);
			if (pbMsg != null) {
				onMessage(pbMsg.getApp(), PushUtil.toMsg(pbMsg));
			}
		} else {
			Logger.warn(TAG, "unknown packet type " + packet[0]);
		}
	}

	/**
	 * 应答消息、去重，再按action类型转成SHOW或MESSAGE意图交给监听者
	 */
	private void onMessage(String packageName, Msg msg) throws Exception {
		JSONObject json = new JSONObject(msg.d);
		String id = json.optString("id", msg.id);
		ackExecutor.execute(new DispatchRunnable(this, id));

		synchronized (receivedIds) {
			if (!receivedIds.add(id)) {
				Logger.info(TAG, "duplicate message " + id);
				return;
			}
			if (receivedIds.size() > MAX_RECEIVED_IDS) {
				receivedIds.remove(receivedIds.iterator().next());
			}
		}

		JSONObject action = json.optJSONObject("action");
		Intent intent = new Intent();
		if (action != null && action.optInt("tp") == 0) {
			intent.setAction("android.mpushservice.action.media.MESSAGE");
			intent.putExtra("message_string", msg.d);
		} else {
			intent.setAction("android.mpushservice.action.notification.SHOW");
			intent.putExtra("push_show_msg", msg.d);
			if (!isNoDisturb(packageName)) {
				mainHandler.post(new ScreenNoticeTask(context, packageName, json));
			}
		}
		intent.setPackage(packageName);
		listener.onIntent(intent);
	}

	private boolean isNoDisturb(String packageName) {
		NoDisturbEntity entity = noDisturbEntities.get(packageName);
		return entity != null && entity.isEnabled() && PushUtil.isInTimeRange(entity.getStartHour(),
				entity.getStartMinute(), entity.getEndHour(), entity.getEndMinute());
	}

	/**
	 * 发送心跳，出错忽略（由读线程发现断线并重连）
	 */
	void ping() {
		try {
			long next;
			synchronized (this) {
				next = ++seq;
			}
			send(Pb.Ping.newBuilder().setSeq(next).setCt(System.currentTimeMillis()).build());
		} catch (Exception e) {
			Logger.error(TAG, "ping err: " + e.getMessage());
		}
	}

	/**
	 * 应答消息ID(DispatchRunnable执行)
	 */
	void processCommand(String msgId) {
		try {
			send(Pb$Ack.newBuilder().setId(msgId).build());
		} catch (Exception e) {
			Logger.error(TAG, "ack err: " + e.getMessage());
		}
	}

	private synchronized void send(Object data) throws Exception {
		if (output == null) {
			throw new IOException("not connected");
		}
		output.write(PushUtil.frameWithLength(AesCrypto.encrypt(deviceId, PushUtil.encodePacket(data))));
		output.flush();
	}

	void close() {
		Socket s;
		synchronized (this) {
			s = socket;
			socket = null;
			input = null;
			output = null;
		}
		if (s != null) {
			try {
				s.close();
			} catch (IOException e) {
				Logger.error(TAG, "close err: " + e.getMessage());
			}
		}
	}

	/**
	 * 锁屏时展示通知
	 */
	private static final class ScreenNoticeTask implements Runnable {
		private final Context context;
		private final String packageName;
		private final JSONObject json;

		ScreenNoticeTask(Context context, String packageName, JSONObject json) {
			this.context = context;
			this.packageName = packageName;
			this.json = json;
		}

		@Override
		public void run() {
			PushUtil.showScreenNotice(context, packageName, json);
		}
	}
}
