/*
 * Holds fixed picture locations: a folder named by IMAGE_PATH at the external storage root, a
 * takePicture folder inside it, and a temp file name field that starts empty and can be set by any
 * code.
 */
package com.velnovia.BuddhaFriend.util;

import android.os.Environment;

import java.io.File;

public class GegPicUtil {
   public static  final String IMAGE_PATH = "BuddhaFriend";
    public static String localTempImageFileName = "";
    public static final File FILE_SDCARD = Environment.getExternalStorageDirectory();
    public static final File FILE_LOCAL = new File(FILE_SDCARD, IMAGE_PATH);
    public static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL,
            "takePicture");
}
