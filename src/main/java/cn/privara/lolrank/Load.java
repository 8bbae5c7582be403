/*
 * Splash screen that asks the server which mode to run in, then passes the answer on to Index. A
 * background thread performs the request and stores the reply in the shared code field, then posts
 * a message. The Handler is created while the activity is constructed on the main thread, so
 * handleMessage runs there and reads the field after it was written. A network exception becomes
 * "nonet", which shows a blocking dialog that closes the screen. Any other reply, including "show"
 * or an empty body, starts Index with the reply as its "code" extra.
 */
package cn.privara.lolrank;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;

public class Load extends Activity {

	private int first = 0;
	private String code = "show";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.load);
		// The request runs off the main thread because HTTP.get blocks.
		new Thread(runnable).start();
	}
	
	Runnable runnable = new Runnable() {
        @Override
        public void run() {
        	try {
        		code = HTTP.get("http://api.lolrank.example/lol.php?add&v=1.2");
			} catch (Exception e) {
				code = "nonet";
			}
            Message msg = new Message(); 
            Bundle data = new Bundle();
            // The bundle only carries a label; the decision comes from the code field, not the
            // message.
            data.putString("any", "请求结果");
            msg.setData(data);
            handler.sendMessage(msg);
        }
    };
    
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            String any = data.getString("any");
            if(code.equals("show")){
            	Intent it = new Intent();
            	it.putExtra("code", code);
            	it.setClass(Load.this, Index.class);
            	startActivity(it);
            	finish();
            }else if(code.equals("nonet")){
            	AlertDialog.Builder dialog=new AlertDialog.Builder(Load.this);
    	        dialog.setTitle("没有网络访问权限");
    	        dialog.setMessage("应用无法访问网络，没法给您搜索。请检查");
    	        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
    				@Override
    				public void onClick(DialogInterface dialog, int which) {
    					// Finishing here is the only way out of the non-cancelable dialog.
    					finish();
    				}
    			});
    	        dialog.setCancelable(false);
    	        dialog.show();
            }else{
            	Intent it = new Intent();
            	it.putExtra("code", code);
            	it.setClass(Load.this, Index.class);
            	startActivity(it);
            	finish();
            }
        }
    };

}
