/*
 * Exercises the eraser screen on a blue picture with one red corner pixel, placed in
 * AppState.currentBitmap. Starting shows a dialog for rotating; Done closes it and builds a
 * ScratchView that draws the picture inside a 50-pixel border, after which the eraser size and
 * cursor offset sliders are set. Strokes are fed in as touch events and read back as the alpha of
 * the drawn view, to check where erasing lands, how undo, redo and reset act, and what cut-out is
 * handed on to background selection.
 */
package com.lanvafen.photo.background.changer;

import static android.os.Looper.getMainLooper;
import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.*;
import android.view.*;
import android.widget.SeekBar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ImageCutActivityTest {
    ImageCutActivity a;
    Dialog d;
    ScratchView s;

    void start(int w, int h) {
        AppState.currentBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        AppState.currentBitmap.eraseColor(Color.BLUE);
        AppState.currentBitmap.setPixel(0, 0, Color.RED);
        a = Robolectric.buildActivity(ImageCutActivity.class).setup().get();
        // The rotate and Done dialog opens on launch; it is kept so its buttons can be clicked.
        d = ShadowDialog.getLatestDialog();
    }

    void done(int size, int off) {
        d.findViewById(R.id.btnDone).performClick();
        shadowOf(getMainLooper()).idle();
        // The ScratchView exists only after Done, as the first child of the scratch_view
        // container, so the sliders are set after it is fetched.
        s = (ScratchView) ((ViewGroup) a.findViewById(R.id.scratch_view)).getChildAt(0);
        ((SeekBar) a.findViewById(R.id.seekEraserSize)).setProgress(size);
        ((SeekBar) a.findViewById(R.id.seekCursorOffset)).setProgress(off);
    }

    // finger drag along row y from x0 to x1, in picture pixels (shown at scale 1 inside the 50px padding)
    void drag(int x0, int x1, int y) {
        // One stroke: down at x0, a single move to x1, and up at x1.
        for (int[] e : new int[][] {{ACTION_DOWN, x0}, {ACTION_MOVE, x1}, {ACTION_UP, x1}})
            s.dispatchTouchEvent(obtain(0, 0, e[0], 50 + e[1], 50 + y, 0));
    }

    /**
     * Renders the whole view and reads alpha at a picture point, shifted by the 50-pixel border,
     * so erased points read 0 and untouched ones 255.
     */
    int alpha(int x, int y) {
        Bitmap v = Bitmap.createBitmap(s.getWidth(), s.getHeight(), Bitmap.Config.ARGB_8888);
        s.draw(new Canvas(v));
        return Color.alpha(v.getPixel(50 + x, 50 + y));
    }

    void click(int id) {
        a.findViewById(id).performClick();
    }

    @Test
    public void rotateThenDone() {
        start(80, 60);
        assertTrue(d.isShowing());
        View r = d.findViewById(R.id.btnRotate);
        r.performClick();
        assertEquals(60, AppState.currentBitmap.getWidth());
        assertEquals(80, AppState.currentBitmap.getHeight());
        // One rotation turns 80×60 into 60×80 and moves the red top-left pixel to the top-right,
        // column 59, so it turns clockwise.
        assertEquals(Color.RED, AppState.currentBitmap.getPixel(59, 0));
        r.performClick();
        assertEquals(80, AppState.currentBitmap.getWidth());
        done(30, 100);
        assertFalse(d.isShowing());
        // Width 180 is the 80-pixel picture plus the 50-pixel border on each side.
        assertEquals(180, s.getWidth());
        assertEquals(190, s.getHeight());
        assertEquals(255, alpha(79, 0));
    }

    @Test
    public void dragErasesAtCursor() {
        start(80, 60);
        done(10, 20);
        drag(10, 70, 50);
        // With offset 20 a stroke along row 50 erases row 30, above the finger, and leaves rows 40
        // and 50 alone.
        assertEquals(0, alpha(40, 30));
        assertEquals(255, alpha(40, 50));
        assertEquals(255, alpha(40, 40));
        done(30, 0);
        drag(10, 70, 50);
        // With size 30 and offset 0 the erased band reaches rows 40 and 50 but not row 20.
        assertEquals(0, alpha(40, 40));
        assertEquals(0, alpha(40, 50));
        assertEquals(255, alpha(40, 20));
    }

    @Test
    public void undoRedoReset() {
        start(80, 60);
        done(10, 20);
        drag(10, 70, 50);
        click(R.id.linundo);
        assertEquals(255, alpha(40, 30));
        click(R.id.linredo);
        assertEquals(0, alpha(40, 30));
        drag(10, 70, 30);
        click(R.id.linreset);
        // Reset clears every stroke, the redone one on row 30 and the later one that erased row
        // 10.
        assertEquals(255, alpha(40, 30));
        assertEquals(255, alpha(40, 10));
    }

    @Test
    public void selectBackgroundHandsOnCutOut() {
        start(80, 60);
        done(10, 20);
        drag(10, 70, 50);
        click(R.id.linselectbg);
        Bitmap c = AppState.cutBitmap;
        // The cut-out keeps the 50-pixel border, so its point (90, 80) is picture point (40, 30)
        // on the erased row and (90, 100) is untouched blue.
        assertEquals(0, Color.alpha(c.getPixel(90, 80)));
        assertEquals(0, Color.alpha(c.getPixel(115, 80))); // no cursor ring in the cut-out
        assertEquals(Color.BLUE, c.getPixel(90, 100));
        // Border pixels such as (10, 10) lie outside the picture and are transparent.
        assertEquals(0, Color.alpha(c.getPixel(10, 10)));
        assertEquals(Selectbackground.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void bigPictureFitsAndErasesInScreenPixels() {
        start(800, 600);
        done(10, 0);
        // w is the picture's drawn width without the border and y its middle row, both in screen
        // pixels.
        int w = s.getWidth() - 100, y = s.getHeight() / 2 - 50;
        // The 800×600 picture is drawn scaled down to fit the container.
        assertTrue(w < 300 && s.getHeight() <= a.findViewById(R.id.scratch_view).getHeight());
        drag(10, w - 10, y);
        // An eraser of size 10 clears 3 pixels off the stroke but not 8, so its size is in screen
        // pixels, not picture pixels.
        assertEquals(0, alpha(w / 2, y + 3));
        assertEquals(255, alpha(w / 2, y + 8));
        assertEquals(255, alpha(w / 2, y - 8));
    }

    @Test
    public void newStrokeDropsRedo() {
        start(80, 60);
        done(10, 20);
        click(R.id.linundo);
        // Undo and redo with no strokes have no effect that shows in the checks below.
        click(R.id.linredo);
        drag(10, 70, 50);
        assertEquals(255, alpha(65, 30)); // cursor ring while erasing
        click(R.id.linundo);
        drag(10, 70, 70);
        // A new stroke after an undo drops what could be redone, so this redo does not bring back
        // the stroke on row 30.
        click(R.id.linredo);
        assertEquals(255, alpha(40, 30));
        assertEquals(0, alpha(40, 50));
    }
}
