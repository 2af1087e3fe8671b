/*
 * Reports login-page events. Exposure, close and per-method login clicks each send a log built
 * with group code "10" and a distinct second code through dataHelper. Each then writes a label
 * through Logger2 under the tag "LoginReporter". One shared instance is made lazily on first use.
 */
package app.login2;

import com.evrovan.translator.report.BaseDataReporter;

import ocr.translate.Logger2;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import org.jetbrains.annotations.NotNull;

public final class LoginReporter extends BaseDataReporter {
    public static final Companion companion;
    @NotNull
    public static final Lazy instance;

	public static final Lazy getInstance() {
		return instance;
	}

    public final void reportQqLoginClick() {
        dataHelper.report(buildLog("10", "2"));
        log("QQ登录点击次数");
    }

    public final void reportWechatLoginClick() {
        dataHelper.report(buildLog("10", "3"));
        log("微信登录点击次数");
    }

    public final void reportCloseClick() {
        dataHelper.report(buildLog("10", "5"));
        log("左上角点击关闭次数");
    }

    public final void reportLoginPageExposure() {
        dataHelper.report(buildLog("10", "1"));
        log("登录页面曝光次数");
    }

	public final void reportLoginMethod(final int loginMethod) {
		// The login method goes in as an extra string field, under second code "6".
		dataHelper.report(buildLogWithHead("10", "6", String.valueOf(loginMethod)));

		log("用户登录方式：" + loginMethod);
	}

    public final void log(String msg) {
        Logger2.logErrorWithTag("LoginReporter", msg);
    }

    public final void reportPhoneLoginClick() {
        dataHelper.report(buildLog("10", "4"));
        log("手机登录点击次数");
    }

    static {
		companion = new Companion();
        // SYNCHRONIZED mode makes concurrent first calls to getValue build only one reporter,
        // through LoginReporterInitializer.
        instance = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, LoginReporterInitializer.INSTANCE);
    }

    public static final class Companion {
        public Companion(){}

        @NotNull
        public final LoginReporter getInstance() {
            return (LoginReporter)LoginReporter.getInstance().getValue();
        }
    }
}
