/*
 * Keeps one identifier string per process. init returns the cached static value if there is one.
 * Otherwise it reads an encrypted copy from the app-local file and then from the terminal-wide
 * file, and failing both it creates a random id and writes encrypted copies to both places. When a
 * stored copy only decrypts with the legacy key, it is rewritten with the current seed. get only
 * reports the cached value, so init must run first.
 */
package com.linecorp.common.android.scc.impl;

import android.content.Context;

import com.linecorp.common.android.scc.util.Log;
import com.linecorp.common.android.scc.util.SCCStorage;
import com.linecorp.game.commons.extra.AES128;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class SCCUUIDManager {
    private static final String TAG = SCCUUIDManager.class.getName();
    private static final int ENCRYPTION_SEED = 75017631;
    private static final String FNAME_UUID = "SCC_UUID";

    /**
     * Static, so shared by every instance; null until init has loaded or created an id, and never
     * reset afterwards.
     */
    private static String uuid = null;

    /**
     * Synchronized on the instance, while the field is static. Order is cache, then stored copies,
     * then a new id, so an existing id always wins over generating one.
     */
    public synchronized String init(Context context) {
        Log.d(TAG, "init check uuid:" + uuid);
        if (uuid != null) {
            return uuid;
        }

        uuid = loadStored(context);
        if (uuid != null) {
            return uuid;
        }

        uuid = makeAndSave(context);
        return uuid;
    }

    /**
     * Not synchronized and performs no loading; returns null if init has not yet run.
     */
    public String get() {
        return uuid;
    }

    /**
     * When called from init, uuid is still null, so result is a fresh random UUID with its hyphens
     * removed (36 characters become 32).
     */
    private String makeAndSave(Context context) {
        String result = uuid;
        if (null == result) {
            // UUID.randomUUID() is called only when a UUID has not been assigned since the application started.
            result = UUID.randomUUID().toString().replaceAll("-", "");
        }
        Log.d(TAG, "check result:" + result);

        // scc uuid save to app/files.
        File appLocalFile = new File(SCCStorage.getAppLocalPath(context), FNAME_UUID);
        try {
            // Written when it is missing, or over an existing copy when no stored id was read.
            if (!appLocalFile.exists() || uuid == null) {
                Log.d(TAG, "check path:" + appLocalFile.getPath() + ". name:" + appLocalFile.getName());
                if (result.length() > 0) {
                    writeInstallationFile(appLocalFile, AES128.encrypt(context, ENCRYPTION_SEED, result));
                } else {
                    Log.e(TAG, "error make uuid:" + result);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "uuid Error occurd on save to AppLocal.", e);
        }

        // scc uuid save to external.
        File terminalFile = new File(SCCStorage.getTerminalLocalPath(), FNAME_UUID);
        terminalFile.getParentFile().mkdir();
        try {
            if (!terminalFile.exists()) {
                Log.d(TAG, "check path/name:" + appLocalFile.getPath() + "/" + appLocalFile.getName());
                if (result.length() > 0) {
                    writeInstallationFile(terminalFile, AES128.encrypt(context, ENCRYPTION_SEED, result));
                } else {
                    Log.e(TAG, "error make uuid:" + result);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "uuid Error occurd on save to External (linegame).", e);
        }

        // Returned even if both writes failed, in which case the id lasts only as long as the
        // process.
        return result;
    }

    /**
     * Returns the first non-empty decrypted id, checking the app-local file before the terminal
     * file; null tells init to create one.
     */
    private String loadStored(Context context) {
        File path = new File(SCCStorage.getAppLocalPath(context), FNAME_UUID);
        String decUUID;

        if (path.exists()) {
            Log.d(TAG, "check path/name:" + path.getPath() + "/" + path.getName());

            String retStr = "";
            try {
                retStr = readInstallationFile(path);
            } catch (Exception e) {
                Log.e(TAG, "can not read uuid from appLocal file.", e);
            }
            Log.d(TAG, "stored uuid[encrypted]:" + retStr);
            // An empty read, from an empty file or a failed read, skips decryption and falls
            // through to the next location.
            if (retStr.length() > 0) {
                try {
                    decUUID = AES128.decrypt(context, ENCRYPTION_SEED, retStr);
                } catch (Exception e) {
                    decUUID = "";
                    Log.e(TAG, "cannot decrypt stored uuid[step:1].", e);
                    Log.d(TAG, "decUUID[before]:" + decUUID);

                    // decrypt with legacy seed.
                    try {
                        // Legacy decryption keyed by the file name constant; on success the same
                        // file is rewritten with the current seed, so later reads succeed on the
                        // first attempt.
                        decUUID = AES128.decrypt(FNAME_UUID, retStr);
                        if (decUUID.length() > 0) {
                            Log.d(TAG, "STORED appLocal uuid[encrypted]:" + retStr);
                            // re-save as new ecnryption-seed.
                            try {
                                String reencUUID = AES128.encrypt(context, ENCRYPTION_SEED, decUUID);
                                writeInstallationFile(path, reencUUID);
                            } catch (Exception e2) {
                                Log.d(TAG, "RE-STORE FAILED. SKIP! appLocal uuid[encrypted]:" + retStr);
                            }
                        }
                    } catch (Exception e2) {
                        Log.e(TAG, "cannot decrypt stored uuid[step:2].", e2);
                    }
                    Log.d(TAG, "decUUID[after]:" + decUUID);
                }
                Log.d(TAG, "stored uuid[decrypted]:" + decUUID);
                // An empty result after both decryption attempts falls through to the terminal
                // file.
                if (decUUID.length() > 0) {
                    return decUUID;
                }
            }

        }

        // Same steps as above, applied to the terminal-wide copy.
        path = new File(SCCStorage.getTerminalLocalPath(), FNAME_UUID);
        if (path.exists()) {
            Log.d(TAG, "check path/name:" + path.getPath() + "/" + path.getName());

            String retStr = "";
            try {
                retStr = readInstallationFile(path);
            } catch (Exception e) {
                Log.e(TAG, "can not read terminal local file(linegame).", e);
            }
            Log.d(TAG, "stored uuid[encrypted]:" + retStr);
            if (retStr.length() > 0) {
                try {
                    decUUID = AES128.decrypt(context, ENCRYPTION_SEED, retStr);
                } catch (Exception e) {
                    decUUID = "";
                    Log.e(TAG, "cannot decrypt stored uuid[step:1].", e);
                    Log.d(TAG, "decUUID[before]:" + decUUID);

                    // decrypt with legacy seed.
                    try {
                        decUUID = AES128.decrypt(FNAME_UUID, retStr);
                        if (decUUID.length() > 0) {
                            Log.d(TAG, "STORED terminal uuid[encrypted]:" + retStr);
                            // re-save as new ecnryption-seed.
                            try {
                                String reencUUID = AES128.encrypt(context, ENCRYPTION_SEED, decUUID);
                                writeInstallationFile(path, reencUUID);
                            } catch (Exception e2) {
                                Log.d(TAG, "RE-STORE FAILED. SKIP! terminal uuid[encrypted]:" + retStr);
                            }
                        }
                    } catch (Exception e2) {
                        Log.e(TAG, "cannot decrypt stored uuid[step:2].", e2);
                    }
                    Log.d(TAG, "decUUID[after]:" + decUUID);
                }
                Log.d(TAG, "stored uuid[decrypted]:" + decUUID);
                if (decUUID.length() > 0) {
                    return decUUID;
                }
            }

        }
        return null;
    }

    /**
     * readUTF reads a two-byte length prefix and then that many bytes, matching writeUTF below.
     */
    private static String readInstallationFile(File installation) throws IOException {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        try {
            return f.readUTF();
        } finally {
            f.close();
        }
    }

    private static void writeInstallationFile(File installation, String uuid) throws IOException {
        // Mode "rw" does not truncate, but readUTF stops at the written length, so leftover bytes
        // from a longer earlier value are not read back.
        RandomAccessFile f = new RandomAccessFile(installation, "rw");
        f.writeUTF(uuid);
        f.close();
    }
}
