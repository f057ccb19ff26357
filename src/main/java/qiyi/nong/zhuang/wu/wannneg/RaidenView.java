/*
 * Runs one shooter stage as a view that redraws itself. Each onDraw call spawns enemies and player
 * shots on frame counters, moves and draws every piece through Enemy and Bullet, and drops pieces
 * that leave the screen or collide. It then schedules the next frame 30 ms later. The touch
 * handler only records the plane position, which onDraw reads on its next pass. The boss appears
 * once the score has risen BOSS_SCORE above its value at construction, and its defeat sets won and
 * sends a delayed message to the activity's handler. With no lives left, or once won, onDraw draws
 * only an end screen and stops asking for frames.
 */
package qiyi.nong.zhuang.wu.wannneg;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

//游戏视图：每一帧绘制并移动飞机、子弹、敌机和BOSS，检查碰撞，再请求下一帧
public class RaidenView extends View {
    static final int BOSS_SCORE = 500;//本关得分达到后BOSS出场
    /**
     * Boss hit points when it spawns; each player shot that overlaps the boss removes 90, so 42
     * hits end the fight (3780 / 90 = 42).
     */
    static final int BOSS_HP = 3780;
    MainActivity activity;
    Bitmap background, myplane, bullet, bullet_3, enemy, boss, bossbullet, life, successful;
    int score;
    int ilife;
    /**
     * Score at construction; the boss threshold counts only points gained since then, so a stage
     * that starts at 500 summons the boss at 1000.
     */
    int startScore;
    /**
     * Counts only frames that run the game; enemies spawn on every 40th and player shots on every
     * 8th.
     */
    int frame;
    /**
     * -1 means no position yet, so the first game frame places the plane centred near the bottom.
     * Because the test is planeX < 0, a touch that leaves the plane partly past the left edge is
     * also re-centred on the next frame.
     */
    float planeX = -1, planeY;
    List<Bullet> shots = new ArrayList<Bullet>();//飞机的子弹
    List<Bullet> enemyShots = new ArrayList<Bullet>();
    List<Bullet> bossShots = new ArrayList<Bullet>();
    /**
     * Second boss bullet list, fired from the boss's left edge with the bullet_3 image and moved
     * by Bullet.draw4.
     */
    List<Bullet> bossStraight = new ArrayList<Bullet>();
    List<Enemy> enemies = new ArrayList<Enemy>();
    boolean bossOn, won;
    /**
     * bossDx is the boss's horizontal step per frame; its sign flips at the screen edges.
     */
    float bossX, bossY, bossDx = 2;
    /**
     * bossFrame counts frames since the boss appeared; every 30th frame fires a volley.
     */
    int bossHp, bossFrame;
    Random random = new Random();
    Paint paint = new Paint();

    /**
     * Bitmaps are decoded once here and reused every frame, both for drawing and as the collision
     * boxes.
     */
    public RaidenView(MainActivity activity, Bitmap background, int score, int ilife) {
        super(activity);
        this.activity = activity;
        this.background = background;
        this.score = score;
        this.ilife = ilife;
        startScore = score;
        myplane = load(R.drawable.myplane);
        bullet = load(R.drawable.bullet);
        bullet_3 = load(R.drawable.bullet_3);
        enemy = load(R.drawable.enemy);
        boss = load(R.drawable.boss);
        bossbullet = load(R.drawable.bossbullet);
        life = load(R.drawable.life);
        successful = load(R.drawable.successful);
        paint.setColor(Color.WHITE);
        paint.setTextSize(24);
    }

    private Bitmap load(int id) {
        return BitmapFactory.decodeResource(getResources(), id);
    }

    /**
     * Overlap test of two axis-aligned boxes sized by the bitmaps. The comparisons are strict, so
     * boxes that only share an edge don't hit: a at x 0 with width 10 and b at x 10 give 10 < 10,
     * which is false.
     */
    static boolean hits(float x1, float y1, Bitmap a, float x2, float y2, Bitmap b) {
        return x1 < x2 + b.getWidth() && x2 < x1 + a.getWidth() && y1 < y2 + b.getHeight() && y2 < y1 + a.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            // Centres the plane on the finger; onDraw picks up the new position on the next frame.
            planeX = event.getX() - myplane.getWidth() / 2;
            planeY = event.getY() - myplane.getHeight() / 2;
        }
        return true;//消费触摸，不让主界面重新开始游戏
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = canvas.getWidth(), h = canvas.getHeight();
        canvas.drawBitmap(background, null, new Rect(0, 0, w, h), null);
        // Both end screens return before any state changes and before postInvalidateDelayed, which
        // is what halts the frame loop.
        if (ilife <= 0) {
            canvas.drawText("游戏结束  得分: " + score, w / 2 - 100, h / 2, paint);
            return;
        }
        if (won) {
            canvas.drawBitmap(successful, (w - successful.getWidth()) / 2, (h - successful.getHeight()) / 2, null);
            return;
        }
        if (planeX < 0) {
            planeX = (w - myplane.getWidth()) / 2;
            planeY = h - myplane.getHeight() - 20;
        }
        frame++;
        if (frame % 40 == 0) {
            // x is random in [0, w - enemy width). Math.max keeps the bound at least 1 on a canvas
            // narrower than the bitmap, because nextInt rejects bounds of 0 or less. The enemy
            // starts just above the top edge.
            enemies.add(new Enemy(random.nextInt(Math.max(1, w - enemy.getWidth())), -enemy.getHeight(), enemy));
        }
        if (frame % 8 == 0) {
            // The shot is centred over the plane and starts just above its top.
            shots.add(new Bullet(planeX + (myplane.getWidth() - bullet.getWidth()) / 2, planeY - bullet.getHeight(), bullet, 0));
        }
        for (Iterator<Enemy> it = enemies.iterator(); it.hasNext();) {
            Enemy e = it.next();
            // Enemy.draw is given the plane's x along with the canvas.
            e.draw(canvas, planeX);
            // Order matters: an enemy past the bottom is dropped first, then a ram costs a life,
            // and only a surviving enemy may fire.
            if (e.y > h) {
                it.remove();
            } else if (hits(e.x, e.y, enemy, planeX, planeY, myplane)) {
                it.remove();
                ilife--;
            } else if (random.nextInt(100) == 0) {
                enemyShots.add(new Bullet(e.x + (enemy.getWidth() - bullet_3.getWidth()) / 2, e.y + enemy.getHeight(), bullet_3, 0));
            }
        }
        // Runs once per view, since bossOn is never cleared here.
        if (!bossOn && score - startScore >= BOSS_SCORE) {
            bossOn = true;
            bossHp = BOSS_HP;
            bossX = (w - boss.getWidth()) / 2;
            bossY = 20;
        }
        if (bossOn) {
            bossFrame++;
            bossX += bossDx;
            // The boss reverses when it leaves [0, w - width]. Its position is not clamped, so it
            // can sit up to one step outside before coming back.
            if (bossX < 0 || bossX > w - boss.getWidth()) {
                bossDx = -bossDx;
            }
            canvas.drawBitmap(boss, bossX, bossY, null);
            if (bossFrame % 30 == 0) {
                float x = bossX + boss.getWidth() / 2, y = bossY + boss.getHeight();
                // Centred under the boss and given bossFrame as its last argument, while the
                // straight bullet gets 0.
                bossShots.add(new Bullet(x - bossbullet.getWidth() / 2, y, bossbullet, bossFrame));
                bossStraight.add(new Bullet(bossX, y, bullet_3, 0));
            }
        }
        // The kind number picks the Bullet movement method inside moveShots.
        moveShots(canvas, enemyShots, bullet_3, 2, h);
        moveShots(canvas, bossShots, bossbullet, 3, h);
        moveShots(canvas, bossStraight, bullet_3, 4, h);
        for (Iterator<Bullet> it = shots.iterator(); it.hasNext();) {
            Bullet b = it.next();
            b.draw1(canvas);
            // A shot is dropped once it is wholly above the top edge.
            if (b.y < -bullet.getHeight()) {
                it.remove();
            } else if (bossOn && hits(b.x, b.y, bullet, bossX, bossY, boss)) {
                it.remove();
                bossHp -= 90;
            } else {
                // Only the first enemy the shot overlaps is destroyed. The break also stops a
                // second it.remove() on the same shot, which would throw IllegalStateException.
                for (Iterator<Enemy> e = enemies.iterator(); e.hasNext();) {
                    Enemy en = e.next();
                    if (hits(b.x, b.y, bullet, en.x, en.y, enemy)) {
                        e.remove();
                        it.remove();
                        score += 10;
                        break;
                    }
                }
            }
        }
        // The plane is drawn after the other pieces so it stays on top.
        canvas.drawBitmap(myplane, planeX, planeY, null);
        canvas.drawText("得分: " + score, 10, 30, paint);
        for (int i = 0; i < ilife; i++) {
            // Life icons line up leftward from the right edge with 4 px gaps; icon 0 sits at w -
            // (width + 4).
            canvas.drawBitmap(life, w - (i + 1) * (life.getWidth() + 4), 10, null);
        }
        // This check runs after the frame is drawn. On later frames won makes onDraw return early,
        // so the message is sent only once.
        if (bossOn && bossHp <= 0) {//过关：显示成功图片，2秒后由主界面开始下一关
            won = true;
            activity.handler.sendEmptyMessageDelayed(0, 2000);
        }
        postInvalidateDelayed(30);//结束或过关时下一帧只画结束画面，不再请求
    }

    //敌方子弹：按kind选择移动方式，飞出屏幕的去掉，碰到飞机的去掉并扣一条命
    private void moveShots(Canvas canvas, List<Bullet> list, Bitmap image, int kind, int h) {
        // Collisions use the image passed in, so it must match the bitmap each bullet in the list
        // was created with.
        for (Iterator<Bullet> it = list.iterator(); it.hasNext();) {
            Bullet b = it.next();
            if (kind == 2) {
                b.draw2(canvas);
            } else if (kind == 3) {
                // draw3 receives the plane position and the boss's remaining hp.
                b.draw3(canvas, planeX, planeY, bossHp);
            } else {
                b.draw4(canvas);
            }
            // A bullet is dropped below the bottom edge; one that touches the plane is dropped and
            // costs a life.
            if (b.y > h) {
                it.remove();
            } else if (hits(b.x, b.y, image, planeX, planeY, myplane)) {
                it.remove();
                ilife--;
            }
        }
    }
}
