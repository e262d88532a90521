/*
 * Builds preconfigured HttpURLConnection objects for the billing API calls, and adds an optional
 * delay that is switched on only by the test configuration. The two static methods share no state
 * other than the logger.
 */
package jp.quatenex.common.android.billing.api.util;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import jp.quatenex.common.android.billing.commons.BillingLog;
import jp.quatenex.common.android.billing.test.BillingTestConfig;

public class HttpUtil {
    private static final int CONNECTION_TIME_OUT = 15 * 1000;
    public static BillingLog log = new BillingLog("billing");
    
    public static final String urlEncodedContentType = "application/x-www-form-urlencoded";
    public static final String plainTextContentType = "text/plain";
	public static final String jsonContentType = "application/json";
	
    public static HttpURLConnection getHttpUrlConnection(String targetUrl, String httpMethod, String contentType) throws IOException {
        URL url = new URL(targetUrl);
        // The connection is configured but not yet connected, so the caller still sends the
        // request and reads the response.
        HttpURLConnection httpCon = (HttpURLConnection)url.openConnection();
        // Both the connect and read limits are 15 * 1000 = 15000 ms.
        httpCon.setConnectTimeout(CONNECTION_TIME_OUT);
        httpCon.setReadTimeout(CONNECTION_TIME_OUT);
        httpCon.setRequestMethod(httpMethod);
        httpCon.setRequestProperty("Content-Type", contentType);
        httpCon.setRequestProperty("Charset", "UTF-8");
        httpCon.setRequestProperty("Accept-Charset","UTF-8");
        return httpCon;
    }
    
    /**
     * Sleeps for BillingTestConfig.apiDelayTime only while useApiDelay is set. An interrupt ends
     * the sleep early, and the method still logs "end" and returns normally.
     */
    public static void checkApiDelay() {
	    if (BillingTestConfig.useApiDelay) {
	        log.debug("checkApiDelay start");
	        try {
	            Thread.sleep(BillingTestConfig.apiDelayTime);
	        } catch (InterruptedException ex) {
	            
	        }
	        log.debug("checkApiDelay end");
	    }
	}
}
