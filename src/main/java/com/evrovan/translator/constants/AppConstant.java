/*
 * Groups shared constants in nested interfaces: string keys for an image path and its height and
 * width, integer codes naming where a translation came from, and a camera request code.
 */
package com.evrovan.translator.constants;

public class AppConstant {
    public interface KEY {
        public final static String IMG_PATH = "IMG_PATH";
        public final static String PIC_HEIGHT = "PIC_HEIGHT";
        public final static String PIC_WIDTH = "PIC_WIDTH";
    }

    public interface FROMTYPE {
        public static final int TEXTTANSLATOR = 1;
        public static final int DIALYWORD = 2;
        public static final int CAREMATANSLATOR =3;
        public static final int VOICETANSLATOR =4;
        public static final int COLLECTTRANSLATOR =5;

    }

    public interface REQUEST_CODE {
        public static final int CAMERA = 0;
    }
}
