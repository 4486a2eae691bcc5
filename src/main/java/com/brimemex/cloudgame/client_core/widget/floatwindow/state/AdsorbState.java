/*
 * Keeps the float view docked at the left or right screen edge and reacts to drag and release
 * while docked. The owning view builds one instance. Each of its six crop strategies cuts the
 * float icon down to the half that stays on screen and writes the corner or edge it used into the
 * shared location field, so getLocation reports whichever crop ran last. onInit turns touch and
 * drag back on and sets the static AbstractFloatView.state, which every float view shares.
 */
package com.brimemex.cloudgame.client_core.widget.floatwindow.state;

import android.graphics.Bitmap;
import android.os.Handler;

import com.brimemex.cloudgame.client_core.widget.floatwindow.AbstractFloatView;
import com.brimemex.cloudgame.client_core.widget.floatwindow.AbstractFloatView.Location;
import com.brimemex.cloudgame.common.util.DisplayUtil;

/**
 * 1. 悬浮窗吸附在屏幕左右边缘。
 * 2. 响应拖拽、点击
 */
public class AdsorbState implements FloatState {
    public AbstractFloatView floatView;
    public Handler handler;
    /**
     * Null until a crop strategy has run. Each crop overwrites it, so it only reflects the last
     * crop.
     */
    public Location location;
    public CropStrategy leftTopCrop;
    public CropStrategy leftBottomCrop;
    public CropStrategy leftEdgeCrop;
    public CropStrategy rightTopCrop;
    public CropStrategy rightBottomCrop;
    public CropStrategy rightEdgeCrop;

    public AdsorbState(AbstractFloatView abstractFloatView) {
        this.floatView = abstractFloatView;
        handler = floatView.getHandler();
        // One instance of each strategy is made here and reused. They are inner classes, so every
        // crop writes this state's location field.
        leftTopCrop = new LeftTopCrop();
        leftBottomCrop = new LeftBottomCrop();
        leftEdgeCrop = new LeftEdgeCrop();
        rightTopCrop = new RightTopCrop();
        rightBottomCrop = new RightBottomCrop();
        rightEdgeCrop = new RightEdgeCrop();
    }

    public Location getLocation() {
        return location;
    }

    public CropStrategy getLeftBottomCrop() {
        return leftBottomCrop;
    }

    public CropStrategy getLeftEdgeCrop() {
        return leftEdgeCrop;
    }

    public CropStrategy getLeftTopCrop() {
        return leftTopCrop;
    }

    public CropStrategy getRightBottomCrop() {
        return rightBottomCrop;
    }

    public CropStrategy getRightEdgeCrop() {
        return rightEdgeCrop;
    }

    public CropStrategy getRightTopCrop() {
        return rightTopCrop;
    }

    @Override
    public void onDrag() {
        // Dragging while docked passes the view's own adsorb state to changeState rather than
        // moving to a different state.
        floatView.changeState(floatView.getAdsorbState());
    }

    @Override
    public void onUp(boolean isMoveData) {
        // When isMoveData is true the release is treated as a click: drag is switched off first,
        // then the view's onClick runs. When it is false nothing happens.
        if (isMoveData){
            floatView.setDragEnabled(false);
            floatView.onClick();
        }
    }

    @Override
    public void onInit() {
        floatView.setTouchEnabled(true);//悬浮窗手势监听触摸
        floatView.setDragEnabled(true);//悬浮窗可拖拽
        AbstractFloatView.state = AbstractFloatView.State.ADSORB_STATE;
    }

    /**
     * Each implementation returns a new bitmap cut from floatIcon with Bitmap.createBitmap, which
     * throws if the region runs past the icon's bounds.
     */
    public interface CropStrategy {
        Bitmap crop(Bitmap floatIcon);
    }

    public class LeftTopCrop implements CropStrategy {
        @Override
        public Bitmap crop(Bitmap floatIcon) {
            // Keeps the right half from just above the middle down. For a 100x100 icon: x=50,
            // y=40, 50 wide and 60 tall, ending exactly at row 100. An icon under 20 px tall gives
            // a negative y.
            location = Location.LEFT_TOP;
            return Bitmap.createBitmap(floatIcon,
                    floatIcon.getWidth() / 2,
                    floatIcon.getHeight() / 2 - 10,
                    floatIcon.getWidth() / 2,
                    floatIcon.getHeight() / 2 + 10);
        }
    }

    public class LeftBottomCrop implements CropStrategy {
        @Override
        public Bitmap crop(Bitmap floatIcon) {
            location = Location.LEFT_BOTTOM;
            // Keeps the top 20dp, converted to pixels, of the right half. The icon must be at
            // least that tall.
            return Bitmap.createBitmap(floatIcon,
                    floatIcon.getWidth() / 2,
                    0,
                    floatIcon.getWidth() / 2,
                    DisplayUtil.dp2px(floatView.getContext(), 20));
        }
    }

    public class LeftEdgeCrop implements CropStrategy {
        @Override
        public Bitmap crop(Bitmap floatIcon) {
            location = Location.LEFT_EDGE;
            // Full-height right half. With an odd width such as 101, x=50 and width is 50, so the
            // last column is left out.
            return Bitmap.createBitmap(floatIcon,
                    floatIcon.getWidth() / 2,
                    0,
                    floatIcon.getWidth() / 2,
                    floatIcon.getHeight());
        }
    }

    public class RightTopCrop implements CropStrategy {
        @Override
        public Bitmap crop(Bitmap floatIcon) {
            location = Location.RIGHT_TOP;
            // Same vertical band as the left-top crop, but taken from the left half, starting at
            // x=0.
            return Bitmap.createBitmap(floatIcon,
                    0,
                    floatIcon.getHeight() / 2 - 10,
                    floatIcon.getWidth() / 2,
                    floatIcon.getHeight() / 2 + 10);
        }
    }

    public class RightBottomCrop implements CropStrategy {
        @Override
        public Bitmap crop(Bitmap floatIcon) {
            location = Location.RIGHT_BOTTOM;
            // Top 20dp of the left half, with the same height precondition as the left-bottom
            // crop.
            return Bitmap.createBitmap(floatIcon,
                    0,
                    0,
                    floatIcon.getWidth() / 2,
                    DisplayUtil.dp2px(floatView.getContext(), 20));
        }
    }


    public class RightEdgeCrop implements CropStrategy {
        @Override
        public Bitmap crop(Bitmap floatIcon) {
            location = Location.RIGHT_EDGE;
            return Bitmap.createBitmap(floatIcon,
                    0,
                    0,
                    floatIcon.getWidth() / 2,
                    floatIcon.getHeight());
        }
    }

}
