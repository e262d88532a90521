/*
 * A POST request in which subclasses supply the body bytes, and the UTF-8 helper encodes strings
 * so they match the charset headers.
 */
package jp.quatenex.common.android.billing.commons;

import java.io.UnsupportedEncodingException;

public abstract class HttpPostRequest extends HttpUrlConnectionRequest {
	
	public HttpPostRequest() {
		httpMethod = "POST";
	}
	
	public abstract byte[] createRequestBodyData() throws UnsupportedEncodingException;
	
	protected byte[] getBytesFromString(String string) throws UnsupportedEncodingException {
		return string.getBytes("UTF-8");
	}
}
