package com.garnonia.caiku.widget.view.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.welvilio.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.garnonia.caiku.common.R;
import com.garnonia.caiku.common.util.SimpleLogUtil;
import com.garnonia.caiku.widget.view.smart.CustomSimpleTextView;

/**
 * 自定义Toast
 */
@Instrumented
@SuppressWarnings("unused")
public class CustomToast extends Toast {

	/** TAG */
	private static final String TAG = "CustomToast";

	/**
	 * 居中Toast
	 */
	private static Toast sToast = null;

	/** 由资源解码、归本类所有的图标位图：只有它在dismiss时回收，调用方传入的位图仍归调用方 */
	private static Bitmap sDecodedBitmap = null;

	/** 悬浮Toast支持的图标最大宽度：72x72 */
	private static final int CUSTOM_INFO_BITMAP_MAX_WIDTH = 72;

	/** 构造 */
	@SuppressWarnings("deprecation")
	public CustomToast(Context context) {
		super(context);
	}

	/**
	 * 显示居中Toast
	 * 
	 * @param context
	 * @param msg
	 * @param duration
	 */
	public static void showText(Context context, CharSequence msg, int duration) {
		makeText(context, msg, duration).show();
	}

	/**
	 * 显示短时显示居中Toast
	 * 
	 * @param context
	 * @param msg
	 */
	public static void showShortText(Context context, CharSequence msg) {
		makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 显示长时显示居中Toast
	 * 
	 * @param context
	 * @param msg
	 */
	public static void showLongText(Context context, CharSequence msg) {
		makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * 居中Toast
	 * 
	 * @param context
	 *            mToast Context
	 * @param msg
	 *            mToast text
	 * @param duration
	 *            duration of display time
	 * @return Toast
	 */
	@SuppressWarnings("deprecation")
	public static Toast makeText(Context context, CharSequence msg, int duration) {

		dismiss();

		sToast = new Toast(context);

		LinearLayout layout = createToastLayout(context, msg);
		layout.setBackgroundResource(R.drawable.ly_widget_toast_frame_holo);

		sToast.setView(layout);
		sToast.setDuration(duration);
		return sToast;
	}

	/**
	 * 短时显示悬浮Toast
	 * 
	 * @param context
	 * @param msg
	 * @param gravity
	 *            Toast Gravity
	 * 
	 */
	public static void showGrivityShortText(Context context, CharSequence msg, int gravity) {
		makeGrivityText(context, msg, gravity, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 长时显示悬浮Toast
	 * 
	 * @param context
	 * @param msg
	 * @param gravity
	 *            Toast Gravity
	 */
	public static void showGrivityLongText(Context context, CharSequence msg, int gravity) {
		makeGrivityText(context, msg, gravity, Toast.LENGTH_LONG).show();
	}

	/**
	 * 悬浮Toast
	 * 
	 * @param context
	 *            Toast Context
	 * @param msg
	 *            Toast text
	 * @param gravity
	 *            Toast Gravity
	 * @param duration
	 *            duration of display time
	 * @return Toast
	 */
	@SuppressWarnings("deprecation")
	public static Toast makeGrivityText(Context context, CharSequence msg, int gravity,
			int duration) {

		dismiss();

		sToast = new Toast(context);

		LinearLayout layout = createToastLayout(context, msg);
		layout.setBackgroundResource(R.drawable.ly_widget_toast_frame_light_black);

		sToast.setView(layout);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// XXX mToast在合适的位置显示
		sToast.setGravity(gravity, 0, (int) (75 * dm.density));
		sToast.setDuration(duration);
		return sToast;
	}

	/**
	 * 创建Toast布局
	 * 
	 * @param context
	 *            Toast Context
	 * @param msg
	 *            Toast text
	 * @return LinearLayout
	 */
	private static LinearLayout createToastLayout(Context context, CharSequence msg) {

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(layoutParams);

		TextView textView = new CustomSimpleTextView(context);
		textView.setText(msg);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		textView.setTextColor(Color.WHITE);
		layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
		layout.addView(textView, layoutParams);
		return layout;
	}

	/**
	 * Make a standard mToast that just contains text.
	 * 
	 * @param context
	 *            The context to use. Usually your {@link android.app.Application} or {@link android.app.Activity} object.
	 * @param text
	 *            The text to show. Can be formatted text.
	 * @param infoBitmap
	 *            The image to show. Can be NULL
	 * @param duration
	 *            How long to display the message. Either {@link #LENGTH_SHORT}
	 *            or {@link #LENGTH_LONG}
	 */
	public static Toast makeText(Context context, CharSequence text, Bitmap infoBitmap, int duration) {
		Toast customToast = null;
		if (null == infoBitmap) {
			// infoBitmap is null
			SimpleLogUtil.e(TAG, "InfoBitmap is null.");
		} else if (infoBitmap.isRecycled()) {
			// infoBitmap is recycled
			SimpleLogUtil.e(TAG, "InfoBitmap is recycled, please use another bitmap.");
		} else if (infoBitmap.getWidth() > CUSTOM_INFO_BITMAP_MAX_WIDTH
				|| infoBitmap.getHeight() > CUSTOM_INFO_BITMAP_MAX_WIDTH) {
			// infoBitmap size is too large
			SimpleLogUtil.e(TAG, "Please use a info icon size ( width and height ) less than " + CUSTOM_INFO_BITMAP_MAX_WIDTH);
		} else {
			customToast = makeText(context, text, new BitmapDrawable(infoBitmap), duration);
		}
		return null != customToast ? customToast : makeText(context, text, duration);
	}

	/**
	 * Make a standard mToast that just contains text.
	 * 
	 * @param context
	 *            The context to use. Usually your {@link android.app.Application} or {@link android.app.Activity} object.
	 * @param text
	 *            The text to show. Can be formatted text.
	 * @param infoDrawable
	 *            The drawable to show. Can be NULL
	 * @param duration
	 *            How long to display the message. Either {@link #LENGTH_SHORT}
	 *            or {@link #LENGTH_LONG}
	 */
	@SuppressWarnings("deprecation")
	public static Toast makeText(Context context, CharSequence text, Drawable infoDrawable, int duration) {

		dismiss();

		sToast = new Toast(context);

		sToast.setView(createToastLayoutWithDrawable(context, text, infoDrawable));
		sToast.setDuration(duration);
		return sToast;
	}

	
	public static Toast makeText(Context context, Drawable infoDrawable, CharSequence text, int duration) {
		dismiss();

		sToast = new Toast(context);

		sToast.setView(createToastLayoutWithDrawable(context, infoDrawable, text));
		sToast.setDuration(duration);
		return sToast;
	}

	
	private static View createToastLayoutWithDrawable(Context context, Drawable infoDrawable, CharSequence text) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(layoutParams);
		layout.setPadding(dip2px(context, 20), dip2px(context, 20), dip2px(context, 20), dip2px(context, 20));

		ImageView infoImage = new ImageView(context);
		infoImage.setId(context.getResources().getInteger(R.integer.custom_toast_id));
		layoutParams = new LayoutParams(dip2px(context, 40), dip2px(context, 40));
		infoImage.setLayoutParams(layoutParams);
		infoImage.setScaleType(ScaleType.FIT_CENTER);
		infoImage.setImageDrawable(infoDrawable);
		layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layout.addView(infoImage, layoutParams);

		TextView textView = new CustomSimpleTextView(context);
		textView.setText(text);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		textView.setTextColor(Color.WHITE);
		layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, dip2px(context, 5), 0, 0);
		layout.addView(textView, layoutParams);
		layout.setBackgroundResource(R.drawable.ly_widget_toast_frame_holo);
		return layout;
	}

	
	private static LinearLayout createToastLayoutWithDrawable(Context context, CharSequence text, Drawable infoDrawable) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(layoutParams);

		ImageView infoImage = new ImageView(context);
		infoImage.setId(context.getResources().getInteger(R.integer.custom_toast_id));
		layoutParams = new LayoutParams(dip2px(context, 40), dip2px(context, 40));
		infoImage.setLayoutParams(layoutParams);
		infoImage.setScaleType(ScaleType.FIT_CENTER);
		infoImage.setImageDrawable(infoDrawable);
		layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layout.addView(infoImage, layoutParams);

		TextView textView = new CustomSimpleTextView(context);
		textView.setText(text);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		textView.setTextColor(Color.WHITE);
		layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
		layoutParams.setMargins(5, 0, 0, 0);
		layout.addView(textView, layoutParams);
		layout.setBackgroundResource(R.drawable.ly_widget_toast_frame_holo);
		return layout;
	}

	/**
	 * Make a standard mToast that just contains text.
	 * 
	 * @param context
	 *            The context to use. Usually your {@link android.app.Application} or {@link android.app.Activity} object.
	 * @param text
	 *            The text to show. Can be formatted text.
	 * @param infoBitmapResId
	 *            The resource id of the image to show
	 * @param duration
	 *            How long to display the message. Either {@link #LENGTH_SHORT}
	 *            or {@link #LENGTH_LONG}
	 */
	public static Toast makeText(Context context, CharSequence text, int infoBitmapResId,
			int duration) {

		Toast customToast;

		try {
			Bitmap decoded = BitmapFactoryInstrumentation.decodeResource(context.getResources(), infoBitmapResId);
			customToast = makeText(context, text, decoded, duration);
			sDecodedBitmap = decoded;
		} catch (OutOfMemoryError error) {
			SimpleLogUtil.e(TAG, "MakeText OutOfMemoryError.");
			customToast = makeText(context, text, duration);
		}
		return customToast;
	}

	/**
	 * Make a standard mToast that just contains a text view with the text from
	 * a resource.
	 * 
	 * @param context
	 *            The context to use. Usually your {@link android.app.Application} or {@link android.app.Activity} object.
	 * @param resId
	 *            The resource id of the string resource to use. Can be
	 *         formatted text.
	 * @param duration
	 *            How long to display the message. Either {@link #LENGTH_SHORT}
	 *            or {@link #LENGTH_LONG}
	 * 
	 * @throws Resources.NotFoundException
	 *             if the resource can't be found.
	 */
	public static Toast makeText(Context context, int resId, int duration)
			throws Resources.NotFoundException {
		return makeText(context, context.getResources().getText(resId), duration);
	}

	public static void dismiss() {
		if (null != sToast) {
			sToast.cancel();
			// 最后回收资源
			recycleBitmap();
			sToast = null;
		}
	}

	/**
	 * 回收图标图像, 避免出现out of memory的bug
	 */
	private static void recycleBitmap() {
		LinearLayout linearLayout = (LinearLayout) sToast.getView();
		if (null != linearLayout) {
			ImageView infoImageView = (ImageView) linearLayout.findViewById(linearLayout
					.getResources().getInteger(R.integer.custom_toast_id));
			if (null != infoImageView) {
				// 只有本类从资源解码的位图图标才需要回收
				BitmapDrawable bitmapDrawable = infoImageView.getDrawable() instanceof BitmapDrawable
						? (BitmapDrawable) infoImageView.getDrawable() : null;
				if (null != bitmapDrawable) {
					Bitmap bitmap = bitmapDrawable.getBitmap();
					if (null != bitmap && bitmap == sDecodedBitmap) {
						if (!bitmap.isRecycled()) {
							bitmap.recycle();
						}
						infoImageView.setImageBitmap(null);
					}
				}
			}
		}
	}

	private static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
