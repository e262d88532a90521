package com.linecorp.common.android.scc.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where SCC keeps its files: the app's own files dir, and a folder on shared external storage
 * that outlives the app.
 */
public class SCCStorage {
    private static final String TERMINAL_DIR = "linegame";

    public static File getAppLocalPath(Context context) {
        return context.getFilesDir();
    }

    public static File getTerminalLocalPath() {
        return new File(Environment.getExternalStorageDirectory(), TERMINAL_DIR);
    }
}
