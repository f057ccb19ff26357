/*
 * Shows the oneactivity layout full screen as a splash screen. After INTRO_LENGTH it opens Splash2
 * with a fade transition and finishes itself.
 */
package qiyi.nong.zhuang.wu.wannneg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

public class OneActivity extends Activity {

    /**
     * Delay in milliseconds: 1200 means 1.2 seconds.
     */
    private final int INTRO_LENGTH = 1200;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置无标题、全屏模式
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //布局
        setContentView(R.layout.oneactivity);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //当闪屏时间结束时，跳转到下一个闪屏
                startActivity(new Intent(OneActivity.this, Splash2.class));
                // Finishing here means pressing back in Splash2 does not return to this splash.
                OneActivity.this.finish();
                //实现动画的切换功能
                overridePendingTransition(R.anim.mainfadein, R.anim.introfadeout);
            }
        }, INTRO_LENGTH);
    }
}
