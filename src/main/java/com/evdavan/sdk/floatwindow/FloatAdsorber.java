/*
 * Handles the float view while it is docked against a screen edge, and supplies the clippers that
 * cut its logo bitmap for that pose. The float view installs this object as its touch state.
 * onInit makes the view clickable and touchable and records the docked state in the shared static
 * field. A drag hands control to the fold menu state, and a release with a true flag hands it to
 * the unfold menu state and spreads the menu. Each inner clipper also writes its side into
 * mLocation, so getLocation reports the last clipper run and is null before any has run.
 */
package com.evdavan.sdk.floatwindow;

import android.graphics.Bitmap;
import android.os.Handler;

import com.evdavan.sdk.util.DisplayUtil;

public class FloatAdsorber implements FloatTouchState {
    private Handler handler;
    private AbstractFloatView.Location mLocation;
    private AbstractFloatView floatView;
    private BitmapClipper leftTopClipper;
    private BitmapClipper leftBottomClipper;
    private BitmapClipper leftEdgeClipper;
    private BitmapClipper rightTopClipper;
    private BitmapClipper rightBottomClipper;
    private BitmapClipper rightEdgeClipper;

    /**
     * The six clippers are built once and reused; as inner classes they all write to this object's
     * mLocation.
     */
    public FloatAdsorber(AbstractFloatView floatView) {
        this.floatView = floatView;
        handler = floatView.getHandler();
        leftTopClipper = new LeftTopClipper();
        leftBottomClipper = new LeftBottomClipper();
        leftEdgeClipper = new LeftEdgeClipper();
        rightTopClipper = new RightTopClipper();
        rightBottomClipper = new RightBottomClipper();
        rightEdgeClipper = new RightEdgeClipper();
    }

    @Override
    public void onInit() {
        floatView.setCanClick(true);
        floatView.setCanTouch(true);
        AbstractFloatView.sCurrentState = AbstractFloatView.FloatViewState.ADSORB_STATE;
    }

    @Override
    public void onDrag() {
        if (floatView.getFloatViewGroup().isExpanded()) {
            floatView.getFloatViewGroup().onDelayedHide();
        }
        // Pending message 2 on the view's handler is dropped before the state changes to the fold
        // menu state.
        handler.removeMessages(2);
        floatView.setState(floatView.getActiveFoldMenuState());
    }

    @Override
    public void onUp(boolean flag) {
        if (floatView.getFloatViewGroup().isExpanded()) {
            floatView.getFloatViewGroup().onDelayedHide();
        }
        // Messages 1 and 0 are cancelled on every release; with flag false nothing else happens
        // and the docked state stays in place.
        handler.removeMessages(1);
        handler.removeMessages(0);
        if (flag) {
            floatView.setState(floatView.getActiveUnfoldMenuState());
            // Touch stays off while the menu is spread; the view groups' hide methods switch it
            // back on after folding.
            floatView.setCanTouch(false);
            floatView.spread();
        }
    }

    public AbstractFloatView.Location getLocation() {
        return mLocation;
    }

    public BitmapClipper getLeftTopClipper() {
        return leftTopClipper;
    }

    public BitmapClipper getLeftBottomClipper() {
        return leftBottomClipper;
    }

    public BitmapClipper getLeftEdgeClipper() {
        return leftEdgeClipper;
    }

    public BitmapClipper getRightTopClipper() {
        return rightTopClipper;
    }

    public BitmapClipper getRightBottomClipper() {
        return rightBottomClipper;
    }

    public BitmapClipper getRightEdgeClipper() {
        return rightEdgeClipper;
    }

    public class LeftTopClipper implements BitmapClipper {
        public LeftTopClipper() {
        }

        @Override
        public Bitmap clip(Bitmap originalBitmap) {
            mLocation = AbstractFloatView.Location.LEFT_TOP;
            // Keeps the right half, from 10 px above the vertical middle to the bottom: a 100x100
            // bitmap gives x 50, y 40, 50 wide, 60 tall. The bitmap must be at least 20 px tall,
            // or the start row is negative and createBitmap throws.
            return Bitmap.createBitmap(originalBitmap, originalBitmap.getWidth() / 2, originalBitmap.getHeight() / 2 - 10, originalBitmap.getWidth() / 2, originalBitmap.getHeight() / 2 + 10);
        }
    }

    public class LeftBottomClipper implements BitmapClipper {
        public LeftBottomClipper() {
        }

        @Override
        public Bitmap clip(Bitmap originalBitmap) {
            mLocation = AbstractFloatView.Location.LEFT_BOTTOM;
            // Keeps a 20 dp tall strip of the right half from the top row; a logo shorter than 20
            // dp in pixels makes createBitmap throw.
            return Bitmap.createBitmap(originalBitmap, originalBitmap.getWidth() / 2, 0, originalBitmap.getWidth() / 2, DisplayUtil.dp2px(floatView.getFloatViewContext(), 20));
        }
    }

    public class LeftEdgeClipper implements BitmapClipper {
        public LeftEdgeClipper() {
        }

        @Override
        public Bitmap clip(Bitmap originalBitmap) {
            mLocation = AbstractFloatView.Location.LEFT_EDGE;
            // Right half at full height: a 100x100 bitmap gives x 50, y 0, 50 wide, 100 tall.
            return Bitmap.createBitmap(originalBitmap, originalBitmap.getWidth() / 2, 0, originalBitmap.getWidth() / 2, originalBitmap.getHeight());
        }
    }

    public class RightTopClipper implements BitmapClipper {
        public RightTopClipper() {
        }

        @Override
        public Bitmap clip(Bitmap originalBitmap) {
            mLocation = AbstractFloatView.Location.RIGHT_TOP;
            // Same rows as the left-top cut, but takes the left half starting at x 0.
            return Bitmap.createBitmap(originalBitmap, 0, originalBitmap.getHeight() / 2 - 10, originalBitmap.getWidth() / 2, originalBitmap.getHeight() / 2 + 10);
        }
    }

    public class RightBottomClipper implements BitmapClipper {
        public RightBottomClipper() {
        }

        @Override
        public Bitmap clip(Bitmap originalBitmap) {
            mLocation = AbstractFloatView.Location.RIGHT_BOTTOM;
            return Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth() / 2, DisplayUtil.dp2px(floatView.getFloatViewContext(), 20));
        }
    }

    public class RightEdgeClipper implements BitmapClipper {
        public RightEdgeClipper() {
        }

        @Override
        public Bitmap clip(Bitmap originalBitmap) {
            mLocation = AbstractFloatView.Location.RIGHT_EDGE;
            return Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth() / 2, originalBitmap.getHeight());
        }
    }

    /**
     * Passed to playAdsorbAnimation; its result becomes the float view's background when the
     * animation ends.
     */
    public interface BitmapClipper {
        Bitmap clip(Bitmap bitmap);
    }
}
