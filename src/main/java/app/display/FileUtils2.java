/*
 * Static helpers for files the app reads or writes. They decode bitmaps and text from the APK
 * assets, build paths for new photos under external storage, and read an integer version from a
 * JSON file. Each method stands alone and keeps no state. Read failures are printed and turned
 * into a null, empty or partial result instead of being thrown.
 */
package app.display;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import androidx.annotation.Nullable;

import com.evrovan.translator.app.SogouApplication;
import com.evrovan.tts.R;

import app.dict.offline.bean.IntHolder;
import com.taltevel.common.util.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FileUtils2 {
    /**
     * Returns null for a null context, a missing asset or any exception while decoding; the
     * try-with-resources closes the asset stream even when decoding fails.
     */
    @Nullable
    public static Bitmap loadAssetBitmap(Context context, String fileName) {
        if (context == null) {
            return null;
        }
        Bitmap image = null;
        try {
            AssetManager am = context.getAssets();
            try (InputStream is = am.open(fileName)) {
                image = BitmapFactory.decodeStream(is);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return image;
    }

    public static String getExternalAppDir(Context context) {
        // Joins the external storage root with the app_name string resource, with the platform
        // separator between them.
        return Environment.getExternalStorageDirectory() + File.separator + context.getString(R.string.app_name);
    }

    //使用 SDCard/[appName]/拍照翻译 或 应用外部存储的 DCIM 目录
    public static String createPhotoPath(Context context, boolean useOutsideOfficialDirectory) {
        File f;
        if (useOutsideOfficialDirectory) {
            f = getPhotoDir(context);
        } else {
            f = context.getExternalFilesDir(Environment.DIRECTORY_DCIM);
        }
        // getExternalFilesDir can return null when shared storage is unavailable, so an empty
        // string signals that no path could be built.
        if (f == null) {
            return "";
        }
        if (!f.exists()) {
            // Creates the folder and any missing parents, so a later write to the returned path
            // has a folder to go into.
            f.mkdirs();
        }
        // The name is the current time in milliseconds, followed directly by what
        // SystemUtils.getImei returns for the application-wide context, then ".jpeg". The context
        // argument only picks the folder.
        return f.getPath() + File.separator + System.currentTimeMillis() + SystemUtils.getImei(SogouApplication.Companion.getContext()) + ".jpeg";
    }

    public static File getPhotoDir(Context context) {
        return new File(getExternalAppDir(context), "拍照翻译");
    }

    /**
     * Returns null when the file is missing, cannot be read or is not a JSON object. Lines are
     * joined with no separator, so a value split across lines still parses. Example: a file
     * holding {"version": 3} gives a holder with value 3; an object without that key gives 0,
     * because optInt falls back to 0.
     */
    public static IntHolder readVersionInfo(String filePath) {
        if (!FileUtils.isExistingFile(filePath)) {
            return null;
        }
        String result = "";
        try {
            // Uses the platform default charset, unlike the two asset readers below, which force
            // UTF-8.
            InputStreamReader inputReader = new InputStreamReader(new FileInputStream(filePath));
            BufferedReader bufReader = new BufferedReader(inputReader);
            StringBuilder sb = new StringBuilder();
            String line = "";
            while ((line = bufReader.readLine()) != null) {
                sb.append(line);
            }
            inputReader.close();
            bufReader.close();
            result = sb.toString();
            try {
                JSONObject jsonObject = new JSONObject(result);
                IntHolder version = new IntHolder();
                version.setValue(jsonObject.optInt("version"));
                return version;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Appends "\n" after every line, so a non-empty result always ends with a newline and \r\n
     * endings become \n. For example, "a\r\nb" becomes "a\nb\n". Returns null on failure and an
     * empty string for an empty asset.
     */
    public static String readAssetText(Context context, String filePath) {
        String result = "";
        try {
            InputStreamReader inputReader = new InputStreamReader(context.getAssets().open(filePath), "UTF-8");
            BufferedReader bufReader = new BufferedReader(inputReader);
            StringBuilder sb = new StringBuilder();
            String line = "";
            while ((line = bufReader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
            inputReader.close();
            bufReader.close();
            result = sb.toString();
            return result;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Each element is one line without its terminator. On a failure the lines read so far are
     * returned, so an unreadable asset gives an empty list rather than null.
     */
    public static List<String> readAssetLines(Context context, String filePath) {
        List<String> result = new ArrayList<String>();
        try {
            InputStreamReader inputReader = new InputStreamReader(context.getAssets().open(filePath), "UTF-8");
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            while ((line = bufReader.readLine()) != null) {
                result.add(line);
            }
            inputReader.close();
            bufReader.close();
            return result;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
