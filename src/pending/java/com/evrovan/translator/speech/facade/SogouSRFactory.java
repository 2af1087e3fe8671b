/*
 * Builds recognizers by wrapping a configured SogouSRInternal in a SogouSRImpl, so callers only
 * see the SogouSR facade.
 */
package com.evrovan.translator.speech.facade;

import android.content.Context;

public class SogouSRFactory {

  private SogouSRFactory() {
  }

  public static SogouSR createInstance(Context context, String appId, String accessKey,
      String region,
      String city) {
    SogouSRInternal internal = new SogouSRInternal(context, appId, accessKey, region, city);
    return new SogouSRImpl(internal);
  }

  /**
   * 默认地区为北京
   *
   * @param context context
   */
  public static SogouSR createDefaultInstance(Context context) {
    // Uses fixed credentials, with 北京市 as both region and city.
    return createInstance(context, "YOUR_APP_ID", "YOUR_ACCESS_KEY", "北京市", "北京市");
  }

}
