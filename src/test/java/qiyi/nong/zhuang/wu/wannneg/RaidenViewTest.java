/*
 * Drives RaidenView frame by frame on a 320 by 480 offscreen canvas, after starting a game through
 * the unlocked title screen. It checks movement, scoring, life loss, removal of off-screen pieces
 * and the change to the next stage after the boss. Tests place pieces by adding to the view's
 * lists directly and run frames by calling draw synchronously. frameAsksNext instead reads the
 * main looper's schedule to see whether a frame requested another.
 */
package qiyi.nong.zhuang.wu.wannneg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RaidenViewTest {
    MainActivity activity;
    RaidenView rv;
    /**
     * A fixed canvas size makes the bottom edge 480, which the off-screen and spawn checks rely
     * on.
     */
    Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));

    @Before
    public void play() throws InterruptedException {
        activity = FrontScreensTest.title();
        activity.isSwith = "1";
        FrontScreensTest.touch(activity, MotionEvent.ACTION_DOWN, 100, 100);
        rv = activity.rv;
    }

    void frames(int n) {
        for (int i = 0; i < n; i++) {
            // draw calls onDraw directly, whatever invalidations the view has already scheduled.
            rv.draw(canvas);
        }
    }

    /** Lets earlier frame requests run out, draws one frame and tells whether it asked for another. */
    boolean frameAsksNext() {
        // 100 ms covers the 30 ms delay of any earlier frame request, so only the new frame's
        // request can remain.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        frames(1);
        // A zero next-task time means nothing is scheduled, so the frame asked for no successor.
        return !Duration.ZERO.equals(shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void framesRunAndTouchMovesPlaneAndShotsRise() {
        assertTrue(frameAsksNext());
        FrontScreensTest.touch(activity, MotionEvent.ACTION_DOWN, 100, 200);
        FrontScreensTest.touch(activity, MotionEvent.ACTION_MOVE, 150, 300);
        assertSame(rv, activity.rv);
        // The touch at (150, 300) minus half the plane bitmap gives (130, 280), so these values
        // assume a 40 by 40 plane.
        assertEquals(130, rv.planeX, 0);
        assertEquals(280, rv.planeY, 0);
        // Eight frames are sure to pass a frame number divisible by 8, so a new shot exists.
        frames(8);
        Bullet shot = rv.shots.get(rv.shots.size() - 1);
        float y = shot.y;
        frames(1);
        // A player shot must rise 5 px per frame.
        assertEquals(y - 5, shot.y, 0);
    }

    @Test
    public void shotDestroysEnemyAndScores() {
        // The shot at (20, 100) is placed to overlap the enemy at (10, 80) given the bitmap sizes.
        rv.shots.add(new Bullet(20, 100, rv.bullet, 0));
        rv.enemies.add(new Enemy(10, 80, rv.enemy));
        frames(1);
        assertTrue(rv.enemies.isEmpty());
        assertTrue(rv.shots.isEmpty());
        assertEquals(10, rv.score);
    }

    @Test
    public void hitsCostLivesAndTheLastEndsTheGame() {
        // One frame first so the plane gets its default position before a bullet is placed on it.
        frames(1);
        rv.enemyShots.add(new Bullet(rv.planeX, rv.planeY, rv.bullet_3, 0));
        frames(1);
        assertEquals(4, rv.ilife);
        rv.ilife = 1;
        rv.enemies.add(new Enemy(rv.planeX, rv.planeY, rv.enemy));
        // The first frame's ram takes the last life; the second draws the game-over screen.
        // frameAsksNext then shows that such a frame neither requests another nor advances frame.
        frames(2);
        assertEquals(0, rv.ilife);
        int frame = rv.frame;
        assertFalse(frameAsksNext());
        assertEquals(frame, rv.frame);
    }

    @Test
    public void offScreenPiecesAreDropped() {
        // After one frame of movement each piece is past its removal threshold: above the top for
        // the shot, below 480 for the enemy and the enemy shot.
        rv.shots.add(new Bullet(0, -20, rv.bullet, 0));
        rv.enemies.add(new Enemy(0, 480, rv.enemy));
        rv.enemyShots.add(new Bullet(0, 480, rv.bullet_3, 0));
        frames(1);
        assertTrue(rv.shots.isEmpty());
        assertTrue(rv.enemies.isEmpty());
        assertTrue(rv.enemyShots.isEmpty());
    }

    @Test
    public void bossAtScoreMarkLosesHpAndItsDefeatStartsNextStage() {
        rv.score = RaidenView.BOSS_SCORE;
        rv.ilife = 3;
        frames(1);
        assertTrue(rv.bossOn);
        // A shot 40 px inside the boss's corner overlaps it.
        rv.shots.add(new Bullet(rv.bossX + 40, rv.bossY + 40, rv.bullet, 0));
        frames(1);
        assertEquals(RaidenView.BOSS_HP - 90, rv.bossHp);
        // With 90 hp one hit is enough: the first frame sets won and sends the message, and the
        // second draws the success screen.
        rv.bossHp = 90;
        rv.shots.add(new Bullet(rv.bossX + 40, rv.bossY + 40, rv.bullet, 0));
        frames(2);
        assertTrue(rv.won);
        // At 1900 ms the old view remains. By 2000 ms the activity has built the next stage's
        // view, carrying the score and lives, with a new background checked by its corner pixel.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertSame(rv, activity.rv);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNotSame(rv, activity.rv);
        assertEquals(RaidenView.BOSS_SCORE, activity.rv.score);
        assertEquals(3, activity.rv.ilife);
        assertEquals(Color.rgb(48, 16, 56), activity.rv.background.getPixel(0, 0));
    }
}
