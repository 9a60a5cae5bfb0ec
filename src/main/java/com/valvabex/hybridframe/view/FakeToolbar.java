/*
 * A custom toolbar ViewGroup that stacks an optional status-bar strip above a bar holding a
 * centred title, a left navigation button and a right text button. Callers configure it through
 * setters and setStyle, which takes a JSON string of colours and button options, and each setter
 * creates its child view lazily the first time it is needed. onMeasure adds the status-bar height
 * to the bar's own height, and onLayout places the strip at the top and centres the other children
 * vertically in the space below it. The cached status-bar height in getStatusBarHeight is shared
 * by measuring, layout and drawing, so toggling setStatusBarEnabled changes all three together.
 */
package com.valvabex.hybridframe.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welvilio.agent.android.instrumentation.Instrumented;
import com.welvilio.agent.android.instrumentation.JSONObjectInstrumentation;
import com.valvabex.hybridframe.util.FileHasher;
import com.valvabex.spileboard.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class FakeToolbar extends ViewGroup {

    private TextView titleView;
    private ImageButton navButton;
    private View statusBarView;
    private int titleTextAppearance;
    private int titleColor;
    private OnClickListener backListener;
    private Paint linePaint = new Paint();
    private TextView rightButton;
    /**
     * Colour of the one-pixel line drawn along the bottom edge in onDraw; setStyle can replace it
     * through "barBottomLineColor".
     */
    private int barBottomLineColor = 0xFF1F1F38;
    /**
     * -1 means the height has not been looked up yet; after the first lookup it holds the pixel
     * height, or 0 if the lookup failed.
     */
    private int cachedStatusBarHeight = -1;
    /**
     * Starts false, so the constructors' calls to addStatusBarView see a height of 0 and add no
     * strip; setStatusBarEnabled(true) is what actually creates it.
     */
    private boolean statusBarEnabled = false;

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // This is called if layout params are needed, but this ViewGroup doesn't have any.
        return createDefaultLayoutParams();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return createLayoutParams(attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return createLayoutParams(p);
    }

    public FakeToolbar(Context context) {
        super(context);
        addStatusBarView();
    }

    public FakeToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        addStatusBarView();
    }

    public FakeToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addStatusBarView();
    }

    /**
     * Adds the strip only when the height is positive, so a disabled status bar or a failed lookup
     * leaves statusBarView null.
     */
    private void addStatusBarView() {
        final int statusBarHeight = getStatusBarHeight(getContext());
        if (statusBarHeight > 0) {
            statusBarView = new View(getContext());
            ToolbarLayoutParams lp = new ToolbarLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
            statusBarView.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_dark));
            addView(statusBarView, lp);
        }
    }

    /**
     * The title view is created only on the first call with a non-empty title, so its text
     * appearance and fallback colour are fixed at that moment; later calls only replace the text,
     * and a null title becomes an empty string.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title) && titleView == null) {
            Context context = getContext();
            titleView = new TextView(context);
            titleView.setSingleLine();
            titleView.setMaxEms(10);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            // A title colour of 0 is treated as unset, so the text falls back to opaque black.
            if (titleTextAppearance != 0) {
                titleView.setTextAppearance(context, titleTextAppearance);
            } else {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            }
            if (titleColor != 0) {
                titleView.setTextColor(titleColor);
            } else {
                titleView.setTextColor(0xFF000000);
            }
            addView(titleView);
        }
        if (titleView != null) {
            Spannable spannableTitle = applyImageSpans(title == null ? "" : title);
            titleView.setText(spannableTitle);
        }
    }

    /**
     * Replaces each bracketed token with a drawable span. For "Home[icon]" the regex matches
     * positions 4 to 10, the name "icon" is mapped to a drawable resource, and the ImageSpan
     * covers the brackets too, so the whole "[icon]" is drawn as the image.
     */
    private Spannable applyImageSpans(String title) {
        String regex = "\\[[^\\]]*\\]"; // for capturing [xxx(any)] in the text
        Pattern pattern = Pattern.compile(regex, 0);
        Matcher matcher = pattern.matcher(title);

        // Matches are collected before any span is set; the regex excludes ']' inside a token, so
        // the matches never overlap.
        List<Pair<Integer, Integer>> capturedGroups = new ArrayList<>();

        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            capturedGroups.add(new Pair<>(start, end));
        }

        Spannable spannableTitle = new SpannableString(title);
        for (Pair<Integer, Integer> group : capturedGroups) {

            // Empty brackets are hidden behind a zero-width span
            if (group.first + 1 == group.second - 1) {
                spannableTitle.setSpan(new EmptySpan(), group.first, group.second, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                continue;
            }

            String imageNameInRJava = title.substring(group.first + 1, group.second - 1);
            imageNameInRJava = mapImageName(imageNameInRJava);
            // getIdentifier looks the drawable up by name in the app's own package.
            int resId = getResources().getIdentifier(imageNameInRJava, "drawable", getContext().getPackageName());
            ImageSpan imageSpan = new ImageSpan(getContext(), resId, ImageSpan.ALIGN_BASELINE);
            spannableTitle.setSpan(imageSpan, group.first, group.second, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableTitle;
    }

    /**
     * The case label falls through into default, so every input, listed or not, maps to
     * "paf_title_arrow".
     */
    private String mapImageName(String imageNameInRJava) {

        switch (imageNameInRJava) {
            case "navbar_arrow@2x.png":
            default:
                imageNameInRJava = "paf_title_arrow";
        }

        return imageNameInRJava;
    }

    /**
     * A null drawable never creates the button; if the button already exists, null clears its
     * image.
     */
    public void setNavigationIcon(Drawable drawable) {
        if (drawable != null) {
            ensureNavButton();
        }
        if (navButton != null) {
            navButton.setImageDrawable(drawable);
        }
    }

    /**
     * Because a single-int call resolves to View.setBackgroundColor(int) rather than this varargs
     * overload, callers wanting the gradient pass at least two colours, as setStyle does with the
     * same colour twice.
     */
    @SuppressLint("NewApi")
    public void setBackgroundColor(int... colors) {
        GradientDrawable bgGradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        bgGradient.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        bgGradient.setShape(GradientDrawable.RECTANGLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(bgGradient);
        } else {
            setBackgroundDrawable(bgGradient);
        }
    }

    public void setStatusBarColor(int color) {
        if (statusBarView != null) {
            statusBarView.setBackgroundColor(color);
        }
    }

    /**
     * Disabling keeps the strip but gives it zero height; getStatusBarHeight also returns 0 while
     * disabled, so measuring and drawing stop reserving space for it.
     */
    public void setStatusBarEnabled(boolean enabled) {
        statusBarEnabled = enabled;
        if (enabled && statusBarView == null) {
            addStatusBarView();
        }
        final int statusBarHeight = enabled ? getStatusBarHeight(getContext()) : 0;
        ToolbarLayoutParams lp = new ToolbarLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        if (statusBarView != null)
            statusBarView.setLayoutParams(lp);
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draw the background only below the status bar area
        Drawable backgroundDrawable = getBackground();
        // The background bounds start below the status-bar height, so the gradient never covers
        // the strip, whose own colour shows there instead.
        backgroundDrawable.setBounds(0, getStatusBarHeight(getContext()), getRight() - getLeft(), getBottom() - getTop());
        backgroundDrawable.draw(canvas);

        // Drawn at y = height - 1 so the line sits on the last visible row of the bar.
        linePaint.setColor(barBottomLineColor);
        linePaint.setStyle(Paint.Style.FILL);
        canvas.drawLine(getLeft(), getBottom() - 1, getRight(), getBottom() - 1, linePaint);
    }

    /**
     * Children are placed in a fixed order: the status strip first, then the title, nav button and
     * right button, all centred in the area below the strip.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int contentStart = getPaddingLeft();
        int contentEnd = getRight() - getLeft() - getPaddingRight();
        int contentTop = getPaddingTop();
        int contentBottom = getBottom() - getTop() - getPaddingBottom();

        if (isChildShown(statusBarView)) {
            ToolbarLayoutParams lp = (ToolbarLayoutParams) statusBarView.getLayoutParams();
            int statusBarWidth = statusBarView.getMeasuredWidth();
            int statusBarHeight = statusBarView.getMeasuredHeight();
            int startLeft = contentStart + lp.leftMargin;
            int startTop = contentTop + lp.topMargin;
            statusBarView.layout(startLeft, startTop,
                         startLeft + statusBarWidth, startTop + statusBarHeight);
            // Everything laid out after this point is centred within the area below the strip.
            contentTop += statusBarHeight;
        }

        if (isChildShown(titleView)) {
            ToolbarLayoutParams lp = (ToolbarLayoutParams) titleView.getLayoutParams();
            int navWidth = titleView.getMeasuredWidth();
            int navHeight = titleView.getMeasuredHeight();
            // Centres the title across the full content width. With content from 0 to 360 and a
            // 100 px title, startLeft is 130; left and right margins shift it from that centre
            // point.
            int startLeft = contentStart + (contentEnd - contentStart - navWidth) / 2 + lp.leftMargin - lp.rightMargin;
            int startTop = contentTop + (contentBottom - contentTop - navHeight) / 2 + lp.topMargin - lp.bottomMargin;
            titleView.layout(startLeft, startTop,
                         startLeft + navWidth, startTop + navHeight);
        }

        if (isChildShown(navButton)) {
            ToolbarLayoutParams lp = (ToolbarLayoutParams) navButton.getLayoutParams();
            int navWidth = navButton.getMeasuredWidth();
            int navHeight = navButton.getMeasuredHeight();
            int startLeft = contentStart + lp.leftMargin;
            int startTop = contentTop + (contentBottom - contentTop - navHeight) / 2 + lp.topMargin - lp.bottomMargin;
            navButton.layout(startLeft, startTop,
                         startLeft + navWidth, startTop + navHeight);
        }

        if (isChildShown(rightButton)) {
            ToolbarLayoutParams lp = (ToolbarLayoutParams) rightButton.getLayoutParams();
            int navWidth = rightButton.getMeasuredWidth();
            int navHeight = rightButton.getMeasuredHeight();
            // The right button is anchored by its right edge: it ends rightMargin before the
            // content end and extends leftward by its measured width.
            int endLeft = contentEnd - lp.rightMargin;
            int startTop = contentTop + (contentBottom - contentTop - navHeight) / 2 + lp.topMargin - lp.bottomMargin;
            rightButton.layout(endLeft - navWidth, startTop,
                         endLeft, startTop + navHeight);
        }
    }

    /**
     * The measured height is the height from the spec plus the status-bar height, so an exact 48
     * px bar with a 24 px strip measures 72 px; children get that full height in the parent's
     * height mode.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int statusBarHeight = getStatusBarHeight(getContext());
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec) + statusBarHeight;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);

        int childHeightSize = getMeasuredHeight();
        final int childHeightMeasureSpec =
                MeasureSpec.makeMeasureSpec(childHeightSize, heightMode);

        if (isChildShown(statusBarView)) {
            measureChildWidth(statusBarView, widthMeasureSpec, 0, childHeightMeasureSpec, 0);
        }

        if (isChildShown(navButton)) {
            // The nav and right buttons pass the strip height as used height, so they never get
            // the strip's space; maxHeight -1 leaves their height spec uncapped.
            measureChildInBounds(navButton, widthMeasureSpec, 0, childHeightMeasureSpec, statusBarHeight,
                                 -1);
        }

        if (isChildShown(rightButton)) {
            measureChildInBounds(rightButton, widthMeasureSpec, 0, childHeightMeasureSpec, statusBarHeight,
                                 -1);
        }

        if (isChildShown(titleView)) {
            measureChildWidth(titleView, widthMeasureSpec, 0, childHeightMeasureSpec, statusBarHeight);
        }

    }

    /**
     * Looks up the platform's status_bar_height dimension through reflection on the internal
     * R$dimen class, then converts that resource id to pixels. Any exception, and API levels below
     * 16, leave the cache at 0. The lookup runs only once; later calls return the cached value,
     * and while the strip is disabled the method returns 0 without touching the cache.
     */
    public int getStatusBarHeight(Context context) {
        if (!statusBarEnabled) {
            return 0;
        }
        if (cachedStatusBarHeight == -1) {
            cachedStatusBarHeight = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                try {
                    Class<?> cl = Class.forName("com.android.internal.R$dimen");
                    Object obj = cl.newInstance();
                    java.lang.reflect.Field field = cl.getField("status_bar_height");
                    int x = Integer.parseInt(field.get(obj).toString());
                    final int y = context.getResources().getDimensionPixelSize(x);
                    cachedStatusBarHeight = y;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return cachedStatusBarHeight;
    }

    /**
     * Creates the button once, with no background, a 4 dp left margin and the listener already
     * stored by setOnBackListener, so a listener set before the icon still takes effect.
     */
    private void ensureNavButton() {
        if (navButton == null) {
            navButton = new ImageButton(getContext(), null);
            navButton.setBackgroundDrawable(null);
            ToolbarLayoutParams lp = createDefaultLayoutParams();
            lp.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
            lp.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
            navButton.setLayoutParams(lp);
            navButton.setOnClickListener(backListener);
            addView(navButton);
        }
    }

    /**
     * A child counts as shown only if it exists, is still attached to this toolbar and is not
     * GONE; INVISIBLE children are still measured and laid out.
     */
    private boolean isChildShown(View child) {
        if (child == null || child.getParent() != this || child.getVisibility() == View.GONE) {
            return false;
        }
        return true;
    }

    /**
     * Measures a child against the parent specs minus padding, margins and used space. If
     * maxHeight is 0 or more and the resulting height mode is not EXACTLY, the child is forced to
     * exactly that height, clipped to the available size in AT_MOST mode.
     */
    private void measureChildInBounds(View child, int parentWidthMeasureSpec,
            int widthUsed, int parentHeightMeasureSpec, int heightUsed, int maxHeight) {
        final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

        final int childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec,
                getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin
                        + widthUsed, lp.width);

        final int childHeightMeasureSpec = getChildMeasureSpec(parentHeightMeasureSpec,
                getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin
                        + heightUsed, lp.height);

        final int childHeightMode = MeasureSpec.getMode(childHeightMeasureSpec);
        final int childWidthMeasureSpec2;
        final int childHeightMeasureSpec2;

        childWidthMeasureSpec2 =
                childWidthMeasureSpec;
        if (childHeightMode != MeasureSpec.EXACTLY && maxHeight >= 0) {
            // A max height is given: measure the child at exactly that height
            maxHeight = childHeightMode != MeasureSpec.UNSPECIFIED
                      // bounded spec: clip the max height to the available size
                      ? Math.min(MeasureSpec.getSize(childHeightMeasureSpec), maxHeight)
                      // unspecified spec: use the max height as is
                      : maxHeight;
            childHeightMeasureSpec2 = MeasureSpec.makeMeasureSpec(maxHeight,
                    MeasureSpec.EXACTLY);
        } else {
            childHeightMeasureSpec2 = childHeightMeasureSpec;
        }
        child.measure(childWidthMeasureSpec2, childHeightMeasureSpec2);
    }

    /**
     * Negative horizontal margins are clamped to 0 before being subtracted from the width. The
     * return value is those margins plus the child's measured width.
     */
    private int measureChildWidth(View child, int parentWidthMeasureSpec,
                                  int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        int lpLeftMargin = lp.leftMargin;
        int lpRightMargin = lp.rightMargin;
        final int leftMargin = Math.max(0, lpLeftMargin);
        final int rightMargin = Math.max(0, lpRightMargin);
        final int hPadding = leftMargin + rightMargin;

        final int childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec,
                getPaddingLeft() + getPaddingRight() + hPadding + widthUsed, lp.width);

        final int childHeightMeasureSpec = getChildMeasureSpec(parentHeightMeasureSpec,
                getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin
                        + heightUsed, lp.height);

        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
        return hPadding + child.getMeasuredWidth();
    }

    /**
     * Stored so that a title view created later in setTitle picks up this colour.
     */
    public void setTitleTextColor(int titleTextColor) {
        this.titleColor = titleTextColor;
        if (titleView != null) {
            titleView.setTextColor(titleTextColor);
        }
    }

    public ToolbarLayoutParams createLayoutParams(AttributeSet attrs) {
        return new ToolbarLayoutParams(getContext(), attrs);
    }

    /**
     * Picks the most specific copy so margins, and gravity for ToolbarLayoutParams, survive when
     * addView converts foreign layout params.
     */
    protected ToolbarLayoutParams createLayoutParams(LayoutParams p) {
        return p instanceof ToolbarLayoutParams ? new ToolbarLayoutParams((ToolbarLayoutParams)p) : p instanceof MarginLayoutParams? new ToolbarLayoutParams((MarginLayoutParams)p):new ToolbarLayoutParams(p);
    }

    protected ToolbarLayoutParams createDefaultLayoutParams() {
        return new ToolbarLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Requiring ToolbarLayoutParams makes addView run foreign params through
        // generateLayoutParams, which keeps the margin casts in onLayout and the measure helpers
        // valid.
        return super.checkLayoutParams(p) && p instanceof ToolbarLayoutParams;
    }

    /**
     * Stored as well as applied, because the nav button may not exist yet; ensureNavButton
     * attaches it on creation.
     */
    public void setOnBackListener(OnClickListener onClickListener) {
        this.backListener = onClickListener;
        if (navButton != null) {
            navButton.setOnClickListener(onClickListener);
        }
    }

    /**
     * A missing or empty key returns the default, while a malformed colour string makes
     * Color.parseColor throw IllegalArgumentException, which setStyle catches.
     */
    private int parseColorOption(JSONObject json, String key, int defaultVal) {
        String colorString = json.optString(key);
        if (!TextUtils.isEmpty(colorString))
            return Color.parseColor(colorString);
        return defaultVal;
    }

    /**
     * Reads backgroundColor, textColor, barBottomLineColor, buttonStyle and leftBtnColor from the
     * JSON. Colours parsed before a failure are kept and still applied after the catch, and a
     * parsed colour of 0 skips that setter.
     */
    public void setStyle(String jsonString) {
        if (FileHasher.isEmpty(jsonString))
            return;
        int bkgColor = Color.parseColor("#1f1f38");
        int textColor = Color.parseColor("#ffffff");
        String buttonStyle = "white";
        try {
            JSONObject json = JSONObjectInstrumentation.init(jsonString);
            bkgColor = parseColorOption(json, "backgroundColor", bkgColor);
            textColor = parseColorOption(json, "textColor", textColor);
            barBottomLineColor = parseColorOption(json, "barBottomLineColor", barBottomLineColor);
            // optString returns "" for a missing key, so an absent buttonStyle selects the black
            // icons; the initial "white" applies only if parsing fails before this line.
            buttonStyle = json.optString("buttonStyle");
            String leftButtonColorString = json.optString("leftBtnColor");
            // A leftBtnColor starting with '#' tints one icon twice: fully opaque for the normal
            // state and alpha 60 of 255 for the pressed state.
            if (!TextUtils.isEmpty(leftButtonColorString) && leftButtonColorString.startsWith("#")) {
                Drawable normalDrawable = tintDrawable(getResources().getDrawable(R.drawable.paf_ic_back_black_pressed).mutate(), leftButtonColorString, 255);
                Drawable pressedDrawable = tintDrawable(getResources().getDrawable(R.drawable.paf_ic_back_black_pressed).mutate(), leftButtonColorString, 60);
                Drawable stateListDrawable = createBackIconSelector(pressedDrawable, normalDrawable);
                setNavigationIcon(stateListDrawable);
                invalidate();
            } else {
                applyDefaultBackIcon(buttonStyle);
            }
        } catch (JSONException | IllegalArgumentException jsonException) {
            applyDefaultBackIcon(buttonStyle);
            jsonException.printStackTrace();
        }
        if (bkgColor != 0) {
            setBackgroundColor(bkgColor, bkgColor);
        }
        if (textColor != 0) {
            setTitleTextColor(textColor);
        }

    }

    /**
     * Any buttonStyle other than "white", in any letter case, picks the black icon pair.
     */
    private void applyDefaultBackIcon(String buttonStyle) {
        Drawable pressedIconDrawable = getResources().getDrawable("white".equalsIgnoreCase(buttonStyle) ?
                R.drawable.paf_ic_back_white_pressed : R.drawable.paf_ic_back_black_pressed);
        Drawable unpressedIconDrawable = getResources().getDrawable("white".equalsIgnoreCase(buttonStyle) ?
                R.drawable.paf_ic_back_white_normal : R.drawable.paf_ic_back_black_normal);
        Drawable stateListDrawable = createBackIconSelector(pressedIconDrawable, unpressedIconDrawable);
        setNavigationIcon(stateListDrawable);
        invalidate();
    }

    /**
     * The pressed state must be added before the empty state set, because a StateListDrawable uses
     * the first matching entry and the empty set matches every state.
     */
    public static Drawable createBackIconSelector(Drawable pressedIconDrawable, Drawable unpressedIconDrawable) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedIconDrawable);
        stateListDrawable.addState(new int[]{},unpressedIconDrawable);
        return stateListDrawable;
    }

    /**
     * Empty text hides an existing button rather than removing it. Otherwise the button is created
     * once with a 16 dp right margin, and each call resets its colour, size, listener and text.
     * Invalid colours fall back to white, and missing or non-numeric sizes fall back to 14 dp.
     */
    public void setRightButton(String middleBtnText, String middleBtnColor, String middleBtnSize, OnClickListener onClickListener) {
        if (!TextUtils.isEmpty(middleBtnText)) {
            if (rightButton == null) {
                rightButton = new TextView(getContext());
                ToolbarLayoutParams toolbarLayoutParams = createDefaultLayoutParams();
                toolbarLayoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                toolbarLayoutParams.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                rightButton.setLayoutParams(toolbarLayoutParams);
                addView(rightButton);
            }
            int iMiddleBtnColor = Color.parseColor("#ffffff");
            if (!TextUtils.isEmpty(middleBtnColor)) {
                try {
                    iMiddleBtnColor = Color.parseColor(middleBtnColor);
                } catch (IllegalArgumentException ignored) {
                }
            }
            rightButton.setTextColor(iMiddleBtnColor);
            if (!TextUtils.isEmpty(middleBtnSize)) {
                try {
                    int iMiddleBtnSize = Integer.parseInt(middleBtnSize);
                    rightButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, iMiddleBtnSize);
                } catch (Exception e) {
                    rightButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                }
            } else {
                rightButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            }
            rightButton.setVisibility(VISIBLE);
            rightButton.setOnClickListener(onClickListener);
            rightButton.setText(middleBtnText);
        } else {
            if (rightButton != null) {
                rightButton.setVisibility(GONE);
            }
        }
    }

    /**
     * Only the string "0" hides the button; null or any other value shows it, and calls before the
     * button exists do nothing.
     */
    public void setLeftBtn(String hidden) {
        if (navButton == null) {
            return;
        }
        if ("0".equals(hidden)) {
            navButton.setVisibility(GONE);
        } else {
            navButton.setVisibility(VISIBLE);
        }
    }

    /**
     * Gives "[]" a width of 0 and draws nothing, so empty brackets take no space in the title.
     */
    private class EmptySpan extends ReplacementSpan {
        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, @IntRange(from = 0) int start, @IntRange(from = 0) int end, @Nullable Paint.FontMetricsInt fm) {
            return 0;
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, @IntRange(from = 0) int start, @IntRange(from = 0) int end, float x, int top, int y, int bottom, @NonNull Paint paint) {

        }
    }

    public static class ToolbarLayoutParams extends MarginLayoutParams {

        /***
         * {@link android.view.Gravity}
         * */
        public int gravity = Gravity.NO_GRAVITY;

        /**
         * Only this constructor sets gravity to START | CENTER_VERTICAL; params inflated from
         * attributes or copied from plain LayoutParams keep NO_GRAVITY.
         */
        public ToolbarLayoutParams(int width, int height) {
            super(width, height);
            this.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        }

        public ToolbarLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public ToolbarLayoutParams(LayoutParams source) {
            super(source);
        }

        public ToolbarLayoutParams(MarginLayoutParams source) {
            super(source);
            copyMarginsCompat(source);
        }

        public ToolbarLayoutParams(ToolbarLayoutParams source) {
            super(source);
            this.gravity = source.gravity;
        }

        void copyMarginsCompat(MarginLayoutParams s) {
            this.leftMargin = s.leftMargin;
            this.topMargin = s.topMargin;
            this.rightMargin = s.rightMargin;
            this.bottomMargin = s.bottomMargin;
        }
    }

    /**
     * Throws IllegalArgumentException for a string Color.parseColor cannot read.
     */
    public static Drawable tintDrawable(Drawable drawable, String colorHex, int alpha) {
        return tintDrawable(drawable, Color.parseColor(colorHex), alpha);
    }

    /**
     * Wraps the drawable with DrawableCompat so the tint also works on older API levels, then sets
     * the alpha on the wrapper.
     */
    public static Drawable tintDrawable(Drawable drawable, int color, int alpha) {
        final ColorStateList colorStateList = ColorStateList.valueOf(color);
        final Drawable wrapDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrapDrawable, colorStateList);
        wrapDrawable.setAlpha(alpha);
        return wrapDrawable;
    }
}
