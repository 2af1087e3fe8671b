/*
 * Builds a debug screen from activity_debug. It shows the push registration id and the version
 * name, saves an integer typed by the user into the cache under NEED_DEBUG, and wires three login
 * views to the same login call with type codes 2, 3 and 1, logging the JSON result or the error
 * message. It also loads a page in a WebView with JavaScript on and a DebugJsInterface object
 * exposed to page script. On destroy it releases the speech manager instance.
 */
package com.evrovan.translator.test;

import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.login2.LoginSogouManager;
import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.talking.SpeechManager;
import com.evrovan.translator.R;
import com.evrovan.translator.base.BaseActivity;
import com.evrovan.translator.base.CacheManager;
import com.evrovan.translator.translate.translating.TextTranslatingFragment;
import app.util3.DensityUtils;
import com.evrovan.translator.widgets.BottomDialog;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DebugActivity extends BaseActivity {

    /**
     * Shows the registration id once onCreate finds a non-empty one.
     */
    TextView pushKey;

    private BottomDialog mBottomDialog;
    private TextTranslatingFragment mTranslatingFragment;
    private FragmentManager mFragmentManager;
    private String imageUrl = "http://pic1.win4000.com/wallpaper/c/5816dc518217d.jpg";

    /**
     * Filled by initList during onCreate.
     */
    private List<String> mStringList = new ArrayList<>();
    String pro;
    private int pos = 0;

    //设置JS回调
    public class DebugJsInterface {
        /**
         * Only methods carrying this annotation can be called from page script, through the
         * JSInvoker name registered in onCreate.
         */
        @JavascriptInterface
        public void showTopBar() {
        }

        @JavascriptInterface
        public void hideTopBar() {
        }

        @JavascriptInterface
        public void shareQQSession() {
        }

        @JavascriptInterface
        public void shareWXSession() {
        }

        @JavascriptInterface
        public void shareWXTimeline() {
        }
    }

    //初始化图片地址列表
    void initList() {
        // Adds four entries; onCreate calls this once, so a fresh activity holds exactly four.
        mStringList.add("https://i.ytimg.com/vi/OIkGbCCrD8E/maxresdefault.jpg");
        mStringList.add("http://pic1.win4000.com/wallpaper/c/5816dc518217d.jpg");
        mStringList.add("https://i.ytimg.com/vi/pKpG7kIohZk/maxresdefault.jpg");
        mStringList.add("https://i.ytimg.com/vi/OBOyd5U_VBE/maxresdefault.jpg");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);

        initList();

        pushKey = (TextView) findViewById(R.id.push_key);
        String registrationId = PushAgent.getInstance(this).getRegistrationId();
        // When the id is null or empty, the view keeps its layout text.
        if (!TextUtils.isEmpty(registrationId)) {
            pushKey.setText(registrationId);
            // Made selectable so the id can be copied from the screen.
            pushKey.setTextIsSelectable(true);
        }

        final EditText updateEditText = (EditText) findViewById(R.id.update_ed);
        Button button = (Button) findViewById(R.id.update_confirm);
        TextView version_code = (TextView) findViewById(R.id.version_ttc);
        version_code.setText("当前版本号：" + DensityUtils.getVersionName());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // parseInt accepts only a decimal integer; empty or other input throws from this
                // handler, so nothing is stored and no toast appears.
                CacheManager.getInstance().put("NEED_DEBUG", Integer.parseInt(updateEditText.getText().toString()));
                Toast.makeText(DebugActivity.this, "存储成功", Toast.LENGTH_SHORT).show();
            }
        });

        //微信登录
        TextView wx_login = (TextView) this.findViewById(R.id.wx_login);
        wx_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type code 2 is passed to the login manager, and the outcome is only logged.
                LoginSogouManager.login(DebugActivity.this, 2, new IResponseUIListener() {
                    @Override
                    public void onSuccess(JSONObject obj) {
                        Log.e("aaaa", "qq=" + obj.toString());
                    }

                    @Override
                    public void onFail(int errorCode, String errorMessage) {
                        Log.e("aaaa", errorMessage.toString());
                    }
                });
            }
        });
        //手机号登录
        TextView mb_login = (TextView) this.findViewById(R.id.mb_login);
        mb_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginSogouManager.login(DebugActivity.this, 3, new IResponseUIListener() {
                    @Override
                    public void onSuccess(JSONObject obj) {
                        Log.e("aaaa", "qq=" + obj.toString());
                    }

                    @Override
                    public void onFail(int errorCode, String errorMessage) {
                        Log.e("aaaa", errorMessage.toString());
                    }
                });
            }
        });
        //QQ登录
        TextView qq_login = (TextView) this.findViewById(R.id.qq_login);
        qq_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginSogouManager.login(DebugActivity.this, 1, new IResponseUIListener() {
                    @Override
                    public void onSuccess(JSONObject obj) {
                        Log.e("aaaa", "qq=" + obj.toString());
                    }

                    @Override
                    public void onFail(int errorCode, String errorMessage) {
                        Log.e("aaaa", errorMessage.toString());
                    }
                });
            }
        });
        final WebView webView = (WebView) this.findViewById(R.id.web);
        // Scripts must be enabled for the page to reach the JSInvoker object added below.
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a client keeps navigation inside this WebView rather than handing links to
        // another app.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });

        // The name is the global through which page script reaches DebugJsInterface; it is
        // registered before loadUrl so that the page sees it when it loads.
        webView.addJavascriptInterface(new DebugJsInterface(), "JSInvoker");
        webView.loadUrl("http://translator.example/feedId/01d2f4a6aa122cd0ac8d237a0972a797");
    }

    /**
     * Returns the hash code of the first signature in this package's own signing info, or -1 if
     * the package manager cannot find the package.
     */
    private int testCert() {
        PackageManager pm = getPackageManager();
        String pkgname = getPackageName(); // 当前apk包名
        Signature[] sigs = null;
        try {
            sigs = pm.getPackageInfo(pkgname, PackageManager.GET_SIGNATURES).signatures;
            byte[] data = sigs[0].toByteArray();
            return sigs[0].hashCode();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return -1;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared speech manager after the activity's own teardown.
        SpeechManager.getInstance().release();
    }
}
