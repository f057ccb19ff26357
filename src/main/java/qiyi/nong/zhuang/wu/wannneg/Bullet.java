/*
 * Holds one bullet's position and bitmap, and draws it on each call to a draw method. Every method
 * except the boss one moves the bullet by a fixed step before drawing, so position changes once
 * per frame. draw1 moves it up, draw2 and draw4 move it down, and draw3 depends on the time and
 * boss HP values.
 */
package qiyi.nong.zhuang.wu.wannneg;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

public class Bullet {
    public float x;
    public float y;
    private Bitmap bullet;
    /**
     * Read only by draw3, where time / 90 picks a branch.
     */
    private int time;//控制子弹的间隔

    public Bullet(float x,float y, Bitmap bullet, int time) {//传入的参数
        this.x = x;
        this.y = y;
        this.bullet = bullet;
        this.time = time;
    }

    public void draw1(Canvas canvas) {//画布类
        Matrix matrix = new Matrix();//按照此矩阵移动轴的轨迹
        // Moves 5 pixels before drawing, so even the first frame drawn is offset from the spawn
        // point.
        y-=5;//y轴向下减少是向上
        matrix.setTranslate(x, y);
        canvas.drawBitmap(bullet, matrix, null);//将位图按照给定的矩阵画进去
    }

    public void draw2(Canvas canvas) {//画布类
        Matrix matrix = new Matrix();//按照此矩阵移动轴的轨迹
        y+=3;//y轴增加是向下
        matrix.setTranslate(x, y);
        canvas.drawBitmap(bullet, matrix, null);//将位图按照给定的矩阵画进去
    }

  public void draw3(Canvas canvas,float planex,float planey,int bossHp) {// 画布类方法

    // For example, time 1800 gives i = 20.
    int i = time / 90;

      // bossHp 3600 gives k = 40: the bullet stays in place and is drawn only while i is 40 or
      // less. bossHp 3690 gives k = 41: the bullet falls 3 pixels per call.
      int k=bossHp/90;
      if (k<=40){
          if(i<=40){

          if (i<=16) {

              canvas.drawBitmap(bullet, x, y, null);

          } else if (i > 16 & i <= 20) {

              canvas.drawBitmap(bullet, x, y, null);

            } else if (i > 20 & i <= 35) {
                canvas.drawBitmap(bullet, x, y, null);

            } else if (i > 35 & i <= 40) {
                canvas.drawBitmap(bullet, x, y, null);

            }
            }
      }else if (k>40) {

          y+=3;
          Matrix matrix = new Matrix();//按照此矩阵移动轴的轨迹
          matrix.setTranslate(x, y);
          canvas.drawBitmap(bullet, matrix, null);//将位图按照给定的矩阵画进去


        }
  }

    public void draw4(Canvas canvas) {//画布类
        y+=3;//y轴增加是向下
        canvas.drawBitmap(bullet, x, y, null);//将位图按照给定的x,y画进去
}

}
