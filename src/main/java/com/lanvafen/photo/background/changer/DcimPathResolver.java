/*
 * Resolves a file name to that name inside the lowercase "dcim" folder at the external storage
 * root.
 */
package com.lanvafen.photo.background.changer;

import android.os.Environment;

import java.io.File;

public final class DcimPathResolver extends BasePathResolver {
    @Override
    public File resolve(String file) {
        return new File(Environment.getExternalStorageDirectory() + "/dcim/" + file);
    }
}
