/*
 * Receives the outcome of ReportSender.send, which always passes null to onFailure.
 */
package com.a.a.d.http.callback;

import java.util.List;

public interface ResponseCallback {

	void onSuccess();
	
	void onFailure(List<String> resultV2);

}
