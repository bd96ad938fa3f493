/*
 * Shows an agreement page in a Tencent SDK WebView under a title bar. The "page" extra picks the
 * source: 10001 loads HTML passed in the intent, 1 and any other value load bundled asset pages.
 * After each page finishes loading, a script call passes the page pairs of placeholder tokens and
 * the text that goes in their place.
 */
package com.evterio.usercenter.regist

import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.evterio.base.RippleApi
import com.evterio.base.onair.OnAirConsts
import com.evterio.base.ui.statusbar.StatusBarUtil
import com.evterio.usercenter.R
import com.tencent.smtt.sdk.WebView

/**
 * The ARouter path used to open this screen.
 */
@Route(path = "/usercenter/UserAgreementActivity")
class UserAgreementActivity : AppCompatActivity() {
    lateinit var content: String
    /**
     * Renames the getter, because a Kotlin getTitle() returning String would clash with
     * Activity.getTitle().
     */
    @get:JvmName("getTitle_2")
    lateinit var title: String
    lateinit var x5WebView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.uc_useragreement_activity_layout)
        // The default is -1 when the extra is absent, which falls to the else branch below.
        val page = intent.getIntExtra("page", -1)
        // Both properties are set only for 10001; on other pages, reading them would throw
        // UninitializedPropertyAccessException.
        if (page == 10001) {
            title = intent.getStringExtra("title")
            content = intent.getStringExtra("content")
        }
        StatusBarUtil.darkMode(this)
        val commonTitle = findViewById<View>(R.id.commonTitle) as RelativeLayout
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        x5WebView = findViewById<View>(R.id.x5WebView) as WebView
        x5WebView.settings.javaScriptEnabled = true
        // Context.getColor(int) needs API 23, so older devices use Resources.getColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            commonTitle.setBackgroundColor(getColor(R.color.white))
        } else {
            commonTitle.setBackgroundColor(resources.getColor(R.color.white))
        }
        // This local shadows the title property for the rest of the method.
        val title = findViewById<View>(R.id.title) as TextView
        var url = ""
        when (page) {
            10001 -> {
                title.text = intent.getStringExtra("title")
                url = content
            }
            1 -> {
                title.text = "用户协议"
                url = "file:///android_asset/userAgreement.html"
            }
            else -> {
                title.text = "隐私政策"
                url = "file:///android_asset/index.html"
            }
        }
        toolbar.setNavigationOnClickListener { v: View? -> finish() }
        StatusBarUtil.immersive(this)
        StatusBarUtil.setPaddingSmart(this, commonTitle)
        if (page == 10001) {
            // loadData treats the content itself as HTML markup, not as an address.
            x5WebView.loadData(url, "text/html; charset=UTF-8", null)
        } else {
            x5WebView.loadUrl(url)
        }

        x5WebView.setWebViewClient(MyWebViewClient())
    }

    class MyWebViewClient : com.tencent.smtt.sdk.WebViewClient() {

        override fun onPageFinished(webView: com.tencent.smtt.sdk.WebView?, url: String?) {
            //加载完成调用该方法，url即为该页面的地址
            //load js to html
            var j_array = JSONArray()
            // Each object pairs a placeholder token ("reg") with its replacement text ("str").
            var json1 = JSONObject()
            json1.put("reg", "XXX")
            json1.put("str", OnAirConsts.COMPANY_NAME)
            var json2 = JSONObject()
            json2.put("reg", "YYYY")
            // The app's name is read through the context held by RippleApi, because this static
            // nested class has no activity reference.
            json2.put("str", RippleApi.getInstance().context.getString(R.string.app_name))
            j_array.add(json1)
            j_array.add(json2)
            // 页面中的占位文本由 ownerReplace 按 reg/str 替换
            webView?.loadUrl("javascript:ownerReplace($j_array)")
        }
    }
}
