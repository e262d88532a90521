/*
 * Sends HTTP GET and POST requests through the Apache HttpClient and returns the status code, body
 * text and receipt time as an HttpResData. The public call methods join the root URL and API path.
 * The private overloads then build the request: GET puts parameters in the query string, POST
 * sends either the raw entity string or the form-encoded parameters as its body, and both copy the
 * headers map onto the request. execute uses a fresh client per call with the timeout both callers
 * pass. It decompresses gzip bodies, reads the text and shuts the client down afterwards. Network
 * and protocol errors yield null instead of a response object.
 */
package com.linecorp.game.android.sdk.util.http;

import android.util.Log;

import com.linecorp.game.android.sdk.util.http.domain.HttpReqParams;
import com.linecorp.game.android.sdk.util.http.domain.HttpResData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpManagerImpl implements HttpManager {
    /**
     * Used as both the connection timeout and the socket read timeout in milliseconds, so a
     * request may wait up to 10 s to connect and then up to 10 s between reads.
     */
    private static final int CONNECTION_TIMEOUT_MILLISEC = 10000;
    /**
     * Charset for the POST entity body and for URL-encoding parameter values.
     */
    public static final String DEFAULT_CHARSET = "UTF-8";
    private static final String TAG = "HttpManagerImpl";

    @Override
    public HttpResData httpCallWithGET(String root_url, String apiPath, HttpReqParams req) {
    	 // Plain concatenation with no slash handling: root "/api" plus path "rank" gives
    	 // "/apirank", so one side must carry the separator.
    	 String url = root_url + apiPath;
    	 return this.httpCallWithGET(url, req);
    }
    
    private HttpResData httpCallWithGET(String url, HttpReqParams req) {
        Log.d(TAG, "httpCallWithGET");

        // Parameters go into the query string only. A null params map leaves the URL as it is,
        // while req itself is dereferenced here and must not be null.
        String strUrl = makeRequestURLString(url, req.getParams());
        Log.d(TAG, "httpCallWithGET URL:" + strUrl);
        HttpGet httpRequest = new HttpGet(strUrl);

        Log.d(TAG, "httpCallWithGET headers:" + req.getHeaders() + ", params:" + req.getParams());
        if (req.getHeaders() != null) {
            // Headers are copied into name/value pairs and then added; addHeader appends rather
            // than replacing any header already on the request.
            List<NameValuePair> headers = new ArrayList<NameValuePair>();
            for (Map.Entry<String, String> entry : req.getHeaders().entrySet()) {
                headers.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
            }

            if (!headers.isEmpty()) {
                for (NameValuePair h : headers) {
                    httpRequest.addHeader(h.getName(), h.getValue());
                }
            }
        } else {
            Log.d(TAG, "httpCallWithGET headers field is empty");
        }

        return execute(httpRequest, CONNECTION_TIMEOUT_MILLISEC);
    }

    @Override
    public HttpResData httpCallWithPOST(String root_url, String apiPath, HttpReqParams req) {
    	String url = root_url + apiPath;
    	return this.httpCallWithPOST(url, req);
    }
    
    private HttpResData httpCallWithPOST(String url, HttpReqParams req) {
        Log.d(TAG, "httpCallWithPOST");
        HttpPost httpRequest = new HttpPost(url);
        Log.d(TAG, "httpCallWithPOST URL:" + url);
        Log.d(TAG, "httpCallWithPOST headers:" + req.getHeaders() + ", params:" + req.getParams());

        if (req.getHeaders() != null) {
            List<NameValuePair> headers = new ArrayList<NameValuePair>();
            for (Map.Entry<String, String> entry : req.getHeaders().entrySet()) {
                headers.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
            }

            if (!headers.isEmpty()) {
                for (NameValuePair h : headers) {
                    httpRequest.addHeader(h.getName(), h.getValue());
                }
                Log.d(TAG, "headers is set. addHeader. headers:" + headers.toString());
            }

        } else {
            Log.d(TAG, "httpCallWithPOST headers field is empty");
        }

        try {
            // A non-empty entity string wins and the params map is then ignored. Only a null or
            // zero-length entity falls through to the form-encoded params.
            if (req.getEntity() != null && req.getEntity().length() != 0) {
                Log.d(TAG, "httpCallWithPOST entity is not empty. body:" + req.getEntity());
                // The raw entity is encoded as UTF-8 explicitly.
                StringEntity se = new StringEntity(req.getEntity(), HttpManagerImpl.DEFAULT_CHARSET);
                Log.d(TAG, "httpCallWithPOST entity is not empty. se:" + se.toString());
                httpRequest.setEntity(se);

            } else {
                Log.d(TAG, "httpCallWithPOST entity is empty");
                Log.d(TAG, "httpCallWithPOST Do set params");

                if (req.getParams() != null) {
                    Log.d(TAG, "httpCallWithPOST params field is not empty");
                    String strParam = makeParamString(req.getParams());
                    Log.d(TAG, "httpCallWithPOST params changed to strParam:" + strParam);
                    // This StringEntity gets no charset argument, unlike the entity branch, so the
                    // library default applies to the already URL-encoded string.
                    StringEntity se = new StringEntity(strParam);
                    Log.d(TAG, "httpCallWithPOST params is set to StringEntity. se:" + se.toString());
                    httpRequest.setEntity(se);
                } else {
                    Log.d(TAG, "httpCallWithPOST params field is empty");
                    Log.d(TAG, "httpCallWithPOST Do nothing!!");
                }
            }
        } catch (UnsupportedEncodingException e) {
            // If building the entity fails, the exception is only printed and the request is still
            // sent, with no body.
            e.printStackTrace();
        }

        return execute(httpRequest, CONNECTION_TIMEOUT_MILLISEC);
    }

    private HttpResData execute(HttpRequestBase httpRequest, int conTimeout) {
        // A new client per call means no connection is reused between requests. The finally block
        // shuts it down, which is why the body must be fully read inside the try.
        HttpClient httpclient = new DefaultHttpClient();
        HttpResData httpResData = new HttpResData();

        try {
            HttpParams params = httpclient.getParams();
            HttpConnectionParams.setConnectionTimeout(params, conTimeout);
            HttpConnectionParams.setSoTimeout(params, conTimeout);

            HttpResponse response = httpclient.execute(httpRequest);
            Log.i(TAG, "Request=" + httpRequest + "[Status: " + response.getStatusLine().toString() + " ]");
            int statusCode = response.getStatusLine().getStatusCode();
            HttpEntity entity = response.getEntity();
            String s = null;

            // The body is read whenever an entity exists, whatever the status, so error responses
            // still carry the server's text in resBody next to their status code.
            if (statusCode == HttpStatus.SC_OK && entity != null) {
                InputStream stream;

                // Only a Content-Encoding of gzip, in any letter case, is decompressed; any other
                // encoding is read as raw bytes.
                if (entity.getContentEncoding() != null
                        && "gzip".equalsIgnoreCase(entity.getContentEncoding().getValue())) {
                    stream = new GZIPInputStream(entity.getContent());
                } else {
                    stream = entity.getContent();
                }

                s = convertStreamToString(stream);
            } else if (entity != null) {
                InputStream stream;

                if (entity.getContentEncoding() != null
                        && "gzip".equalsIgnoreCase(entity.getContentEncoding().getValue())) {
                    stream = new GZIPInputStream(entity.getContent());
                } else {
                    stream = entity.getContent();
                }

                s = convertStreamToString(stream);
            } else if (response.getStatusLine() != null) {
                // With no entity, the status line text, such as "HTTP/1.1 204 No Content", becomes
                // the body.
                s = response.getStatusLine().toString();
            }

            httpResData.setResCode(statusCode);
            httpResData.setResBody(s);
            // resTime records when the response finished processing, not when the request was
            // sent.
            httpResData.setResTime(System.currentTimeMillis());

        }

        catch (ClientProtocolException e) {
            Log.e(TAG, "There was a protocol based error", e);

            // Callers must handle null here. Protocol and IO errors, including timeouts and
            // corrupt gzip data, return null rather than an HttpResData with an error code.
            return null;
        }

        catch (IOException e) {
            Log.e(TAG, "There was an IO Stream related error", e);

            return null;
        } finally {
            // Runs on every exit, including the early null returns and runtime exceptions,
            // releasing the client's connections.
            httpclient.getConnectionManager().shutdown();
        }

        return httpResData;

    }

    /**
     * Reads with the platform default charset and appends "\n" after every line, so "a\r\nb"
     * becomes "a\nb\n" and an empty stream gives "". A null stream returns null.
     */
    public static String convertStreamToString(InputStream is) throws IOException {
        if (is == null)
            return null;

        String s;
        StringBuffer sb = new StringBuffer();

        try {
            BufferedReader r = new BufferedReader(new InputStreamReader(is));
            String line;

            while ((line = r.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (final IOException e) {
            // a body cut off by a read error fails the call (execute returns null)
            Log.e(TAG, e.toString(), e);
            throw e;
        } finally {
            try {
                // The stream is closed whether or not reading failed; a failure to close is only
                // logged and does not replace the result.
                is.close();
            }

            catch (IOException e) {
                Log.e(TAG, e.toString(), e);
            }
        }

        s = sb.toString();

        return s;
    }

    /**
     * Returns null for a null URL, and the URL unchanged for a null or empty map.
     */
    public String makeRequestURLString(String url, Map<String, String> paramMap) {
        String sUrl;

        if (url == null) {
            sUrl = null;
        } else if (paramMap == null) {
            sUrl = url;
        } else {
            StringBuffer sbRequest = new StringBuffer();
            sbRequest.append(url);

            boolean firstParam = true;

            for (Map.Entry<String, String> entry : paramMap.entrySet()) {
                if (firstParam) {
                    // The first separator depends on whether the URL already has a query: "/p?x=1"
                    // with {a: "b c"} becomes "/p?x=1&a=b+c", while "/p" becomes "/p?a=b+c".
                    sbRequest.append(url.contains("?") ? "&" : "?");
                    firstParam = false;
                } else {
                    sbRequest.append('&');
                }

                // Keys are appended as given and only values are URL-encoded, so keys must already
                // be URL-safe. Parameter order follows the map's iteration order.
                sbRequest.append(entry.getKey());
                sbRequest.append('=');

                if (entry.getValue() == null) {
                    // A null value is encoded as an empty string, giving "key=" with nothing after
                    // the equals sign.
                    sbRequest.append(getUrlEncodedString(""));
                } else {
                    sbRequest.append(getUrlEncodedString(entry.getValue()));
                }
            }

            sUrl = sbRequest.toString();
        }

        return sUrl;
    }

    /**
     * Builds the same key=value&... form as the query string but with no leading separator, for a
     * POST body. A null map gives "", and {a: "1", b: null} gives "a=1&b=" when iterated in that
     * order.
     */
    public String makeParamString(Map<String, String> paramMap) {
        String sParam;

        if (paramMap == null) {
            sParam = "";
        } else {
            StringBuffer paramString = new StringBuffer();
            boolean firstParam = true;

            for (Map.Entry<String, String> entry : paramMap.entrySet()) {
                if (firstParam) {
                    firstParam = false;
                } else {
                    paramString.append('&');
                }

                paramString.append(entry.getKey());
                paramString.append('=');

                if (entry.getValue() == null) {
                    paramString.append(getUrlEncodedString(""));
                } else {
                    paramString.append(getUrlEncodedString(entry.getValue()));
                }
            }

            sParam = paramString.toString();
        }

        return sParam;
    }

    public String getUrlEncodedString(String str) {
        try {
            // URLEncoder turns spaces into "+" and other unsafe bytes of the UTF-8 form into %XX
            // escapes; on UnsupportedEncodingException the input is returned unencoded.
            str = URLEncoder.encode(str, DEFAULT_CHARSET);
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, e.toString(), e);
        }

        return str;
    }
}
