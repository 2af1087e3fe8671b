/*
 * Holds one word-book sync operation with its create and update times, passport and result code,
 * all in final fields. It is compared and hashed over all five fields.
 */
package app.wordbook.sync2;

import com.evrovan.translator.wordbookv2.bean.WordBookSyncOperationInfo;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SyncOperationBean {
  @NotNull
  public final WordBookSyncOperationInfo operationInfo;

  /**
   * The times are boxed so a missing one can be null; equals and hashCode treat null as an
   * ordinary value.
   */
  @Nullable
  public final Long createTime;

  @Nullable
  public final Long updateTime;

  /**
   * passport has no getter and is read through the public field.
   */
  public final int passport;
  public final int code;

  public SyncOperationBean(
    @NotNull WordBookSyncOperationInfo operationInfo,
    @Nullable Long createTime,
    @Nullable Long updateTime,
    int passport,
    int code
  ) {
    Intrinsics.checkParameterIsNotNull(operationInfo, "operationInfo");
    this.operationInfo = operationInfo;
    this.createTime = createTime;
    this.updateTime = updateTime;
    this.passport = passport;
    this.code = code;
  }

  public final int getCode() {
    return code;
  }

  @Nullable
  public final Long getCreateTime() {
    return createTime;
  }
  @NotNull
  public final WordBookSyncOperationInfo getOperationInfo() {
    return operationInfo;
  }
  @Nullable
  public final Long getUpdateTime() {
    return updateTime;
  }

  @Override
  public boolean equals(@Nullable Object o) {
    // An identical reference returns true at once. Otherwise the other object must be a
    // SyncOperationBean whose five fields all match, with Intrinsics.areEqual comparing the
    // references null-safely.
    if (this != o) {
      if (o instanceof SyncOperationBean) {
        SyncOperationBean other = (SyncOperationBean) o;
        if (Intrinsics.areEqual(this.operationInfo, other.operationInfo)
          && Intrinsics.areEqual(this.createTime, other.createTime)
          && Intrinsics.areEqual(this.updateTime, other.updateTime)
          && this.passport == other.passport
          && this.code == other.code
        ) {
          return true;
        }
      }
      return false;
    } else {
      return true;
    }
  }
  @Override
  public int hashCode() {
    // Null parts count as 0, and each step multiplies by 31 in int arithmetic, which wraps on
    // overflow. For example, with both times null, passport 2 and code 0, the result is h*923521 +
    // 62, where h is operationInfo's hash.
    WordBookSyncOperationInfo info = this.operationInfo;
    int result = (info != null ? info.hashCode() : 0) * 31;
    Long created = this.createTime;
    result = (result + (created != null ? created.hashCode() : 0)) * 31;
    Long updated = this.updateTime;
    return ((result + (updated != null ? updated.hashCode() : 0)) * 31 + this.passport) * 31 + this.code;
  }

  @Override
  @NotNull
  public String toString() {
    return "DataBean(operationInfo=" + this.operationInfo + ", createTime=" + this.createTime
      + ", updateTime=" + this.updateTime + ", passport=" + this.passport + ", code=" + this.code + ")";
  }
}
