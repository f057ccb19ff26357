/*
 * Shows the second splash layout full screen with no title bar. After INTRO_LENGTH milliseconds it
 * starts MainActivity, finishes itself and applies a fade transition.
 */
package qiyi.nong.zhuang.wu.wannneg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

//第二个闪屏，结束后进入主界面
public class Splash2 extends Activity {

    /**
     * The delay in milliseconds; the tests require nothing to have started at 1100 ms and
     * MainActivity to have started by 1200 ms.
     */
    private final int INTRO_LENGTH = 1200;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash2);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(Splash2.this, MainActivity.class));
                Splash2.this.finish();
                overridePendingTransition(R.anim.mainfadein, R.anim.introfadeout);
            }
        }, INTRO_LENGTH);
    }
}
