/*
 * Keeps track of where a downloaded upgrade APK is stored and whether it was saved. A download is
 * first written to a single temporary file in the cache directory, created empty by
 * createUpgradeFile. saveApk then copies it into a per-type file under a "finalApk" folder and
 * sets a per-type flag in preferences. cleanup reads that flag to delete a file that was never
 * marked saved, or clears the flag when the file no longer exists. Callers reach all of this
 * through the shared static helper.
 */
package update.download;

import android.os.Build;

import com.evrovan.translator.app.SogouApplication;

import folder.cache.PreferenceManager;

import java.io.File;
import java.io.IOException;

import kotlin.io.FilesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ApkStorage {
	
	public static final Helper helper = new Helper(null);
	
	public static final class Helper {
		public final File apkDir() {
			// Below API 24 the external cache directory is used; from API 24 on, the internal
			// cache directory is used.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
				return SogouApplication.Companion.getAppInstance().getExternalCacheDir();
			}
			return SogouApplication.Companion.getAppInstance().getCacheDir();
		}
		
		@NotNull
		public final File apkFile(final int apkType) {
			File file = new File(apkDir(), "finalApk");
			if (!file.exists()) {
				file.mkdirs();
			}
			// The file name is the type number, so type 2 maps to finalApk/2.apk inside the chosen
			// cache directory.
			return new File(file, apkType + ".apk");
		}
		
		public final File upgradeCacheFile() {
			return new File(SogouApplication.Companion.getAppInstance().getCacheDir(), "upgradeApk.apk");
		}
		
		@NotNull
		public final File createUpgradeFile() throws IOException {
			File file = this.upgradeCacheFile();
			// Removes any earlier download first, so each new download starts from an empty file
			// at the same fixed path.
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
			return file;
		}
		
		public final boolean isSaved(final int apkType) {
			PreferenceManager prefs = PreferenceManager.getInstance();
		    StringBuilder key = new StringBuilder();
		    // The key is the fixed prefix with the type appended, e.g. type 2 reads
		    // key_success_save_upgrade_apk_file2. A type with no stored value reads as false.
		    key.append("key_success_save_upgrade_apk_file").append(apkType);
		    return prefs.getBoolean(key.toString(), false);
		}
		
		public final void setSaved(final int apkType, final boolean saved) {
			PreferenceManager prefs = PreferenceManager.getInstance();
		    StringBuilder key = new StringBuilder();
		    key.append("key_success_save_upgrade_apk_file").append(apkType);
			prefs.putBoolean(key.toString(), saved);
		}
		
		@Nullable
		public final File saveApk(final int apkType, @Nullable final File upgradeFile) {
			File file = this.apkFile(apkType);
			if (upgradeFile != null) {
				// Overwrites any existing target using an 8192-byte buffer. With a null source
				// nothing is copied, but the flag is still set and the target path is returned.
				FilesKt.copyTo(upgradeFile, file, true, 8192);
			}
			this.setSaved(apkType, true);
			return file;
		}
		
		public final void cleanup(@NotNull final File apkFile, final int apkType) {
			boolean size = this.isSaved(apkType);
			// Three outcomes: an existing file with its flag false is deleted; an existing file
			// with its flag true is kept; a missing file has its flag reset to false.
			if (apkFile.exists()) {
				if (!size) {
					apkFile.delete();
				}
			} else {
				this.setSaved(apkType, false);
			}

		}
		
		public Helper() 
		{
		}
		
		public Helper(DefaultConstructorMarker $constructor_marker) {
			this();
		}

	}

}
