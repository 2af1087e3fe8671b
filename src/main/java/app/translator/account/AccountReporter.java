/*
 * Singleton that turns account-screen actions into analytics records and hands each one to the
 * inherited dataHelper. Every record uses the group code "7" plus a second code that differs per
 * action. One of three inherited builders makes each record: buildLog for login, logout and
 * unbind; buildLogWithParams for start, bind, check and setting; and buildLogWithHead for the
 * per-item actions, which pass their int argument along. Methods with empty bodies record nothing.
 */
package app.translator.account;

import com.evrovan.translator.report.BaseDataReporter;

public final class AccountReporter extends BaseDataReporter {
    public static final AccountReporter INSTANCE = new AccountReporter();

    public final void reportStart() {
        dataHelper.report(buildLogWithParams("7", "100"));
    }

    /**
     * The index is converted with String.valueOf, so 3 is sent as "3", with no range check, and
     * the same applies to every per-item method below.
     */
    public final void reportSelect(int i) {
        dataHelper.report(buildLogWithHead("7", "110", String.valueOf(i)));
    }

    public final void reportDelete(int i) {
        dataHelper.report(buildLogWithHead("7", "112", String.valueOf(i)));
    }

    public final void reportEdit(int i) {
        dataHelper.report(buildLogWithHead("7", "107", String.valueOf(i)));
    }

    public final void reportModify(int i) {
        dataHelper.report(buildLogWithHead("7", "109", String.valueOf(i)));
    }

    public final void reportSave(int i) {
        dataHelper.report(buildLogWithHead("7", "108", String.valueOf(i)));
    }

    public final void reportUpload(int i) {
        dataHelper.report(buildLogWithHead("7", "111", String.valueOf(i)));
    }

    public final void reportBack() {
    }

    public final void reportCancel() {
    }

    public final void reportLogin() {
        dataHelper.report(buildLog("7", "104"));
    }

    public final void reportLogout() {
        dataHelper.report(buildLog("7", "106"));
    }

    public final void reportSkip() {
    }

    public final void reportBind() {
        dataHelper.report(buildLogWithParams("7", "102"));
    }

    public final void reportUnbind() {
        dataHelper.report(buildLog("7", "103"));
    }

    public final void reportDismiss() {
    }

    public final void reportRetry() {
    }

    public final void reportRefresh() {
    }

    public final void reportCheck() {
        dataHelper.report(buildLogWithParams("7", "101"));
    }

    public final void reportSearch() {
    }

    public final void reportSetting() {
        dataHelper.report(buildLogWithParams("7", "105"));
    }

    public final void reportHelp() {
    }

    public final void reportExit() {
    }

    public final void reportViewOpen() {
    }

    public final void reportViewClose() {
    }
}
