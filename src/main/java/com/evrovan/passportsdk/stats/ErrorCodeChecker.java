package com.evrovan.passportsdk.stats;

import com.evrovan.passportsdk.PassportConstant;

/**
 * Sorts the passport server's error codes (PassportConstant) into the kinds the pages count.
 */
public class ErrorCodeChecker {

    public static boolean isPhoneFormatError(int code) {
        return code == PassportConstant.ERR_CODE_PHONE_FORMAT;
    }

    public static boolean isPhoneNotExist(int code) {
        return code == PassportConstant.ERR_CODE_PHONE_NOT_EXIST;
    }

    public static boolean isPhoneNotExistError(int code) {
        return isPhoneNotExist(code);
    }

    public static boolean isAccountNotExist(int code) {
        return code == PassportConstant.ERR_CODE_NO_SUCH_ACCOUNT
                || code == PassportConstant.ERR_CODE_ACOUNT_NOTEXIST_OR_ERROR;
    }

    /**
     * Too many codes sent. PassportConstant names no code for it (20257, ERR_CODE_LOGIN_OFTEN, is
     * the picture-code request the callers handle before asking here), so no code matches.
     */
    public static boolean isSendLimitError(int code) {
        return false;
    }

    public static boolean isSmsCodeError(int code) {
        return code == PassportConstant.ERR_CODE_CHECKCODE_WRONG_OR_OVERDUE;
    }

    public static boolean isPhoneExist(int code) {
        return code == PassportConstant.ERR_CODE_ACCOUNT_PHONE_REGISTERED;
    }

    public static boolean isPhoneExistError(int code) {
        return isPhoneExist(code);
    }

    public static boolean isSendSmsLimitError(int code) {
        return isSendLimitError(code);
    }

    public static boolean isSmsSendLimit(int code) {
        return isSendLimitError(code);
    }

    public static boolean isSendCodeLimit(int code) {
        return isSendLimitError(code);
    }

    public static boolean isMailCodeSendLimit(int code) {
        return isSendLimitError(code);
    }

    public static boolean isLimitError(int code) {
        return isSendLimitError(code);
    }

    /**
     * A wrong or expired code (SMS or mail).
     */
    public static boolean isCodeInputError(int code) {
        return isSmsCodeError(code);
    }

    public static boolean isMailCodeError(int code) {
        return isSmsCodeError(code);
    }

    public static boolean isFormatError(int code) {
        return isPhoneFormatError(code);
    }

    public static boolean isNotExistError(int code) {
        return isPhoneNotExist(code) || isAccountNotExist(code);
    }

    /**
     * PassportConstant names no mail-specific codes, so no code matches the three mail kinds.
     */
    public static boolean isMailExist(int code) {
        return false;
    }

    public static boolean isMailFormatError(int code) {
        return false;
    }

    public static boolean isMailNotExist(int code) {
        return false;
    }
}
