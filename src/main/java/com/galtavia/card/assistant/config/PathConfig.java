/*
 * Holds the public pictures directory path, read once when the interface is initialized.
 */
package com.galtavia.card.assistant.config;

import android.os.Environment;

public interface PathConfig {

    String picturesPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();
}
