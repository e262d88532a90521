package jp.quatenex.common.android.billing.commons;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import jp.quatenex.common.android.billing.api.util.HttpUtil;

/**
 * One blocking request through HttpUtil's connection: the subclass gives the method and the body.
 */
public abstract class HttpUrlConnectionRequest {
	protected String httpMethod;
	/** Extra request headers. */
	public final Map<String, String> headers = new LinkedHashMap<String, String>();
	/** The body of the last answer. */
	public String responseBody;

	/** The request body, or null to send none. */
	public byte[] createRequestBodyData() throws UnsupportedEncodingException {
		return null;
	}

	/** Sends the request and answers the HTTP status; the answer's body is kept in responseBody. */
	public int execute(String url, String contentType) throws IOException {
		HttpUtil.checkApiDelay();
		HttpURLConnection con = HttpUtil.getHttpUrlConnection(url, httpMethod, contentType);
		try {
			for (Map.Entry<String, String> header : headers.entrySet()) {
				con.setRequestProperty(header.getKey(), header.getValue());
			}
			byte[] body = createRequestBodyData();
			if (body != null) {
				con.setDoOutput(true);
				OutputStream out = con.getOutputStream();
				out.write(body);
				out.close();
			}
			int status = con.getResponseCode();
			InputStream in = status < 400 ? con.getInputStream() : con.getErrorStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			if (in != null) {
				byte[] chunk = new byte[4096];
				for (int n; (n = in.read(chunk)) > 0; ) {
					buffer.write(chunk, 0, n);
				}
				in.close();
			}
			responseBody = buffer.toString("UTF-8");
			return status;
		} finally {
			con.disconnect();
		}
	}
}
