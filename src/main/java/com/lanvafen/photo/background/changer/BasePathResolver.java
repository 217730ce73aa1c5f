/*
 * Abstract mapping from a file name to a File; subclasses choose the location.
 */
package com.lanvafen.photo.background.changer;

import java.io.File;

abstract class BasePathResolver {
    public abstract File resolve(String fileName);

}
