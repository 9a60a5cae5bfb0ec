package com.a.a.device;

public class UserInfo2 {
	private String userId;

	public String getUserId() {
		if (userId == null)
			userId = "";

		return userId;
	}

}
