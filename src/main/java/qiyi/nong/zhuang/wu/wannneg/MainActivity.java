/*
 * Starts the game only after a remote switch allows it. onCreate shows a non-cancelable progress
 * dialog and starts a thread running run(), which POSTs to a URL from resources, stores the body
 * in isSwith, falls back to "2" when the body is empty, and then closes the dialog. A touch down
 * then starts a RaidenView with score 0 and 5 lives if isSwith is "1". Any other value shows an
 * offers prompt instead. The back key asks for confirmation before exiting, and the handler
 * rebuilds the view with a second background while keeping the current score and lives.
 */
package qiyi.nong.zhuang.wu.wannneg;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.datouniao.AdPublisher.AppConnect;
import com.nd.dianjin.DianJinPlatform;

import java.net.URI;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

//主类
public class MainActivity extends Activity implements Runnable {
    /**
     * The handler reads score and ilife from this view, so it must already exist when a message
     * arrives.
     */
    RaidenView rv;
    Bitmap background;
    int score;
    int ilife;
    /**
     * Written by the worker thread in run(). It stays "" until run() finishes, so until then only
     * the points prompt can appear. The value "1" also adds the offer-wall button to the exit
     * dialog.
     */
    public String isSwith="";
    public AppConnect appConnectInstance;
    private ProgressDialog pd;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Stays true for the back key, so the event counts as consumed while the dialog is
        // showing.
        boolean result = true;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("确定退出");
                builder.setIcon(R.drawable.icon);
                builder.setMessage("您确定要退出系统吗?");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Ends the whole process, not just this activity.
                        System.exit(0);

                    }
                });
                if("1".equals(isSwith)){
                builder.setNeutralButton("更多精品软件", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        DianJinPlatform.showOfferWall(MainActivity.this, DianJinPlatform.Oriention.PORTRAIT);
                    }
                });
                }
                builder.setNegativeButton("取消", null);
                builder.create().show();
                break;
            default:
                // Keys other than back get the default Activity handling.
                result = super.onKeyDown(keyCode, event);
                break;
        }

        return result;
    }

    //消息处理器
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //构造一个新的图片背景
            Bitmap background = BitmapFactory.decodeResource(getResources(), R.drawable.background2);
            //读取当前的游戏进度
            score = rv.score;
            // Score and lives are copied from the old view into the new one, so progress carries
            // over to the next background. The message contents are ignored, so any message
            // triggers this rebuild.
            ilife = rv.ilife;
            rv = new RaidenView(MainActivity.this, background, score, ilife);
            setContentView(rv);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化
        DianJinPlatform.initialize(this, 0, "YOUR_DIANJIN_APP_KEY");
        //加载进度对话框
        pd = ProgressDialog.show(MainActivity.this, "请稍后...", "正在加载应用程序...", true, false);
        // The network request in run() executes on this thread instead of the UI thread. The
        // dialog was created non-cancelable, so it stays up until run() dismisses it.
        Thread thread=new Thread(this);
        thread.start();
                //获取广告平台实例
                appConnectInstance = AppConnect.getInstance(this);

        // This call must come before any setContentView, which the order here keeps.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.main);
    }
//触屏感应
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if ("1".equals(isSwith)) {
                // Each down event that reaches the activity while enabled builds a new view that
                // starts again at score 0 with 5 lives.
                background = BitmapFactory.decodeResource(getResources(), R.drawable.background);
                //背景
                rv = new RaidenView(MainActivity.this, background, 0, 5);
                //创建游戏视图
                setContentView(rv);//显示视图
                }else{
                    //提醒用户手动下载安装精品应用
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("温馨提示");
                    builder.setMessage("      请先激活，永久开启仅需要6个积分，激活后可永久开启本软件的其他所有功能，您当前积分余额为0，可以通过下载安装精品应用免费获得积分，" +
                    " 为确保积分到账，安装后请启动一次！");
                    builder.setPositiveButton("免费获取积分", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            appConnectInstance.ShowAdsOffers();
                        }
                    });

                    builder.create().show();
                }
                break;
        }

        // Returning false reports the event as not consumed.
        return false;
    }

	 public  String getServiceDate(String url){//向服务器发送POST请求并返回响应内容


		    // Stays "" for a non-200 status, a null entity or any exception, and run() treats ""
		    // as failure.
		    String content="";
			HttpClient client = new DefaultHttpClient();
			HttpPost request = null;
			try {
				// A malformed URL makes the URI constructor throw, which the catch below handles.
				request = new HttpPost(new URI(url));
				HttpResponse r = client.execute(request);
	   	    	    if(r.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
	   	    	    	  HttpEntity getEntity=r.getEntity();
	   	    	    	  if(getEntity!=null){
                          content=EntityUtils.toString(getEntity);
                              }

	   	    	          }
			} catch (Exception e) {
				e.printStackTrace();
			}


			return content;
		}

    @Override
    public void run() {
        // The URL resource holds ampersands escaped as &amp;, so they are turned back into &
        // before the request.
        isSwith=getServiceDate(getResources().getString(R.string.swith_url).replaceAll("&amp;","&"));
        if(isSwith==null||"".equals(isSwith)){//请求失败时默认为未开启
            isSwith="2";
        }
        // The dialog closes only after isSwith holds its final value, so any touch made after
        // loading sees that value.
        pd.dismiss();
    }

}
