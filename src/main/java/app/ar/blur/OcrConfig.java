/*
 * Supplies the app id and secret to ConfigProvider as fixed string literals.
 */
package app.ar.blur;

import ocr.graphic.ConfigProvider;

public class OcrConfig extends ConfigProvider {

  @Override
  public String getAppId() {
    return "YOUR_APP_ID";
  }

  @Override
  public String getAppSecret() {
    return "YOUR_APP_SECRET";
  }
}
