/*
 * Loads every file in the app's profiles asset folder into ProfileEngine once, then evaluates
 * profile strings through an engine session. The first getInstance call builds the single
 * instance, so profiles are loaded before any parse made through it. Contexts passed to later
 * getInstance calls are ignored.
 */
package app.profile;

import android.content.Context;

import app.detect.profile.engine.ProfileEngine;
import app.detect.profile.engine.ProfileException;
import app.detect.profile.engine.ProfileSession;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ProfileLoader {
	public static ProfileLoader instance;

	public ProfileLoader(Context context) {
		loadProfiles(context);
	}

	public synchronized static ProfileLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ProfileLoader(context);
		}
		return instance;
	}
	
	public final String parse(String profile) throws ProfileException {
		ProfileSession session = ProfileEngine.getSession();
		session.select(profile);
		return session.getResult();
	}
	
	/**
	 * Any failure, including an Error, yields the string unknown instead of propagating.
	 */
	public String parseOrDefault(String profile) {
		try {
			return parse(profile);
		} catch (Throwable e) {
		}
		return "unknown";
	}

	/**
	 * Any exception is printed and swallowed, which leaves ProfileEngine without these profiles.
	 * An empty or missing folder passes an empty list.
	 */
	public final void loadProfiles(Context context) {
		try {
			List<String> list = new ArrayList<String>();
			String[] files = context.getAssets().list("profiles");
			if (files != null && files.length > 0) {
				for (int i = 0; i < files.length; i++) {
					list.add(readAsset(context, "profiles/" + files[i]));
				}
			}
			ProfileEngine.setProfiles(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when either argument is null. Otherwise it copies the asset in 1024-byte chunks
	 * and decodes the bytes with the platform default charset.
	 */
	public final String readAsset(Context context, String fileName) throws IOException {
		InputStream in = null;
		ByteArrayOutputStream out = null;
		if (context != null && fileName != null) {
			in = context.getAssets().open(fileName);
			out = new ByteArrayOutputStream();
			int size;
			byte buf[] = new byte[1024];
			while ((size = in.read(buf)) != -1) {
				out.write(buf, 0, size);
			}
			out.close();
			in.close();
			return out.toString();
		}
		return null;
	}
}
