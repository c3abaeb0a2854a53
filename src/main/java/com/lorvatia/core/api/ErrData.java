/*
 * Error payload. The message-only constructor uses the general code 1000, and toString prints only
 * code and message.
 */
package com.lorvatia.core.api;

public class ErrData {
	public int code; // 1000 通用
	public String message;
	public String type;
	public String name;
	public int status;

	public ErrData() {
	}
	
	public ErrData(String message) {
		this.code = 1000;
		this.message = message;
	}

	public ErrData(int code) {
		this.code = code;
	}

	public ErrData(int code, String message) {
		this.code = code;
		this.message = message;
	}

	@Override
	public String toString() {
		return "ErrData{" +
			"code=" + code +
			", message=" + message +
			'}';
	}
}
