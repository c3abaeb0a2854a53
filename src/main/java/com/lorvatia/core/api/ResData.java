/*
 * Response envelope holding typed data plus error and status fields; toString prints only error
 * and data.
 */
package com.lorvatia.core.api;

public class ResData<T> {
	
	public ErrData error;
	public T data;
	public int code;
	public String message;
	public String name;
	public int status;

	@Override
	public String toString() {
		return "ResData{" +
			"error=" + error +
			", data=" + data +
			'}';
	}
}
