/*
 * A process-wide singleton that turns present operations (send a present, count pending presents,
 * fetch one present's metadata, list pending presents, accept a present) into HTTP requests
 * through a ServerCommunicator, and reports each outcome to a single registered
 * PresentCoreListener. The expected call order is createInstance once, then getInstance, then
 * initPresentCore to give the transport its server URL and timeout, then setPresentCoreListener
 * before any request. Without a listener, request methods return without sending anything. Each
 * request method checks its string inputs, builds the same six headers from the stored appId,
 * countryCode and acceptLanguage plus the caller's txid and game token, and adds a JSON body or
 * query parameters where the operation needs them. It then passes an anonymous callback that turns
 * the HTTP code and the parsed body's statusCode into a call on the matching listener method.
 */
package com.linecorp.game.present.android.core;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.linecorp.game.present.android.constant.PresentConstants;
import com.linecorp.game.present.android.domain.ReqAcceptPresent;
import com.linecorp.game.present.android.domain.ReqSendPresent;
import com.linecorp.game.present.android.domain.ResAcceptPresent;
import com.linecorp.game.present.android.domain.ResPendingCount;
import com.linecorp.game.present.android.domain.ResPendingList;
import com.linecorp.game.present.android.domain.ResPresentMetaData;
import com.linecorp.game.present.android.domain.ResSendPresent;
import com.linecorp.game.present.android.http.domain.HttpReqParams;
import com.linecorp.game.present.android.http.domain.HttpResData;
import com.linecorp.game.present.android.service.ServerCommunicator;

import java.util.HashMap;
import java.util.Map;

/**
 * Final, with only a private constructor, so the single instance can only come from createInstance
 * and lives in sInstance for the rest of the process.
 */
public final class PresentCore {

    /**
     * The fully qualified class name serves as the tag for both android.util.Log and the commons
     * Log used throughout.
     */
    private static final String TAG = PresentCore.class.getName();

    /**
     * The monitor guarding creation and reads of sInstance; each request method's
     * successful-response branch also holds it around its listener call. An empty array is used
     * only as a lock object and its contents are never touched.
     */
    private static final Object sInstanceLock = new Object[0];
    /**
     * Null until the first successful createInstance; nothing in this class sets it back to null,
     * so every later createInstance returns false.
     */
    private static PresentCore sInstance;
    /**
     * Does the HTTP work for every request method; it is created in the constructor and gets its
     * server URL and timeout only in initPresentCore.
     */
    private ServerCommunicator serverCommunicator = null;
    /**
     * Read by each request method before sending and again by each callback when the response
     * arrives, so all outcomes, including invalid-input errors, go through this one object.
     */
    private PresentCoreListener presentCoreListener = null;
    private Gson gson = (new GsonBuilder()).disableHtmlEscaping().create();
    /**
     * Sent as X-LGServer-CountryCode on every request; fixed at construction.
     */
    private String countryCode = "";
    /**
     * Sent as X-LGServer-AcceptLanguage on every request; fixed at construction.
     */
    private String acceptLanguage = "";
    /**
     * Sent as X-LGServer-AppId on every request; fixed at construction.
     */
    private String appId = "";
    /**
     * Makes initPresentCore one-shot: only the first call reaches setServerInfo, and later calls
     * with other values are ignored apart from a log line.
     */
    private boolean initPresentCoreCalled = false;

    /**
     * Stores the three identity values copied into every request's headers and creates the
     * transport. The server address is not known here and arrives later through initPresentCore.
     */
    private PresentCore(Context context, String appId, String countryCode, String acceptLanguage) {
        this.appId = appId;
        this.countryCode = countryCode;
        this.acceptLanguage = acceptLanguage;

        serverCommunicator = new ServerCommunicator();
    }

    /**
     * Returns null until createInstance has succeeded, so callers must create the instance first
     * or check for null.
     */
    public static PresentCore getInstance() {
        synchronized (sInstanceLock) {
            return sInstance;
        }
    }

    /**
     * True once createInstance has stored an instance; since nothing clears sInstance, it stays
     * true from then on.
     */
    public static boolean isInitialized() {
        return sInstance != null;
    }

    /**
     * Returns true only for the call that actually creates the instance. Later calls return false,
     * and their appId, countryCode and acceptLanguage are discarded, so the first caller's values
     * stay in effect.
     */
    public static boolean createInstance(Context context, String logLevel, String appId, String countryCode,
                                         String acceptLanguage) {

        Log.i(TAG, "[createInstance] is called. version:" + PresentConstants.getVersion());

        // Runs before the existence check, so every call changes the commons log level, including
        // calls that return false.
        setDebugLevel(logLevel);

        boolean ret = false;
        // Check and create happen under one lock, so two threads calling at once cannot both
        // construct an instance; the thread that finds sInstance already set returns false.
        synchronized (sInstanceLock) {
            if (sInstance == null) {
                sInstance = new PresentCore(context, appId, countryCode, acceptLanguage);
                ret = true;
            }
        }

        return ret;
    }

    /**
     * Maps the level name case-insensitively: "HIGH" to DEBUG, "MIDDLE" to INFO, "LOW" to ERROR.
     * For example, "high" selects DEBUG. "NONE" only logs a message, and any other value,
     * including null (equalsIgnoreCase(null) is false), leaves the current level unchanged.
     */
    private static void setDebugLevel(String debugLevel) {
        Log.i(TAG, "Set Debug Level: " + debugLevel);
        if ("HIGH".equalsIgnoreCase(debugLevel)) {
            com.linecorp.game.commons.extra.Log.setLoggingLevel(android.util.Log.DEBUG);

        } else if ("MIDDLE".equalsIgnoreCase(debugLevel)) {
            com.linecorp.game.commons.extra.Log.setLoggingLevel(android.util.Log.INFO);

        } else if ("LOW".equalsIgnoreCase(debugLevel)) {
            com.linecorp.game.commons.extra.Log.setLoggingLevel(android.util.Log.ERROR);

        } else if ("NONE".equalsIgnoreCase(debugLevel)) {
            Log.i(TAG, "DON'T DISPLAY DEBUG LOG. debugLevel: " + debugLevel);
        }
    }

    /**
     * Passes the server URL and connection timeout to the transport on the first call only. The
     * request methods do not consult initPresentCoreCalled, so they use whatever server info the
     * transport holds at that moment.
     */
    public void initPresentCore(String serverUrl, int connectionTimeout) {
        com.linecorp.game.commons.extra.Log.d(TAG, "is called. serverUrl:" + serverUrl + ", connectionTimeout:" + connectionTimeout);

        // With no transport there is nothing to configure, so the method returns and the flag
        // stays false.
        if (serverCommunicator == null) {
            com.linecorp.game.commons.extra.Log.e(TAG, "serverCommunicator is null.");
            return;
        }

        // The flag is set only after setServerInfo returns, so if that call throws, the flag stays
        // false and a later initPresentCore tries again.
        if (initPresentCoreCalled == false) {
            serverCommunicator.setServerInfo(serverUrl, connectionTimeout);
            initPresentCoreCalled = true;
        } else {
            com.linecorp.game.commons.extra.Log.d(TAG, "PresentCore is already initialized.");
        }

        com.linecorp.game.commons.extra.Log.d(TAG, " is ended.");
    }

    /**
     * Replaces any earlier listener; passing null makes every request method return silently.
     * Callbacks read this field when the response arrives, so changing it while a request is in
     * flight sends that result to the new listener.
     */
    public void setPresentCoreListener(PresentCoreListener presentCoreListener) {
        com.linecorp.game.commons.extra.Log.d(TAG, " is called. ");
        this.presentCoreListener = presentCoreListener;
        com.linecorp.game.commons.extra.Log.d(TAG, " is ended.");
    }

    /**
     * Sends a present to a friend.
     * To send present, you need to know friend's appUserId in advance.
     * @param txid - a unique transaction ID
     * @param gameToken - the user's game token
     * @param contentId - a unique content ID .
     * @param toUser - a appUserId of friend you want to send present
     */

    public void sendPresent(final String txid, String gameToken, String contentId, String toUser) {
        com.linecorp.game.commons.extra.Log.d(TAG, "is called.");

        // Invalid-input errors are reported through the listener too, so with no listener the
        // method returns before validating and no callback of any kind happens.
        if (presentCoreListener == null) {
            com.linecorp.game.commons.extra.Log.d(TAG, "You should register Listener!");
            return;
        }

        // All four strings must be non-null and non-empty; whitespace-only strings pass. For
        // example, txid "" leads to onSendPresentListener(131088, "Invalid parameter.", null, "")
        // and no request is sent.
        if (txid == null || txid.length() <= 0 ||
                gameToken == null || gameToken.length() <= 0 ||
                contentId == null || contentId.length() <= 0 ||
                toUser == null || toUser.length() <= 0) {

            // Only the game token is masked in this log line; txid, contentId and toUser are
            // printed as given.
            com.linecorp.game.commons.extra.Log.d(TAG, "You should check your input parameter! " +
                    "txid:" + txid + ", gameToken:" + (gameToken == null ? "null" : "****") + "contentId:" + contentId + ", toUser:" + toUser);
            presentCoreListener.onSendPresentListener(131088L, "Invalid parameter.", null, txid);
            return;
        }

        // Every request method in this class passes false here.
        boolean isHttps = false;
        HttpReqParams httpReqParams = new HttpReqParams();
        Map<String, String> headers = new HashMap<String, String>();
        // The caller's txid goes out as the request id, which each callback later compares against
        // the txid in the parsed response.
        headers.put("X-LGServer-RequestID", txid);
        headers.put("X-LGServer-AppId", appId);
        headers.put("X-LGApp-GameToken", gameToken);
        headers.put("X-LGServer-CountryCode", countryCode);
        headers.put("X-LGServer-AcceptLanguage", acceptLanguage);
        // Declares JSON because the entity below is produced by gson.toJson.
        headers.put("Content-Type", "application/json");

        httpReqParams.setHeaders(headers);

        // The request body carries only contentId and the recipient; the other values travel in
        // the headers above.
        ReqSendPresent reqSendPresent = new ReqSendPresent();
        reqSendPresent.setContentId(contentId);
        reqSendPresent.setTo(toUser);
        httpReqParams.setEntity(gson.toJson(reqSendPresent));
        com.linecorp.game.commons.extra.Log.d(TAG, "Entity:" + httpReqParams.getEntity());

        // The outcome reaches the caller only through the listener passed here; this method
        // returns nothing.
        serverCommunicator.sendPresent(isHttps, txid, httpReqParams, new ServerCommunicator.Listener() {
            @Override
            public void onResultServer(String txid, HttpResData httpResData, int Code, Exception e) {
                com.linecorp.game.commons.extra.Log.d(TAG, "txid:" + txid + ", code:" + Code + ", e:" + e);

                // Only exactly 200 counts as HTTP success. Any other code, including other 2xx
                // codes, goes to the else branch, and that HTTP code is passed to the listener as
                // the status code.
                if (200 == Code) {
                    if (httpResData != null) {
                        com.linecorp.game.commons.extra.Log.d(TAG, "received body:" + httpResData.getResBody());
                        // A 200 response with no body is reported as 131089 with a fixed message
                        // and null data.
                        if (httpResData.getResBody() == null) {
                            com.linecorp.game.commons.extra.Log.e(TAG, "HTTP_OK, but received httpResData.getResBody is :" + httpResData.getResBody());
                            presentCoreListener.onSendPresentListener(131089L, "Received an empty response ResBody(is null).",
                                    null, txid);
                        } else {
                            // The body is parsed into ResSendPresent, whose statusCode,
                            // statusMessage, data and txid drive the rest of this branch.
                            ResSendPresent resSendPresent = gson.fromJson(httpResData.getResBody(), ResSendPresent.class);

                            // The txid comparison only logs; a mismatch does not change what is
                            // reported to the listener.
                            if (txid != null) {
                                if (txid.equals(resSendPresent.getTxid())) {
                                    com.linecorp.game.commons.extra.Log.d(TAG, "txid is same. txid:" + txid);
                                } else {
                                    com.linecorp.game.commons.extra.Log.d(TAG, "txid is NOT same. txid:" + txid + ", resTxid:" + resSendPresent.getTxid());
                                }
                            } else {
                                com.linecorp.game.commons.extra.Log.d(TAG, "txid is null. txid:" + txid);
                            }

                            // Any statusCode of 0 counts as success here, and the data is
                            // forwarded as-is even if it is null. A nonzero server statusCode is
                            // forwarded with the server's message and data.
                            if (resSendPresent.getStatusCode() == 0L) {
                                com.linecorp.game.commons.extra.Log.d(TAG, "sendPresent is successed. txid:" + txid);
                                // The success callback runs while holding sInstanceLock, so on
                                // other threads createInstance and getInstance wait until the
                                // listener returns.
                                synchronized (sInstanceLock) {
                                    presentCoreListener.onSendPresentListener(resSendPresent.getStatusCode(), resSendPresent.getStatusMessage(), resSendPresent.getData(), txid);
                                }
                            } else {
                                com.linecorp.game.commons.extra.Log.d(TAG, "sendPresent server error. resSendPresent.getStatusCode():" + resSendPresent.getStatusCode());
                                presentCoreListener.onSendPresentListener(resSendPresent.getStatusCode(), resSendPresent.getStatusMessage(), resSendPresent.getData(), txid);
                            }
                        }
                    } else {
                        com.linecorp.game.commons.extra.Log.d(TAG, "HTTP_OK, but received httpResData:" + httpResData);
                        presentCoreListener.onSendPresentListener(131089L, "Received an empty response data.", null, txid);
                    }

                } else {

                    // For a non-200 response with data, the message is the response body, followed
                    // by a newline and the exception text when there is an exception. For example,
                    // code 500, body "err" and an IOException e give (500, "err\n" + e.toString(),
                    // null, txid).
                    if (httpResData != null) {
                        com.linecorp.game.commons.extra.Log.d(TAG, "HTTP_NOT_OK, received httpResData.body:" + httpResData.getResBody());
                        String retMessage = httpResData.getResBody();
                        if (e != null) {
                            com.linecorp.game.commons.extra.Log.d(TAG, "HTTP_NOT_OK, received e:" + e.toString());
                            retMessage += "\n" + e.toString();
                        }

                        presentCoreListener.onSendPresentListener(Code, retMessage, null, txid);
                    } else {
                        // For a non-200 response with no data, the message is the exception text,
                        // or "" when there is no exception either.
                        if (e != null) {
                            presentCoreListener.onSendPresentListener(Code, e.toString(), null, txid);

                        } else {
                            presentCoreListener.onSendPresentListener(Code, "", null, txid);
                        }
                    }
                }
            }
        });

        com.linecorp.game.commons.extra.Log.d(TAG, "is finished.");
    }


    /**
     * To get the number of currently received present, you can call <code>getPendingCount</code>.
     * @param txid - a unique transaction ID
     * @param gameToken - the user's game token
     */
    public void getPendingCount(final String txid, String gameToken) {

        com.linecorp.game.commons.extra.Log.d(TAG, "is called.");

        // Same guard as sendPresent: without a listener, nothing is validated, sent or reported.
        if (presentCoreListener == null) {
            com.linecorp.game.commons.extra.Log.d(TAG, "You should register Listener!");
            return;
        }

        // Only txid and gameToken are required; a failure is reported as 131088 "Invalid
        // parameter." with null data. This listener method takes no txid argument.
        if (txid == null || txid.length() <= 0 ||
                gameToken == null || gameToken.length() <= 0) {

            com.linecorp.game.commons.extra.Log.d(TAG, "You should check your input parameter! " +
                    "txid:" + txid + ", gameToken:" + (gameToken == null ? "null" : "****"));
            presentCoreListener.onGetPendingCountListener(131088L, "Invalid parameter.", null);
            return;
        }

        boolean isHttps = false;
        HttpReqParams httpReqParams = new HttpReqParams();
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("X-LGServer-RequestID", txid);
        headers.put("X-LGServer-AppId", appId);
        headers.put("X-LGApp-GameToken", gameToken);
        headers.put("X-LGServer-CountryCode", countryCode);
        headers.put("X-LGServer-AcceptLanguage", acceptLanguage);
        headers.put("Content-Type", "application/json");

        httpReqParams.setHeaders(headers);

        // This request has no body and no query parameters; everything it needs is in the headers.
        serverCommunicator.getPendingCount(isHttps, txid, httpReqParams, new ServerCommunicator.Listener() {
            @Override
            public void onResultServer(String txid, HttpResData httpResData, int Code, Exception e) {

                com.linecorp.game.commons.extra.Log.d(TAG, "txid:" + txid + ", code:" + Code + ", e:" + e);

                if (200 == Code) {
                    if (httpResData != null) {
                        com.linecorp.game.commons.extra.Log.d(TAG, "received body:" + httpResData.getResBody());
                        // A null body under HTTP 200 becomes 131089 with a fixed message, the same
                        // as the other request methods.
                        if (httpResData.getResBody() == null) {
                            com.linecorp.game.commons.extra.Log.e(TAG, "HTTP_OK, but received httpResData.getResBody is :" + httpResData.getResBody());
                            presentCoreListener.onGetPendingCountListener(131089L, "Received an empty response ResBody(is null).", null);
                        } else {
                            // The body is parsed into ResPendingCount; its data is what the
                            // listener receives on success.
                            ResPendingCount resPendingCount = gson.fromJson(httpResData.getResBody(), ResPendingCount.class);

                            if (txid != null) {
                                if (txid.equals(resPendingCount.getTxid())) {
                                    com.linecorp.game.commons.extra.Log.d(TAG, "txid is same. txid:" + txid);
                                } else {
                                    com.linecorp.game.commons.extra.Log.d(TAG, "txid is NOT same. txid:" + txid + ", resTxid:" + resPendingCount.getTxid());
                                }
                            } else {
                                com.linecorp.game.commons.extra.Log.d(TAG, "txid is null. txid:" + txid);
                            }

                            // Success here requires both statusCode 0 and non-null data, unlike
                            // sendPresent. Status 0 with null data becomes 131089 "Received an
                            // empty present data.", and a nonzero status is forwarded with the
                            // server's message and data.
                            if (resPendingCount.getStatusCode() == 0L && resPendingCount.getData() != null) {
                                com.linecorp.game.commons.extra.Log.d(TAG, "sendPresent is successed. txid:" + txid);
                                // As in sendPresent, only the successful callback runs under
                                // sInstanceLock.
                                synchronized (sInstanceLock) {
                                    presentCoreListener.onGetPendingCountListener(resPendingCount.getStatusCode(), resPendingCount.getStatusMessage(), resPendingCount.getData());
                                }
                            } else if (resPendingCount.getStatusCode() == 0L && resPendingCount.getData() == null) {
                                com.linecorp.game.commons.extra.Log.d(TAG, "resGetSortedScoresWithId data is null. txid:" + txid);
                                presentCoreListener.onGetPendingCountListener(131089L, "Received an empty present data.", null);

                            } else {
                                com.linecorp.game.commons.extra.Log.d(TAG, "sendPresent server error. resSendPresent.getStatusCode():" + resPendingCount.getStatusCode());
                                presentCoreListener.onGetPendingCountListener(resPendingCount.getStatusCode(), resPendingCount.getStatusMessage(), resPendingCount.getData());
                            }
                        }
                    } else {
                        com.linecorp.game.commons.extra.Log.d(TAG, "HTTP_OK, but received httpResData:" + httpResData);
                        presentCoreListener.onGetPendingCountListener(131089L, "Received an empty response data.", null);
                    }

                } else {

                    // Non-200 handling matches sendPresent: the body plus the exception text when
                    // there is one, or only the exception text, or "".
                    if (httpResData != null) {
                        com.linecorp.game.commons.extra.Log.d(TAG, "HTTP_NOT_OK, received httpResData.body:" + httpResData.getResBody());
                        String retMessage = httpResData.getResBody();
                        if (e != null) {
                            com.linecorp.game.commons.extra.Log.d(TAG, "HTTP_NOT_OK, received e:" + e.toString());
                            retMessage += "\n" + e.toString();
                        }

                        presentCoreListener.onGetPendingCountListener(Code, retMessage, null);
                    } else {
                        if (e != null) {
                            presentCoreListener.onGetPendingCountListener(Code, e.toString(), null);

                        } else {
                            presentCoreListener.onGetPendingCountListener(Code, "", null);
                        }
                    }
                }
            }
        });

        com.linecorp.game.commons.extra.Log.d(TAG, "is finished.");
    }

    /**
     * To get the metadata of present, you can call <code>getPresentMetadata</code>.
     * @param txid - a unique transaction ID
     * @param gameToken - the user's game token
     * @param presentId - the ID of the present
     */
    public void getPresentMetadata(final String txid, String gameToken, String presentId) {
        com.linecorp.game.commons.extra.Log.d(TAG, "is called.");

        // Without a listener the metadata request is dropped with no callback.
        if (presentCoreListener == null) {
            com.linecorp.game.commons.extra.Log.d(TAG, "You should register Listener!");
            return;
        }

        // presentId is required as well as txid and gameToken. The log line below omits presentId,
        // so only txid and the masked token show up when this check fails.
        if (txid == null || txid.length() <= 0 ||
                gameToken == null || gameToken.length() <= 0 ||
                presentId == null || presentId.length() <= 0) {

            com.linecorp.game.commons.extra.Log.d(TAG, "You should check your input parameter! " +
                    "txid:" + txid + ", gameToken:" + (gameToken == null ? "null" : "****"));
            presentCoreListener.onGetPresentMetaData(131088L, "Invalid parameter.", null);
            return;
        }

        boolean isHttps = false;
        HttpReqParams httpReqParams = new HttpReqParams();
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("X-LGServer-RequestID", txid);
        headers.put("X-LGServer-AppId", appId);
        headers.put("X-LGApp-GameToken", gameToken);
        headers.put("X-LGServer-CountryCode", countryCode);
        headers.put("X-LGServer-AcceptLanguage", acceptLanguage);
        headers.put("Content-Type", "application/json");

        httpReqParams.setHeaders(headers);

        // presentId is passed to the transport as its own argument instead of in the headers or a
        // body, and the transport decides where it goes in the request.
        serverCommunicator.getPresentMetaData(isHttps, txid, presentId, httpReqParams, new ServerCommunicator.Listener() {
            @Override
            public void onResultServer(String txid, HttpResData httpResData, int Code, Exception e) {
                com.linecorp.game.commons.extra.Log.d(TAG, "txid:" + txid + ", code:" + Code + ", e:" + e);

                if (200 == Code) {
                    if (httpResData != null) {
                        com.linecorp.game.commons.extra.Log.d(TAG, "received body:" + httpResData.getResBody());
                        if (httpResData.getResBody() == null) {
                            com.linecorp.game.commons.extra.Log.e(TAG, "HTTP_OK, but received httpResData.getResBody is :" + httpResData.getResBody());
                            presentCoreListener.onGetPresentMetaData(131089L, "Received an empty response ResBody(is null).", null);
                        } else {
                            // Parsing with the raw class gives Gson no type argument, so the
                            // Map<String, String> in this variable's type is an unchecked
                            // assignment and is not checked against the JSON.
                            ResPresentMetaData<Map<String, String>> resPresentMetaData = gson.fromJson(httpResData.getResBody(), ResPresentMetaData.class);

                            if (txid != null) {
                                if (txid.equals(resPresentMetaData.getTxid())) {
                                    com.linecorp.game.commons.extra.Log.d(TAG, "txid is same. txid:" + txid);
                                } else {
                                    com.linecorp.game.commons.extra.Log.d(TAG, "txid is NOT same. txid:" + txid + ", resTxid:" + resPresentMetaData.getTxid());
                                }
                            } else {
                                com.linecorp.game.commons.extra.Log.d(TAG, "txid is null. txid:" + txid);
                            }

                            // As in getPendingCount, success needs statusCode 0 and non-null data;
                            // status 0 with null data is turned into 131089.
                            if (resPresentMetaData.getStatusCode() == 0L && resPresentMetaData.getData() != null) {
                                com.linecorp.game.commons.extra.Log.d(TAG, "sendPresent is successed. txid:" + txid);
                                // The success callback is made while holding sInstanceLock.
                                synchronized (sInstanceLock) {
                                    presentCoreListener.onGetPresentMetaData(resPresentMetaData.getStatusCode(), resPresentMetaData.getStatusMessage(), resPresentMetaData.getData());
                                }
                            } else if (resPresentMetaData.getStatusCode() == 0L && resPresentMetaData.getData() == null) {
                                com.linecorp.game.commons.extra.Log.d(TAG, "resGetSortedScoresWithId data is null. txid:" + txid);
                                presentCoreListener.onGetPresentMetaData(131089L, "Received an empty present data.", null);

                            } else {
                                com.linecorp.game.commons.extra.Log.d(TAG, "sendPresent server error. resSendPresent.getStatusCode():" + resPresentMetaData.getStatusCode());
                                presentCoreListener.onGetPresentMetaData(resPresentMetaData.getStatusCode(), resPresentMetaData.getStatusMessage(), resPresentMetaData.getData());
                            }
                        }
                    } else {
                        com.linecorp.game.commons.extra.Log.d(TAG, "HTTP_OK, but received httpResData:" + httpResData);
                        presentCoreListener.onGetPresentMetaData(131089L, "Received an empty response data.", null);
                    }

                } else {

                    // A non-200 code is forwarded as the status code, with the body and exception
                    // text combined into the message as in the other methods.
                    if (httpResData != null) {
                        com.linecorp.game.commons.extra.Log.d(TAG, "HTTP_NOT_OK, received httpResData.body:" + httpResData.getResBody());
                        String retMessage = httpResData.getResBody();
                        if (e != null) {
                            com.linecorp.game.commons.extra.Log.d(TAG, "HTTP_NOT_OK, received e:" + e.toString());
                            retMessage += "\n" + e.toString();
                        }

                        presentCoreListener.onGetPresentMetaData(Code, retMessage, null);
                    } else {
                        if (e != null) {
                            presentCoreListener.onGetPresentMetaData(Code, e.toString(), null);

                        } else {
                            presentCoreListener.onGetPresentMetaData(Code, "", null);
                        }
                    }
                }
            }
        });

        com.linecorp.game.commons.extra.Log.d(TAG, "is finished.");
    }


    /**
     * To get the metadata of pending presents, you can call <code>getPendingList</code>.
     * This API is similar with <code>getPendingCount</code>, and difference between two API
     * is <code>getPendingCount</code> just return the count of pending presents,
     * but <code>getPendingList</code> return the pending list.
     * You can specify the start index and count, then <code>getPendingList</code> API return the
     * pending list which you specified.
     * If startIdx is negative or count is not positive, the whole pending list is requested.
     * @param txid - a unique transaction ID
     * @param gameToken - the user's game token
     * @param startIdx - start index (optional)
     * @param count - result count (optional)
     */
    public void getPendingList(final String txid, String gameToken, int startIdx, int count) {
        com.linecorp.game.commons.extra.Log.d(TAG, "is called.");

        // Without a listener the list request is dropped with no callback.
        if (presentCoreListener == null) {
            com.linecorp.game.commons.extra.Log.d(TAG, "You should register Listener!");
            return;
        }

        // Only txid and gameToken are validated; startIdx and count never cause a rejection and
        // only decide the query below.
        if (txid == null || txid.length() <= 0 ||
                gameToken == null || gameToken.length() <= 0) {

            com.linecorp.game.commons.extra.Log.d(TAG, "You should check your input parameter! " +
                    "txid:" + txid + ", gameToken:" + (gameToken == null ? "null" : "****") + "startIdx:" + startIdx + ", count:" + count);
            presentCoreListener.onGetPendingList(131088L, "Invalid parameter.", null);
            return;
        }

        boolean isHttps = false;
        HttpReqParams httpReqParams = new HttpReqParams();
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("X-LGServer-RequestID", txid);
        headers.put("X-LGServer-AppId", appId);
        headers.put("X-LGApp-GameToken", gameToken);
        headers.put("X-LGServer-CountryCode", countryCode);
        headers.put("X-LGServer-AcceptLanguage", acceptLanguage);
        headers.put("Content-Type", "application/json");

        httpReqParams.setHeaders(headers);

        // A negative startIdx or a non-positive count means no query parameters, so the whole
        // pending list is requested. For example, (5, 0) fetches everything, while (0, 20) sends
        // start="0" and count="20".
        if (startIdx < 0 || count <= 0) {
            com.linecorp.game.commons.extra.Log.d(TAG, "get All PendingList! startIdx:" + startIdx + ", count:" + count);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("start", Integer.toString(startIdx));
            params.put("count", Integer.toString(count));
            // Both values are sent as decimal strings; how they are encoded into the request is up
            // to the transport.
            httpReqParams.setParams(params);
        }

        // The headers and optional paging parameters go to the transport, and the callback below
        // reports the outcome.
        serverCommunicator.getPendingList(isHttps, txid, httpReqParams, new ServerCommunicator.Listener() {
            @Override
            public void onResultServer(String txid, HttpResData httpResData, int Code, Exception e) {
                com.linecorp.game.commons.extra.Log.d(TAG, "txid:" + txid + ", code:" + Code + ", e:" + e);

                if (200 == Code) {
                    if (httpResData != null) {
                        com.linecorp.game.commons.extra.Log.d(TAG, "received body:" + httpResData.getResBody());
                        if (httpResData.getResBody() == null) {
                            com.linecorp.game.commons.extra.Log.e(TAG, "HTTP_OK, but received httpResData.getResBody is :" + httpResData.getResBody());
                            presentCoreListener.onGetPendingList(131089L, "Received an empty response ResBody(is null).", null);
                        } else {
                            // The body is parsed into ResPendingList, and its data is the list
                            // handed to the listener on success.
                            ResPendingList resPendingList = gson.fromJson(httpResData.getResBody(), ResPendingList.class);

                            if (txid != null) {
                                if (txid.equals(resPendingList.getTxid())) {
                                    com.linecorp.game.commons.extra.Log.d(TAG, "txid is same. txid:" + txid);
                                } else {
                                    com.linecorp.game.commons.extra.Log.d(TAG, "txid is NOT same. txid:" + txid + ", resTxid:" + resPendingList.getTxid());
                                }
                            } else {
                                com.linecorp.game.commons.extra.Log.d(TAG, "txid is null. txid:" + txid);
                            }

                            // Success needs statusCode 0 and non-null data; status 0 with null
                            // data is reported as 131089 "Received an empty present data.".
                            if (resPendingList.getStatusCode() == 0L && resPendingList.getData() != null) {
                                com.linecorp.game.commons.extra.Log.d(TAG, "sendPresent is successed. txid:" + txid);
                                synchronized (sInstanceLock) {
                                    presentCoreListener.onGetPendingList(resPendingList.getStatusCode(), resPendingList.getStatusMessage(), resPendingList.getData());
                                }
                            } else if (resPendingList.getStatusCode() == 0L && resPendingList.getData() == null) {
                                com.linecorp.game.commons.extra.Log.d(TAG, "resGetSortedScoresWithId data is null. txid:" + txid);
                                presentCoreListener.onGetPendingList(131089L, "Received an empty present data.", null);

                            } else {
                                com.linecorp.game.commons.extra.Log.d(TAG, "sendPresent server error. resSendPresent.getStatusCode():" + resPendingList.getStatusCode());
                                presentCoreListener.onGetPendingList(resPendingList.getStatusCode(), resPendingList.getStatusMessage(), resPendingList.getData());
                            }
                        }
                    } else {
                        com.linecorp.game.commons.extra.Log.d(TAG, "HTTP_OK, but received httpResData:" + httpResData);
                        presentCoreListener.onGetPendingList(131089L, "Received an empty response data.", null);
                    }

                } else {

                    // Error reporting for non-200 codes is the same as in the other request
                    // methods.
                    if (httpResData != null) {
                        com.linecorp.game.commons.extra.Log.d(TAG, "HTTP_NOT_OK, received httpResData.body:" + httpResData.getResBody());
                        String retMessage = httpResData.getResBody();
                        if (e != null) {
                            com.linecorp.game.commons.extra.Log.d(TAG, "HTTP_NOT_OK, received e:" + e.toString());
                            retMessage += "\n" + e.toString();
                        }

                        presentCoreListener.onGetPendingList(Code, retMessage, null);
                    } else {
                        if (e != null) {
                            presentCoreListener.onGetPendingList(Code, e.toString(), null);

                        } else {
                            presentCoreListener.onGetPendingList(Code, "", null);
                        }
                    }
                }
            }
        });
        // Logged once serverCommunicator.getPendingList returns; whether the listener has already
        // fired depends on the transport.
        com.linecorp.game.commons.extra.Log.d(TAG, "is finished.");
    }

    /**
     * After receive present, you have to accept it to actual receive it.
     * @param txid - a unique transaction ID
     * @param gameToken - the user's game token
     * @param receivedPresentId - the ID of the received present
     */
    public void acceptPresent(final String txid, String gameToken, String receivedPresentId) {

        com.linecorp.game.commons.extra.Log.d(TAG, "is called.");

        // Without a listener the accept request is dropped with no callback.
        if (presentCoreListener == null) {
            com.linecorp.game.commons.extra.Log.d(TAG, "You should register Listener!");
            return;
        }

        // receivedPresentId is required along with txid and gameToken; the failure callback
        // includes the caller's txid, as in sendPresent.
        if (txid == null || txid.length() <= 0 ||
                gameToken == null || gameToken.length() <= 0 ||
                receivedPresentId == null || receivedPresentId.length() <= 0) {

            com.linecorp.game.commons.extra.Log.d(TAG, "You should check your input parameter! " +
                    "txid:" + txid + ", gameToken:" + (gameToken == null ? "null" : "****") + "receivedPresentId:" + receivedPresentId);
            presentCoreListener.onAcceptPresentListener(131088L, "Invalid parameter.", null, txid);
            return;
        }

        boolean isHttps = false;
        HttpReqParams httpReqParams = new HttpReqParams();
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("X-LGServer-RequestID", txid);
        headers.put("X-LGServer-AppId", appId);
        headers.put("X-LGApp-GameToken", gameToken);
        headers.put("X-LGServer-CountryCode", countryCode);
        headers.put("X-LGServer-AcceptLanguage", acceptLanguage);
        headers.put("Content-Type", "application/json");

        httpReqParams.setHeaders(headers);
        // The JSON body carries only the received present's id; identity and token travel in the
        // headers.
        ReqAcceptPresent reqAcceptPresent = new ReqAcceptPresent();
        reqAcceptPresent.setId(receivedPresentId);

        httpReqParams.setEntity(gson.toJson(reqAcceptPresent));
        com.linecorp.game.commons.extra.Log.d(TAG, "Entity:" + httpReqParams.getEntity());

        // The callback below is the only way the accept result reaches the caller.
        serverCommunicator.acceptPresent(isHttps, txid, httpReqParams, new ServerCommunicator.Listener() {
            @Override
            public void onResultServer(String txid, HttpResData httpResData, int Code, Exception e) {
                com.linecorp.game.commons.extra.Log.d(TAG, "txid:" + txid + ", code:" + Code + ", e:" + e);

                if (200 == Code) {
                    if (httpResData != null) {
                        com.linecorp.game.commons.extra.Log.d(TAG, "received body:" + httpResData.getResBody());
                        if (httpResData.getResBody() == null) {
                            com.linecorp.game.commons.extra.Log.e(TAG, "HTTP_OK, but received httpResData.getResBody is :" + httpResData.getResBody());
                            presentCoreListener.onAcceptPresentListener(131089L, "Received an empty response ResBody(is null).",
                                    null, txid);
                        } else {
                            // The body is parsed into ResAcceptPresent for the status check below.
                            ResAcceptPresent resAcceptPresent = gson.fromJson(httpResData.getResBody(), ResAcceptPresent.class);

                            if (txid != null) {
                                if (txid.equals(resAcceptPresent.getTxid())) {
                                    com.linecorp.game.commons.extra.Log.d(TAG, "txid is same. txid:" + txid);
                                } else {
                                    com.linecorp.game.commons.extra.Log.d(TAG, "txid is NOT same. txid:" + txid + ", resTxid:" + resAcceptPresent.getTxid());
                                }
                            } else {
                                com.linecorp.game.commons.extra.Log.d(TAG, "txid is null. txid:" + txid);
                            }

                            // Unlike sendPresent, a successful accept also needs non-null data;
                            // status 0 with null data is reported as 131089 with the txid.
                            if (resAcceptPresent.getStatusCode() == 0L && resAcceptPresent.getData() != null) {
                                com.linecorp.game.commons.extra.Log.d(TAG, "sendPresent is successed. txid:" + txid);
                                // Only this success branch holds sInstanceLock while calling the
                                // listener.
                                synchronized (sInstanceLock) {
                                    presentCoreListener.onAcceptPresentListener(resAcceptPresent.getStatusCode(), resAcceptPresent.getStatusMessage(), resAcceptPresent.getData(), txid);
                                }
                            } else if (resAcceptPresent.getStatusCode() == 0L && resAcceptPresent.getData() == null) {
                                com.linecorp.game.commons.extra.Log.d(TAG, "resGetSortedScoresWithId data is null. txid:" + txid);
                                presentCoreListener.onAcceptPresentListener(131089L, "Received an empty present data.", null, txid);

                            } else {
                                com.linecorp.game.commons.extra.Log.d(TAG, "sendPresent server error. resSendPresent.getStatusCode():" + resAcceptPresent.getStatusCode());
                                presentCoreListener.onAcceptPresentListener(resAcceptPresent.getStatusCode(), resAcceptPresent.getStatusMessage(), resAcceptPresent.getData(), txid);
                            }
                        }
                    } else {
                        com.linecorp.game.commons.extra.Log.d(TAG, "HTTP_OK, but received httpResData:" + httpResData);
                        presentCoreListener.onAcceptPresentListener(131089L, "Received an empty response data.", null, txid);
                    }

                } else {

                    // For a non-200 code the listener gets that code, a message made from the body
                    // and exception text, null data and the txid.
                    if (httpResData != null) {
                        com.linecorp.game.commons.extra.Log.d(TAG, "HTTP_NOT_OK, received httpResData.body:" + httpResData.getResBody());
                        String retMessage = httpResData.getResBody();
                        if (e != null) {
                            com.linecorp.game.commons.extra.Log.d(TAG, "HTTP_NOT_OK, received e:" + e.toString());
                            retMessage += "\n" + e.toString();
                        }

                        presentCoreListener.onAcceptPresentListener(Code, retMessage, null, txid);
                    } else {
                        if (e != null) {
                            presentCoreListener.onAcceptPresentListener(Code, e.toString(), null, txid);

                        } else {
                            presentCoreListener.onAcceptPresentListener(Code, "", null, txid);
                        }
                    }
                }
            }
        });
        // Logged once serverCommunicator.acceptPresent returns; whether the listener has been
        // called by then depends on the transport.
        com.linecorp.game.commons.extra.Log.d(TAG, "is finished.");
    }

}
