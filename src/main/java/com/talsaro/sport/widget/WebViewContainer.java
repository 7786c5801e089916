/*
 * Wraps an Android WebView inflated from a layout and configures it with JavaScript, DOM and
 * database storage, an application cache in the app's files directory, chrome, web and touch
 * clients, a JS bridge and a session cookie. Each constructor runs this setup through initView,
 * which also registers the instance with the default EventBus so that network-change events switch
 * the cache mode. Because of that registration, release() must be called to unregister. loadUrl
 * loads only the first URL given to an instance. handleLocalCall turns URLs that carry a
 * local_action query into activity launches.
 */
package com.talsaro.sport.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.talsaro.common.base.ReleaseAble;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.EventNetWorkChange;
import com.talsaro.sport.common.Tools;
import com.talsaro.sport.common.utils.RunUtils;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.main.YDWebJsInterface;
import com.talsaro.sport.person.PersonInfoDisplayActivity;
import com.talsaro.sport.register.LoginActivity;

import de.greenrobot.event.EventBus;

import java.util.Map;

/**
 * Description :  公共webview  处理一些网页控制，大家操作一致
 */
public class WebViewContainer extends LinearLayout implements ReleaseAble
{


    OnProgressListener listener;
    boolean loadFailed;
    ScrollView parentScroll;
    float touchStartY;
    protected WebView webView;
    protected RelativeLayout netControlLayout;
    protected RelativeLayout loadFailedLayout;

    /**
     * Set by the first loadUrl call and never cleared, so every later loadUrl call is ignored.
     */
    boolean urlLoaded;


    /**
     * Order matters: findViewById in getViews only finds children after inflate has added them,
     * and initWebSettings dereferences webView, which getViews assigns.
     */
    public void initView(Context context)
    {
        inflate(context, R.layout.webview, this);
        getViews();
        initWebSettings();
    }

    private void getViews()
    {
        webView =  (WebView)findViewById(R.id.webview);
        netControlLayout = (RelativeLayout)findViewById(R.id.group_run_net_control);
        loadFailedLayout = (RelativeLayout)findViewById(R.id.loading_failed_layout);
    }




    private final String localCallPath = "/local_call?local_action";
    private final String LOCAL_KEY = "local_action";
    private YDWebJsInterface jsInterface = null;

	/**
	 * Stays null when the (Context, ScrollView) constructor is used, so in that case the JS
	 * interface is built with a null activity.
	 */
	private Activity activity = null;
    public WebViewContainer(Activity context, AttributeSet attrs) {
        super(context, attrs);
        activity = context;
        initView(context);
    }
    /**
     * Field initializers run after super() but before the constructor body, so the tag is already
     * set when initView logs.
     */
    private String logTag = getClass().getSimpleName();
    public WebViewContainer(Activity context) {
        super(context);
        activity = context;
        initView(context);
    }
    /**
     * Only this constructor sets parentScroll, and it leaves activity null.
     */
    public WebViewContainer(Context context,ScrollView scroll) {
        super(context);
        this.parentScroll = scroll;
        initView(context);
    }

    public WebView getWebView(){
    	return webView;
    }

	@Override
	public void release() {
		// Balances the register call in initWebSettings; without it the bus keeps a reference to
		// this view.
		EventBus.getDefault().unregister(this);
	}

    public void setListener(OnProgressListener listener) {
        this.listener = listener;
    }


    public void disableImages() {
        webView.getSettings().setBlockNetworkImage(true);
    }

    public void updateCacheMode()
    {
    	if(webView == null)
    	{
    		return;
    	}
    	// Online, responses follow normal HTTP caching; offline, cached resources are used even if
    	// expired and the network is tried only on a miss.
    	if(Tools.getInstance().networkReachable())
    	{
    		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
    	}
    	else
    	{
    		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    	}
    }

    public void initWebSettings() {
    	EventBus.getDefault().register(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        this.updateCacheMode();
        // 开启DOM storage API 功能
        webView.getSettings().setDomStorageEnabled(true);
        // 开启 database storage API 功能
        webView.getSettings().setDatabaseEnabled(true);
        // 8 * 1024 * 1024 = 8 MiB.
        webView.getSettings().setAppCacheMaxSize(8*1024*1024);
        // Resolves to something like <filesDir>/webcache; the same directory serves both the
        // database path and the app cache path.
        String cacheDirPath = getContext().getFilesDir().getAbsolutePath()+CACHE_DIR_NAME;
        Log.i(logTag, "cacheDirPath=" + cacheDirPath);
        //设置  Application Caches 缓存目录
        webView.getSettings().setDatabasePath(cacheDirPath);
        webView.getSettings().setAppCachePath(cacheDirPath);
        // 开启 Application Caches 功能
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        jsInterface = new YDWebJsInterface(activity);
        // Added only on API 17 and later, where the page can call only methods annotated with
        // @JavascriptInterface.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.addJavascriptInterface(jsInterface, "YDJSInterface");
        }
        webView.setWebChromeClient(new ProgressChromeClient(this));
        webView.setWebViewClient(new ContainerWebViewClient(this));
        webView.setOnTouchListener(new ParentTouchListener(this));
    	//设置cookies
    	syncCookies();
    }

    private static final String CACHE_DIR_NAME = "/webcache";
    
    /**
     * EventBus delivers EventNetWorkChange posts to this method by its onEvent name, so the cache
     * mode follows connectivity.
     */
    public void onEvent(EventNetWorkChange event)
    {
    	updateCacheMode();
    }

	/**设置cookies信息*/
	private void syncCookies() {
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);  
		// Builds "sid=<value>;Max-Age=3600;Domain=.sportapp.example;Path = /", so the cookie
		// expires after 3600 seconds, which is one hour.
		StringBuilder sidCookie = new StringBuilder("sid=");
		sidCookie.append(AppInstance.account().xyy());
		sidCookie.append(";Max-Age=3600;Domain=");
		sidCookie.append(".sportapp.example");
		sidCookie.append(";Path = /");
		cookieManager.setCookie("sportapp.example", sidCookie.toString());//设置一个sid的Cookie值
	}
	
	/**
	 * 本地调用
	 * 协议为 http://www.baidu.com/local_call?local_action=personinfo&arg0=17
	 * 根据local_action进行界面跳转
	 */
	protected void handleLocalCall(String url){
        // With the documented example, params gives local_action=personinfo and arg0=17, so
        // PersonInfoDisplayActivity opens with user id 17. The two action checks run independently
        // of each other.
        Map<String,String> params = RunUtils.getQueryParams(url);
        if(params.get("local_action").equalsIgnoreCase("personinfo"))
        {
        	int user_id = Integer.parseInt(params.get("arg0"));
        	Intent intent = new Intent();
        	intent.setClass(getContext().getApplicationContext(), PersonInfoDisplayActivity.class);
        	intent.putExtra(PersonInfoDisplayActivity.EXTRA_USER_ID, user_id);
        	getContext().startActivity(intent);
        }
        if(params.get("local_action").equalsIgnoreCase("login"))
        {
            Intent intent = new Intent();
            intent.setClass(getContext().getApplicationContext(), LoginActivity.class);
            getContext().startActivity(intent);
        }
    
    }
	
	public void loadUrl(String url){
		if(!urlLoaded){
			urlLoaded = true;
			webView.loadUrl(url);
		}
	}
	
	public interface OnProgressListener {
		public void onProgress(int progress);
	}
}
