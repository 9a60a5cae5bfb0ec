/*
 * Draws a vertical strip of 27 index labels, A to Z and then #, each in an equal slice of the
 * view's height, and reports the label under the finger to a registered listener as the finger
 * presses and slides. dispatchTouchEvent maps the touch y to a slice index, records in mActionSets
 * which actions it has seen, swaps between the pressed and normal backgrounds and calls
 * invalidate. onDraw reads mFocusedIndex, and whether mActionSets is empty, to choose each
 * letter's colour. A release, or another action that follows a press and a move without a release,
 * clears the focus and the action set.
 */
package com.garnonia.caiku.widget.view.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.garnonia.caiku.common.util.DensityUtil;
import com.garnonia.caiku.widget.R;
import com.garnonia.caiku.widget.util.ImageUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * Desc : 自定义字母表View，点击字母，返回对应字母名称给监听器
 */
public class CustomLettersListView extends View {
    /**
     * The untouched colour and the focused colour hold the same value, so while the strip is not
     * touched a focused letter looks like every other letter.
     */
    private static final String LETTER_UNTOUCHED_NORMAL_COLOR = "#0979F7";
    private static final String LETTER_TOUCHED_NORMAL_COLOR = "#FFFFFF";
    private static final String LETTER_TOUCHED_FOCUSED_COLOR = "#0979F7";

    private static final String[] LETTERS_CONTENT = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    /**
     * This is the number of slices the height is divided into, and both drawing and touch use it,
     * so a touched slice maps to the letter drawn there.
     */
    private static final int LETTERS_LENGTH = LETTERS_CONTENT.length;
    private OnLetterChangedListener mOnLetterChangedListener;
    private int mLetterUnTouchedNormalColor;
    private int mLetterTouchedNormalColor;
    private int mLetterTouchedFocusedColor;

    public interface OnLetterChangedListener {
        void onLetterChangedListener(String letter);
    }

    /**
     * Set on a down or move to the slice under the finger, and reset to -1 by actionUpOperation;
     * the listener is called only when the new slice differs from this value.
     */
    private int mFocusedIndex = -1; // -1: no letter focused
    private Paint mPaint = new Paint();
    /**
     * Holds the MotionEvent action codes seen since the last press; a non-empty set means a touch
     * is in progress, which makes onDraw use the touched colours.
     */
    private Set<Integer> mActionSets = new HashSet<>();
    /**
     * Holds a size in dp until init converts it to pixels.
     */
    private int mLetterTextSize = 14;

    public CustomLettersListView(Context context) {
        super(context);
        init(context);
    }

    public CustomLettersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomLettersListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // This overwrites the dp value with its pixel size, so it relies on init running once per
        // instance, as each constructor does.
        mLetterTextSize = DensityUtil.dip2px(context, mLetterTextSize);
        mLetterUnTouchedNormalColor = Color.parseColor(LETTER_UNTOUCHED_NORMAL_COLOR);
        mLetterTouchedNormalColor = Color.parseColor(LETTER_TOUCHED_NORMAL_COLOR);
        mLetterTouchedFocusedColor = Color.parseColor(LETTER_TOUCHED_FOCUSED_COLOR);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        boolean isTouchedLetterView = !mActionSets.isEmpty();
        // Uses integer division: a height of 540 px gives 20 px slices, and a height of 550 px
        // also gives 20, which leaves 10 px unused at the bottom.
        int singleHeight = height / LETTERS_LENGTH; // 获取每一个字母的高度
        for (int i = 0; i < LETTERS_LENGTH; i++) {
            // Colour, size, typeface and antialias are set again for each letter because
            // mPaint.reset() at the end of the loop clears them.
            mPaint.setColor(isTouchedLetterView ? mLetterTouchedNormalColor : mLetterUnTouchedNormalColor);
            mPaint.setTypeface(Typeface.DEFAULT);
            mPaint.setTextSize(mLetterTextSize);
            mPaint.setAntiAlias(true);
            if (i == mFocusedIndex) {
                mPaint.setColor(isTouchedLetterView ? mLetterTouchedFocusedColor : mLetterUnTouchedNormalColor);
            }
            // Centres the letter horizontally; width / 2 is an integer division done before the
            // float subtraction.
            float xPos = width / 2 - mPaint.measureText(LETTERS_CONTENT[i]) / 2; // 字母开始绘制的位置
            // Puts the baseline at the bottom of slice i: with 20 px slices, A sits at y = 20 and
            // # at y = 540.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(LETTERS_CONTENT[i], xPos, yPos, mPaint);
            mPaint.reset();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        int oldFocusedIndex = mFocusedIndex;
        final OnLetterChangedListener listener = mOnLetterChangedListener;
        // Finds the slice under the finger: with a height of 540, y = 45 gives 45 / 540 * 27 =
        // 2.25, which truncates to 2, the letter C. y can fall outside the view, so the index is
        // range-checked before it is used.
        int currentFocusedIndex = (int) (y / getHeight() * LETTERS_LENGTH);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Sometime, some letter event.getY() will be a negative result
                mActionSets.clear();
                // Clearing first starts each press with a fresh action set, so actions from an
                // earlier gesture can't satisfy the check in the default branch.
                mActionSets.add(action);
                ImageUtil.setBackground(this, getResources().getDrawable(R.drawable.ck_widget_custom_letters_listview_pressed_bg));
                // The listener fires only for a new in-range slice; with no listener set, the
                // focus is not updated or redrawn either.
                if (oldFocusedIndex != currentFocusedIndex && listener != null) {
                    if (currentFocusedIndex >= 0 && currentFocusedIndex < LETTERS_LENGTH) {
                        listener.onLetterChangedListener(LETTERS_CONTENT[currentFocusedIndex]); // 落点的字母返回给监听器
                        mFocusedIndex = currentFocusedIndex; // 记录上一次获得的字母位置
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                mActionSets.add(action);
                actionUpOperation();
                break;
            case MotionEvent.ACTION_MOVE:
                mActionSets.add(action);
                // Sliding within one slice produces no callback, and crossing into another slice
                // reports that letter once.
                if (oldFocusedIndex != currentFocusedIndex && listener != null) {
                    if (currentFocusedIndex >= 0 && currentFocusedIndex < LETTERS_LENGTH) {
                        listener.onLetterChangedListener(LETTERS_CONTENT[currentFocusedIndex]);
                        mFocusedIndex = currentFocusedIndex;
                        invalidate();
                    }
                }
                break;
            default:
                // Other actions after a press and move without release
                // are handled like a release
                if (mActionSets.contains(MotionEvent.ACTION_DOWN)
                        && mActionSets.contains(MotionEvent.ACTION_MOVE)
                        && !mActionSets.contains(MotionEvent.ACTION_UP)) {
                    actionUpOperation();
                }
                break;
        }
        // Consuming every event keeps this view receiving the rest of the gesture, and because
        // super is not called, onTouchEvent and the base View's click handling never run.
        return true;
    }

    /**
     * Ends a gesture: clearing the focus and the action set makes onDraw use the untouched colour
     * for all letters, and the background returns to the normal drawable.
     */
    private void actionUpOperation() {
        mFocusedIndex = -1;
        mActionSets.clear();
        ImageUtil.setBackground(this, getResources().getDrawable(R.drawable.ck_widget_custom_letters_listview_normal_bg));
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Until a listener is set, touches still swap the background but never focus a letter.
     */
    public void setOnLetterChangedListener(OnLetterChangedListener onLetterChangedListener) {
        mOnLetterChangedListener = onLetterChangedListener;
    }
}
