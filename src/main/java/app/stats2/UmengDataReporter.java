/*
 * Sends named custom events to SogouMTA, mostly through one-line methods, plus two key-value
 * events. A static logEnabled switch is set by initLogType from the "logVersion" list in a JSON
 * config, checked against the app's version name. Among the report methods, only
 * reportServiceForeground consults that switch. parseMessages builds a map of up to three caller
 * stack frames above a matched frame.
 */
package app.stats2;

import com.evrovan.translator.app.SogouApplication;

import app.display.SystemUtils;
import com.evrovan.translator.app.stat.SogouMTA;
import app.util2.StackTraceUtils;
import ocr.translate.Logger2;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public final class UmengDataReporter {
   public static final String EVENT_ASSIS_CORRECT_START = "sogoutran_service_assis_correct_start_click";
   public static final String EVENT_ASSIS_IMAGE = "sogoutran_service_assis_image_click";
   public static final String EVENT_ASSIS_TEXT = "sogoutran_service_assis_text_click";
   public static final String EVENT_CAMERA_COMPARE = "sogoutran_service_camera_setence_compare_click";
   public static final String EVENT_CAMERA_ERASE = "sogoutran_service_camera_erase_click";
   public static final String EVENT_CAMERA_EXPORT = "sogoutran_service_camera_export_click";
   public static final String EVENT_CAMERA_SELECT_GALLERY = "sogoutran_service_camera_select_gallery_click";
   public static final String EVENT_CAMERA_TAKE_PIC = "sogoutran_service_camera_take_pic_click";
   public static final String EVENT_DOC_CHOOSE_FILE = "sogoutran_service_doc_choose_file_click";
   public static final String EVENT_DOC_CHOOSE_FILE_LOGGED_IN = "sogoutran_service_doc_choose_file_click_logined";
   public static final String EVENT_DOC_TRANS = "sogoutran_service_doc_trans_click";
   public static final String EVENT_RECYCLE_BITMAP = "sogoutran_service_recycler_bitmap_image";
   public static final String EVENT_SERVICE_FOREGROUND_DURATION = "sogoutran_service_start_forground_duration";
   public static final String EVENT_SET_RECYCLE_BITMAP = "sogoutran_service_set_recycler_bitmap_image";
   public static final String EVENT_TEXT_TRANS_RESULT_SHOW = "sogoutran_service_text_trans_result_show";
   public static final UmengDataReporter INSTANCE = new UmengDataReporter();
   /**
    * Static and false until initLogType sets it.
    */
   public static boolean logEnabled;
   public static final String TAG = "UMDataReporter";

   /**
    * If StackTraceUtils finds no frame for the class and method, the index is negative and the map
    * comes back empty. Otherwise the frames one to three above it are added, and null entries are
    * skipped, so the map holds zero to three keys.
    */
   @NotNull
   public final HashMap<String, String> parseMessages(@NotNull String simpleClassName, @NotNull String methodName) {
      Intrinsics.checkParameterIsNotNull(simpleClassName, "simpleClassName");
      Intrinsics.checkParameterIsNotNull(methodName, "methodName");
      HashMap<String, String> map = new HashMap<>();
      int index = StackTraceUtils.findCallerIndex(simpleClassName, methodName);
      if(index >= 0) {
         String message1 = StackTraceUtils.getCallerInfo(index + 1);
         if(message1 != null) {
            map.put("message1", message1);
         }

         String message2 = StackTraceUtils.getCallerInfo(index + 2);
         if(message2 != null) {
            map.put("message2", message2);
         }

         String message3 = StackTraceUtils.getCallerInfo(index + 3);
         if(message3 != null) {
            map.put("message3", message3);
         }
      }

      return map;
   }

   /**
    * Matching is exact and entries are not trimmed. With version "1.3.0", a logVersion of
    * "1.2.0,1.3.0" enables logging, but "1.2.0, 1.3.0" does not, because the second entry keeps
    * its leading space.
    */
   public final void initLogType(@NotNull JSONObject json) {
      Intrinsics.checkParameterIsNotNull(json, "json");
      String version = SystemUtils.getVersionName(SogouApplication.Companion.getApplication());
      String logVersions = json.optString("logVersion", "");
      Intrinsics.checkExpressionValueIsNotNull((Object)logVersions, "logVersion");
      // A limit of 0 means the split has no cap on the number of parts.
      logEnabled = StringsKt.split((CharSequence)logVersions, new char[]{','}, false, 0).contains(version);
      Logger2.logDebug(TAG, "initLogType: " + logEnabled);
   }

   public final boolean isLogEnabled() {
      return logEnabled;
   }

   public final void reportAssisCorrectStart() {
      SogouMTA.trackCustomEvent(EVENT_ASSIS_CORRECT_START);
   }

   public final void reportAssisImage() {
      SogouMTA.trackCustomEvent(EVENT_ASSIS_IMAGE);
   }

   public final void reportAssisText() {
      SogouMTA.trackCustomEvent(EVENT_ASSIS_TEXT);
   }

   public final void reportCameraErase() {
      SogouMTA.trackCustomEvent(EVENT_CAMERA_ERASE);
   }

   public final void reportCameraExport() {
      SogouMTA.trackCustomEvent(EVENT_CAMERA_EXPORT);
   }

   public final void reportCameraGallery() {
      SogouMTA.trackCustomEvent(EVENT_CAMERA_SELECT_GALLERY);
   }

   public final void reportCameraCompare() {
      SogouMTA.trackCustomEvent(EVENT_CAMERA_COMPARE);
   }

   public final void reportCameraTakePic() {
      SogouMTA.trackCustomEvent(EVENT_CAMERA_TAKE_PIC);
   }

   public final void reportDocChooseFile() {
      SogouMTA.trackCustomEvent(EVENT_DOC_CHOOSE_FILE);
   }

   public final void reportDocChooseFileLoggedIn() {
      SogouMTA.trackCustomEvent(EVENT_DOC_CHOOSE_FILE_LOGGED_IN);
   }

   public final void reportDocTrans() {
      SogouMTA.trackCustomEvent(EVENT_DOC_TRANS);
   }

   /**
    * The activity and view names are sent as a key-value event under EVENT_RECYCLE_BITMAP.
    */
   public final void reportViewClick(@NotNull String activityName, @NotNull String viewName) {
      Intrinsics.checkParameterIsNotNull(activityName, "activityName");
      Intrinsics.checkParameterIsNotNull(viewName, "viewName");
      HashMap<String, String> hashMap = new HashMap<>();
      hashMap.put("activityName", activityName);
      hashMap.put("viewName", viewName);
      SogouMTA.trackCustomKVEvent(EVENT_RECYCLE_BITMAP, hashMap);
   }

   /**
    * The caller's map is forwarded unchanged under EVENT_SET_RECYCLE_BITMAP.
    */
   public final void reportEvent(@NotNull HashMap<String, String> hashMap) {
      Intrinsics.checkParameterIsNotNull(hashMap, "hashMap");
      SogouMTA.trackCustomKVEvent(EVENT_SET_RECYCLE_BITMAP, hashMap);
   }

   public final void reportTextResultShow() {
      SogouMTA.trackCustomEvent(EVENT_TEXT_TRANS_RESULT_SHOW);
   }

   public final void reportServiceForeground() {
      // Nothing is sent unless initLogType matched the current version.
      if(!logEnabled) {
         return;
      }

      SogouMTA.trackCustomEvent(EVENT_SERVICE_FOREGROUND_DURATION);
   }
}
