/*
 * Holds a response code and message, with nested generic subclasses that add one to five typed
 * data slots on top of them. The code starts at Integer.MIN_VALUE and the message at null until
 * set, so an unset code can be told apart from any real one, including 0. The nested classes are
 * inner, not static, so each instance must be created through an existing RespondData, as
 * outer.new One<String>(), and it carries its own code and message apart from that outer one.
 */
package com.garnonia.caiku.common.data.entity;

/**
 * 非合法数据(未包含在数据包协议内)
 *
 */
@SuppressWarnings("unused")
public class RespondData {
	/** 错误代码 */
	private int mRespondCode = Integer.MIN_VALUE;
	/** 错误消息 */
	private String mRespondMessage = null;

	public int getRespondCode() {
		return mRespondCode;
	}

	/**
	 * Any int is accepted, including Integer.MIN_VALUE, which is also the starting value.
	 */
	public void setRespondCode(int respondCode) {
		this.mRespondCode = respondCode;
	}

	public String getRespondMessage() {
		return mRespondMessage;
	}

	public void setRespondMessage(String respondMessage) {
		this.mRespondMessage = respondMessage;
	}

	/**
	 * 单条数据
	 *
	 */
	public class One<T> extends RespondData {
		/** 数据 */
		private T mData;

		/**
		 * Returns null until setData is called; nothing here checks the value beyond the generic
		 * parameter.
		 */
		public T getData() {
			return mData;
		}

		public void setData(T data) {
			this.mData = data;
		}

	}

	/**
	 * 两条数据
	 *
	 */
	public class Two<T1, T2> extends RespondData {
		/** 数据 */
		private T1 mData1;

		private T2 mData2;

		public T1 getData1() {
			return mData1;
		}

		public void setData1(T1 data1) {
			this.mData1 = data1;
		}

		public T2 getData2() {
			return mData2;
		}

		public void setData2(T2 data2) {
			this.mData2 = data2;
		}

	}

	/**
	 * 三条数据
	 *
	 */
	public class Three<T1, T2, T3> extends RespondData {
		/** 数据 */
		private T1 mData1;

		private T2 mData2;

		private T3 mData3;

		public T1 getData1() {
			return mData1;
		}

		public void setData1(T1 data1) {
			this.mData1 = data1;
		}

		public T2 getData2() {
			return mData2;
		}

		public void setData2(T2 data2) {
			this.mData2 = data2;
		}

		public T3 getData3() {
			return mData3;
		}

		public void setData3(T3 data3) {
			this.mData3 = data3;
		}
	}

	/**
	 * 四条数据
	 *
	 */
	public class Four<T1, T2, T3, T4> extends RespondData {
		/** 数据 */
		private T1 mData1;

		private T2 mData2;

		private T3 mData3;

		private T4 mData4;

		public T1 getData1() {
			return mData1;
		}

		public void setData1(T1 data1) {
			this.mData1 = data1;
		}

		public T2 getData2() {
			return mData2;
		}

		public void setData2(T2 data2) {
			this.mData2 = data2;
		}

		public T3 getData3() {
			return mData3;
		}

		public void setData3(T3 data3) {
			this.mData3 = data3;
		}

		public T4 getData4() {
			return mData4;
		}

		public void setData4(T4 data4) {
			this.mData4 = data4;
		}
	}

	/**
	 * 五条数据
	 *
	 */
	public class Five<T1, T2, T3, T4, T5> extends RespondData {
		/** 数据 */
		private T1 mData1;

		private T2 mData2;

		private T3 mData3;

		private T4 mData4;
		
		private T5 mData5;

		/**
		 * The getters and setters only read and write the slots and none copies the value, so a
		 * stored mutable object stays shared with the caller.
		 */
		public T1 getData1() {
			return mData1;
		}

		public void setData1(T1 data1) {
			this.mData1 = data1;
		}

		public T2 getData2() {
			return mData2;
		}

		public void setData2(T2 data2) {
			this.mData2 = data2;
		}

		public T3 getData3() {
			return mData3;
		}

		public void setData3(T3 data3) {
			this.mData3 = data3;
		}

		public T4 getData4() {
			return mData4;
		}

		public void setData4(T4 data4) {
			this.mData4 = data4;
		}

		public T5 getData5() {
			return mData5;
		}

		public void setData5(T5 data5) {
			this.mData5 = data5;
		}
	}

}
