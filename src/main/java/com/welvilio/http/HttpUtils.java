/*
 * Shared HTTP helpers: a lowercase method list, the CR and LF bytes used by the parsers,
 * extraction of a status code from a response start line, and a check whether raw bytes begin with
 * a known method.
 */
package com.welvilio.http;

import com.welvilio.activity.ActivityTracker;

final public class HttpUtils {


    /**
     * Entries are lowercase and callers compare case-insensitively; index 2, "head", is what
     * HttpTransfer tests for.
     */
    public static final String[] HTTP_METHODS = {
        "get", "post", "head", "put", "delete", "trace", "options", "connect", "patch"
    };

    public static byte[] CRLF = { '\r', '\n' };

    /**
     * Strips everything up to the first space while "HTTP/" or "http/" remains, then takes the
     * first token, so "HTTP/1.1 200 OK" becomes "200 OK" and returns 200. Blank input returns 0. A
     * protocol token with no following space, or a non-numeric code, is logged and also returns 0.
     */
    public static int parseResponseCode(String startLine) {
		
		if (startLine == null || startLine.trim().length() == 0) {
			return 0;
		}
		int code = 0;
		
		String lineContent = startLine;
		
		try {
			// drop everything up to and including the protocol token
			while (true) {
				int index = lineContent.indexOf("HTTP/");
				if (index==-1) {
					index = lineContent.indexOf("http/");
				}
				if (index<0) {
					break;
				}
				// Each pass removes at least one space and what precedes it, so the loop ends.
				lineContent = lineContent.substring(lineContent.indexOf(' ')).trim();
			}
			
			lineContent = lineContent.trim();
			int end = lineContent.indexOf('\n');
			if(end!=-1) {
				lineContent = lineContent.substring(0, end);
			}
			end = lineContent.indexOf(' ');
			String code_str = null;
			if (end != -1) {
				code_str = lineContent.substring(0, end);
			} else {
				code_str = lineContent.trim();
			}
			
			code = Integer.parseInt(code_str);
		} catch (Exception e) {
			ActivityTracker.logError("getResponseCode Error!! " + lineContent);
			e.printStackTrace();
		}
		
		return code;
	}
    
    /**
     * Skips leading spaces and tabs, reads the first token up to 10 bytes, and compares it
     * lowercased with HTTP_METHODS, so "  POST /x" matches. A token reaching 10 bytes is cut there
     * and never matches, since no listed method is that long.
     */
    public static boolean startsWithHttpMethod(final byte[] data) {
        String method = null;
        if (data != null) {
            byte[] tokenBytes = new byte[10];
            int index = 0;
            for (byte b : data) {
                if (b == ' ' || b == '\t') {
                    if (index > 0)
                        break;
                    else
                        continue;
                }
                tokenBytes[index++] = b;
                if (index >= tokenBytes.length)
                    break;
            }
            if (index > 0) {
                byte[] temp = new byte[index];
                System.arraycopy(tokenBytes, 0, temp, 0, index);
                method = new String(temp);
            }
        }
        if (method != null) {
            String temp = method.toLowerCase();
            for (String m : HTTP_METHODS) {
                if (temp.equals(m)) {
                    return true;
                }
            }
        }
        return false;
    }


}
