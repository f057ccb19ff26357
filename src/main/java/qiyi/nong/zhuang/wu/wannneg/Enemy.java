package qiyi.nong.zhuang.wu.wannneg;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

public class Enemy {
   public float x;
   public float y;
   private Bitmap enemy;

  public Enemy(float x,float y, Bitmap enemy) {
      this.x = x;
      this.y = y;
      this.enemy = enemy;

  }
  /**
   * Steps one pixel horizontally toward targetX and one pixel down per call. When x equals
   * targetX it moves only down.
   */
  public void draw(Canvas canvas,float targetX) {
     Matrix matrix = new Matrix();
     // 先按当前位置绘制，再向玩家方向移动
     if(x>targetX){
         matrix.setTranslate(x, y);
        x--;
         y+=1;

     }else if(x<targetX){
         matrix.setTranslate(x, y);
         x++;
         y+=1;
     }else{
         matrix.setTranslate(x, y);
         y+=1;
     }
      canvas.drawBitmap(enemy, matrix, null);
    }
}
