/*
 * Hosts the main web page in a WebView and gates its queries behind a points balance kept by
 * PointsManager. onCreate reads the "code" extra set by Load. With "show" it enables interstitial
 * ads and the offers wall; a numeric code instead grants that many points once per install,
 * tracked by a SharedPreferences flag. The page calls JavaScriptObject.ext with a cost. The
 * balance is then re-queried, and either the points are spent and the page's query runs, or a
 * dialog explains why not. The balance label is refreshed on every resume.
 */
package cn.privara.lolrank;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import net.youmi.android.AdManager;
import net.youmi.android.offers.OffersManager;
import net.youmi.android.offers.PointsManager;
import net.youmi.android.spot.SpotManager;

public class Index extends Activity {
	private WebView webView;
	int baidu = 0;
	int youmi = 0;
	EditText keys;
	/**
	 * Last balance read from PointsManager, refreshed in onCreate, showExt and ext before it is
	 * shown or compared.
	 */
	int myPointBalance = 0;
	private TextView ext;
	String key = "";
	/**
	 * Mode that every branch checks; the default is overwritten in onCreate by the intent extra.
	 */
	private String code = "show";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.index);
		AdManager.getInstance(this).init("YOUR_APP_ID", "YOUR_APP_SECRET", false);
		//初始化积分墙SDK
        OffersManager.getInstance(this).onAppLaunch();
		webView = findViewById(R.id.webView1);
		// The custom client keeps app pages inside the WebView and hands other links to external
		// apps.
		webView.setWebViewClient(new webViewClient());
		WebSettings webSettings = webView.getSettings();
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		webView.loadUrl("http://api.lolrank.example/lol.php?index");				
		// The page reaches JavaScriptObject through the global name android.
		webView.addJavascriptInterface(new JavaScriptObject(), "android");
		//加载插播广告
        SpotManager.getInstance( Index.this ).loadSpotAds();
        //设置插播广告超时时间，单位毫秒
        SpotManager.getInstance(this).setSpotTimeout(3000);
        //设置插播广告的关闭方式
        SpotManager.getInstance(this).setAutoCloseSpot(true);
        SpotManager.getInstance(this).setCloseTime(4000);
		//获取用户当前积分
		youmi = PointsManager.getInstance(this).queryPoints();
		myPointBalance = youmi;
        ext = findViewById(R.id.textView1);
        ext.setText(myPointBalance + "");
		// Load always sets this extra; any value other than "show" is treated as a point grant.
		code = getIntent().getStringExtra("code");
		if(code.equals("show")){
			 //展示插播广告
	        SpotManager.getInstance( Index.this )
	            .showSpotAds(Index.this);
		}else{
			int first;
			try {
				first = Integer.parseInt(code);
			} catch (NumberFormatException e) {
				// A non-numeric code ends onCreate here, so there are no ads and no grant.
				return;
			}
			SharedPreferences settings = getSharedPreferences("p2psearcher", MODE_PRIVATE);
		    String installed = settings.getString("installed", "");
		    // The flag limits the grant to one per install: code "50" awards 50 points on first
		    // launch, and later launches skip this block.
		    if(installed.equals("")){
		    	PointsManager.getInstance(this).awardPoints(first);
		    	 SharedPreferences.Editor editor = settings.edit();
		         editor.putString("installed", "installed");
		         // commit writes synchronously, so the flag is stored before onCreate returns.
		         editor.commit();
		    }
		}
	}
	
	/**
	 * Click handler from the layout; it opens the offers wall only in "show" mode.
	 */
	public void wall2(View v){
		 if(code.equals("show")){
			 OffersManager.getInstance(this).showOffersWall();
		 }
	}
	
	//显示当前用户积分总数
    public void showExt() {  
        myPointBalance = PointsManager.getInstance(this).queryPoints();
        ext.setText(myPointBalance + "");  
    }
    
    @Override  
    protected void onResume() {  
        // Re-reading here picks up points earned on the offers wall while this activity was in the
        // background.
        super.onResume();  
        //查询用户当前积分并显示
        showExt();
    }
	
	/**
	 * javascript和android交互接口
	 *
	 */
	public class JavaScriptObject {
		@SuppressLint("NewApi")
		@JavascriptInterface
		public void ext(final String str){
			// JavaScript interface calls arrive on a WebView background thread, so dialogs and
			// loadUrl are posted to the UI thread.
			runOnUiThread(new Runnable() {
			@Override
			public void run() {
			myPointBalance = PointsManager.getInstance(Index.this).queryPoints();
			int cost = Integer.parseInt(str);
			// With a balance of 3 and a cost of 5, a dialog is shown and nothing is spent; with a
			// balance of 5 and a cost of 5, all 5 are spent and the query runs.
			if(myPointBalance < cost){
				// In "show" mode the user is sent to the offers wall to earn points; otherwise a
				// dismissible server-busy notice is shown.
				if(code.equals("show")){
					AlertDialog.Builder dialog=new AlertDialog.Builder(Index.this);
			        dialog.setTitle("查询次数不够了");
			        dialog.setMessage("点击‘确定’免费获取查询次数（绝对可以查询）");
			        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							 //展示积分墙界面
				            OffersManager.getInstance(Index.this).showOffersWall();
						}
					});
			        // Not cancelable, so the dialog only closes through the button that opens the
			        // offers wall.
			        dialog.setCancelable(false);
			        dialog.show();
				}else{
					AlertDialog.Builder dialog=new AlertDialog.Builder(Index.this);
			        dialog.setTitle("给服务器减点压力吧");
			        dialog.setMessage("查询服务器有点累，请稍后再来");
			        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			        dialog.setCancelable(true);
			        dialog.show();
				}
			}else{
				//调用扣减积分接口
	            PointsManager.getInstance(Index.this).spendPoints(cost);
				// The page's cha function is called only after the deduction, so a query never
				// runs without its cost being spent.
				webView.loadUrl("javascript:$.cha();");
				if(code.equals("show")){
					//展示插播广告
			        SpotManager.getInstance( Index.this )
			            .showSpotAds(Index.this);
				}
			}
			}
			});
		}
	}
	
	@Override
	protected void onDestroy() {
		// Releases the SDK resources set up in onCreate before the activity is torn down.
		SpotManager.getInstance(this).unregisterSceenReceiver();
		OffersManager.getInstance(this).onAppExit();
		super.onDestroy();
	}
	
	public class webViewClient extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returns true in every case, so the WebView never follows a link on its own. App
			// pages are loaded explicitly, others go to an external viewer, and a link no app can
			// open is dropped silently.
			Uri uri = Uri.parse(url);
			if (isAppPage(uri)) {
				view.loadUrl(url);
			} else {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, uri));
				} catch (ActivityNotFoundException e) {
				}
			}
			return true;
		}
		
		/**
		 * Accepts bundled asset files under /android_asset/ whose path has no ".." segment. It
		 * also accepts http or https pages on the same host the index page comes from; everything
		 * else is external.
		 */
		private boolean isAppPage(Uri uri) {
			String scheme = uri.getScheme();
			if ("file".equalsIgnoreCase(scheme)) {
				String path = uri.getPath();
				return path != null && path.startsWith("/android_asset/") && !path.contains("..");
			}
			return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
					&& "api.lolrank.example".equalsIgnoreCase(uri.getHost());
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Any failed load is replaced by the bundled error page.
			view.loadUrl("file:///android_asset/www/error.html");
		}
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true with no items added shows an empty menu.
		return true;
	}
}
