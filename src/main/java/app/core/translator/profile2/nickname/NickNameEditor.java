package app.core.translator.profile2.nickname;

import android.content.Context;

import app.login2.LoginSogouManager;
import app.login2.ResponseUIListenerAdapter;
import app.core.translator.profile2.setting.SettingReporter;
import app.util2.ThreadUtils;

import com.evrovan.translator.profile.nickname.NickNameActivity;

import kotlin.text.Regex;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public final class NickNameEditor {
    /**
     * Screen that receives the toasts and the exit call; it is set once in the constructor.
     */
    @NotNull
    public final NickNameActivity activity;

    public NickNameEditor(@NotNull NickNameActivity nickNameView) {
        this.activity = nickNameView;
    }

    // Chinese characters count as two; a name that stays within the limit yields an empty result
    @NotNull
    public final String truncateNickName(@NotNull String nickName) {
        // Walks the characters, adding 2 or 1 to count, and stops at the first one that pushes
        // count past 24, so startIndex ends as the length of the longest prefix that fits. With 13
        // Chinese characters, the 12th brings count to 24 and the 13th to 26, so the loop breaks
        // at startIndex 12 and returns the first 12.
        int endIndex = nickName.length();
        int startIndex = 0;
        int count = 0;
        while (true) {
            if (startIndex >= endIndex) {
                // Reaching the end without overflow resets startIndex, which makes the substring
                // below empty.
                startIndex = 0;
                break;
            }
            int nextIndex = startIndex + 1;
            // Each step tests one UTF-16 unit, so a surrogate pair is counted as two units of
            // width one.
            String character = nickName.substring(startIndex, nextIndex);
            if (new Regex("[\\u4e00-\\u9fa5]").matches(character)) {
                count += 2;
            } else {
                ++count;
            }

            if (count > 24) {
                break;
            }

            startIndex = nextIndex;
        }

        return nickName.substring(0, startIndex);
    }

    // Chinese characters count as two
    public final int getNameWidth(@NotNull String nickName) {
        int width = 0;
        int current = 0;
        // Sums the same per-character weights as truncateNickName with no cap; for "ab中" the
        // result is 1 + 1 + 2 = 4.
        for(int endIndex = nickName.length();current < endIndex;++current) {
            String character = nickName.substring(current, current + 1);
            if(new Regex("[\\u4e00-\\u9fa5]").matches(character)) {
                width += 2;
            } else {
                ++width;
            }
        }
        return width;
    }

    @NotNull
    public final NickNameActivity getActivity() {
        return this.activity;
    }

    public final boolean validateNickName(String nickName) {
        // Rules run in order and the first failure wins: allowed characters (letters, digits,
        // underscore, the CJK range), then no underscore at either end, then a width of at least
        // 4. The + quantifier makes an empty string fail this first check.
        if (!(new Regex("[A-Za-z0-9_\\u4e00-\\u9fa5]+")).matches(nickName)) {
            this.activity.showToast("昵称仅支持输入英文、中文和阿拉伯数字");
            return false;
        } else if (!StringsKt.startsWith(nickName, "_", false)
                && !StringsKt.endsWith(nickName, "_", false)) {
            // Width 4 means four ASCII characters or two Chinese ones: "abc" (3) and "中" (2) fail,
            // while "ab中" (4) passes.
            if (this.getNameWidth(nickName) < 4) {
                this.activity.showToast("昵称不能少于4个字符或2个汉字");
                return false;
            } else {
                return true;
            }
        } else {
            this.activity.showToast("昵称开头和结尾不能包含下划线");
            return false;
        }
    }

    public final void submitNickName(@NotNull String nickName, @NotNull Context context) {
        // An invalid name has already shown its toast, so no request is sent.
        if (!this.validateNickName(nickName)) {
            return;
        }
        LoginSogouManager.getInstance().modifyNickName(context, nickName,
                new ResponseUIListenerAdapter() {
            @Override
            public void onFail(int code, @Nullable String msg) {
                super.onFail(code, msg);
                // String.valueOf turns a null message into the text "null" instead of failing.
                NickNameEditor.this.getActivity().showToast(String.valueOf(msg));
                SettingReporter.Companion instance = SettingReporter.Companion;
                // A failed change is reported through reportPackageDelete, which sends event 47.
                instance.getInstance().reportPackageDelete();
            }

            @Override
            public void onSuccess(@Nullable JSONObject jsonObject) {
                super.onSuccess(jsonObject);
                NickNameEditor.this.getActivity().showToast("修改成功");
                SettingReporter.Companion instance = SettingReporter.Companion;
                instance.getInstance().reportPackageUpdate();
                // The exit is posted with a 1000 ms delay, so the success toast appears while the
                // screen is still open.
                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        NickNameEditor.this.getActivity().exit();
                    }
                }, 1000);
            }
        });
    }
}
