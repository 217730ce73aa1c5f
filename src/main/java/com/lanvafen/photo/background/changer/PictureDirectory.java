/*
 * Maps a file name to a File inside the device's shared Pictures directory; the directory is not
 * created or checked here.
 */
package com.lanvafen.photo.background.changer;

import android.os.Environment;

import java.io.File;

public final class PictureDirectory extends BasePathResolver {
    /**
     * "a.jpg" becomes the public Pictures directory + "/a.jpg".
     */
    @Override
    public File resolve(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
    }
}
