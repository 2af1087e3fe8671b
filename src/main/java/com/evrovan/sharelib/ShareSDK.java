/*
 * Keeps a static registry of share and login platforms keyed by the PlatformType strings. init
 * stores the application context, a settings factory and a default-image checker, and when asked
 * registers the six passport platform classes; nothing is instantiated yet. The first call to
 * getPlatform, supportPlatform or getShareSortedPlatforms runs prepareSdk, which builds the
 * settings map and then creates one instance per registered class, also keeping those that support
 * sharing in a second map. init must therefore come before any lookup. The two public listener
 * fields are single shared slots that Platform and AbsWeixinPlatform overwrite on each login or
 * share.
 */
package com.evrovan.sharelib;

import android.content.Context;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.sharelib.core.DefautShareImgChecker;
import com.evrovan.sharelib.core.PhonePlatformPassport;
import com.evrovan.sharelib.core.Platform;
import com.evrovan.sharelib.core.PlatformRegistryException;
import com.evrovan.sharelib.core.PlatformSettings;
import com.evrovan.sharelib.core.PlatformType;
import com.evrovan.sharelib.core.QQPlatformPassport;
import com.evrovan.sharelib.core.QzonePlatformPassport;
import com.evrovan.sharelib.core.ShareSettingFactory;
import com.evrovan.sharelib.core.SinaPlatformPassport;
import com.evrovan.sharelib.core.WeixinFriendPlatformPassport;
import com.evrovan.sharelib.core.WeixinPlatformPassport;

import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
	private static Context sContext;

	/**
	 * Classes recorded by registerPlatform; they are only instantiated when prepareSdk runs.
	 */
	private static Map<String, Class<? extends Platform>> sAllPlatformClzz = new HashMap<String, Class<? extends Platform>>();

	private static Map<String, Platform> sAllPlatformMap = new HashMap<String, Platform>();
	private static Map<String, Platform> sSharePlatformMap = new HashMap<String, Platform>();


	/**
	 * Cached result of getShareSortedPlatforms; reset to null whenever the instances are rebuilt
	 * and then rebuilt lazily on the next request.
	 */
	private static Platform[] sShareSortedPlatforms = null;

    private static ShareSettingFactory sShareSettingFactory;
	
	/**
	 * Becomes true only after every registered class has been instantiated; after a failure it
	 * stays false, so the next lookup tries preparation again.
	 */
	public static boolean sIsPrepare = false;
	
	/**
	 * Must be filled before any Platform constructor runs, because constructors read app keys
	 * through Platform.getSettings.
	 */
	public static Map<String, PlatformSettings> sPlatformSettings = new HashMap<String, PlatformSettings>();

	private static DefautShareImgChecker sDefautShareImgChecker;

	/**
	 * Each Platform.login replaces this slot, so only the most recent login's callback can be
	 * reached through it.
	 */
	public static IResponseUIListener iLoginResponseUIListener;
	public static IResponseUIListener iShareResponseUIListener;

	private static void registerPassPortPlatform() {
		registerPlatform(PlatformType.PLATFORM_WEIXIN, WeixinPlatformPassport.class);
		registerPlatform(PlatformType.PLATFORM_WEIXIN_FRIEND,
				WeixinFriendPlatformPassport.class);
		registerPlatform(PlatformType.PLATFORM_QQ, QQPlatformPassport.class);
		registerPlatform(PlatformType.PLATFORM_QZONE, QzonePlatformPassport.class);
		registerPlatform(PlatformType.PLATFORM_SINAWEIBO, SinaPlatformPassport.class);
		registerPlatform(PlatformType.PLATFORM_PHONE, PhonePlatformPassport.class);
	}

	private static void registerCommonPlatform() {
	}

	/**
	 * init the ShareSDK
	 *
	 * @param context
	 * @param settingFactory
	 */
	public static void init(Context context, final ShareSettingFactory settingFactory,
							final DefautShareImgChecker defautShareChecker, boolean registerPassport) {
		// Keeping the application context rather than the one passed in stops this static field
		// from holding a shorter-lived context such as an Activity.
		ShareSDK.sContext = context.getApplicationContext();
        sShareSettingFactory = settingFactory;
        sDefautShareImgChecker = defautShareChecker;
		// When false, no class is registered, so every later lookup finds no platform.
		if (registerPassport) {
			registerPassPortPlatform();
		} else {
			registerCommonPlatform();
		}
	}

	private static void prepareSdk() {
		// Settings are built before the platforms because their constructors read them; if init
		// was never called the factory is null and this throws outside the try.
		sPlatformSettings = sShareSettingFactory.createSettings(sContext);
		// Any failure, including the PlatformRegistryException from createInternalPlatforms, is
		// swallowed here; sIsPrepare stays false so the next lookup retries.
		try {
			createInternalPlatforms(sContext);
			sIsPrepare = true;
		} catch (Exception e) {
		}
	}

	public static DefautShareImgChecker getDefautShareChecker() {
		return sDefautShareImgChecker;
	}

	private static void createInternalPlatforms(Context ctxt) {

		sAllPlatformMap.clear();
		sShareSortedPlatforms = null;

		// HashMap iteration order is arbitrary, which is why share platforms are sorted separately
		// by sortId.
		for (String key : sAllPlatformClzz.keySet()) {

			Class<? extends Platform> clzz = sAllPlatformClzz.get(key);

			Class<?>[] argsClass = new Class[] { Context.class };
			Object[] args = new Object[] { ctxt };
			try {
				// Each registered class needs a public constructor taking exactly a Context;
				// otherwise getConstructor throws and the failure is rethrown below as a registry
				// exception.
				Constructor<? extends Platform> objCon = clzz.getConstructor(argsClass);
				Platform p = objCon.newInstance(args);

				// Platforms whose supportShare returns false, such as the phone platform, appear
				// only in the full map.
				if (p.supportShare()) {
					sSharePlatformMap.put(key, p);
				}

				sAllPlatformMap.put(key, p);
			} catch (Exception e) {

				e.printStackTrace();

				// The cause is printed but not attached. The loop stops here, and instances
				// created earlier stay in the maps.
				throw new PlatformRegistryException("platform " + key
						+ " initialization failure");
			}
		}
	}

	private static void registerPlatform(String key, Class<? extends Platform> clzz) {

		// This checks the instance map, not the class map, so before preparation it never throws
		// and a repeated key simply replaces the earlier class.
		if (sAllPlatformMap.containsKey(key)) {
			throw new PlatformRegistryException("platform " + key + " has allready registry");
		}

		sAllPlatformClzz.put(key, clzz);
	}

	/**
	 * get specified platform
	 *
	 * @param name
	 *            platform name
	 * @return
	 */
	public static Platform getPlatform(String name) {
		if (!sIsPrepare) {
			prepareSdk();
		}

		Platform p = sAllPlatformMap.get(name);
		if (p == null) {
			// An unknown name, or one whose instance was never created because preparation failed,
			// throws here; supportPlatform reports the same case as false.
			throw new PlatformRegistryException("not found platform with name : " + name);
		}
		return p;
	}

	public static boolean supportPlatform(String name) {
		if (!sIsPrepare) {
			prepareSdk();
		}

		return sAllPlatformMap.get(name) != null;
	}

	public static Platform[] getShareSortedPlatforms() {
		if (!sIsPrepare) {
			prepareSdk();
		}

		// Built once, so every later call returns the same array instance.
		if (sShareSortedPlatforms == null) {
			sShareSortedPlatforms = getShareSortedPlatformsInternal();
		}

		return sShareSortedPlatforms;
	}

	private static Platform[] getShareSortedPlatformsInternal() {
		Platform[] res = new Platform[sSharePlatformMap.size()];
		sSharePlatformMap.values().toArray(res);
		// Sorting uses Platform.compareTo by settings sortId, so sortIds 3, 1, 2 come out in the
		// order 1, 2, 3; every share platform needs a settings entry.
		Arrays.sort(res);

		return res;
	}
}
