/*
 * Title bar that inflates its own layout into itself and shows a title text between left and right
 * icon areas. Taps on those areas go to two separately registered listeners. initView runs from
 * the constructors, and every setter writes straight to a child view found there. Each icon area
 * is passed to SelectorUtils with a normal and a pressed drawable and gets this view as its click
 * listener, so onClick tells the two areas apart by reference.
 */
package com.welnemex.sdk.core.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.black.tools.res.SelectorUtils;
import com.welnemex.sdk.R;

public class WebTitleView extends RelativeLayout implements View.OnClickListener {
	private TextView titleTextView;
	private ImageView leftIcon, rightIcon;
	private LinearLayout leftContainer, rightContainer, statusContainer;
	private OnIvLeftClickListener leftClickListener;
	private OnIvRightClickListener rightClickListener;

	public WebTitleView(Context context) {
		// Delegates with null attributes, so both constructors run initView.
		this(context, null);
	}

	public WebTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	private void initView(Context context, AttributeSet attrs) {
		// Attaches the inflated layout to this view, so the returned view is this view and the
		// lookups below search its children.
		final View view = LayoutInflater.from(context).inflate(R.layout.vsdk_view_webtitle, this, true);

		titleTextView = (TextView) view.findViewById(R.id.view_webtitle_tv);
		leftIcon = (ImageView) view.findViewById(R.id.view_webtitle_left_iv);
		rightIcon = (ImageView) view.findViewById(R.id.view_webtitle_right_iv);
		statusContainer = (LinearLayout)view.findViewById(R.id.view_webtitle_ll);

		// The resource title stays until setTitleContent replaces it.
		titleTextView.setText(R.string.vsdk_termservice_click);

		leftContainer = (LinearLayout) view.findViewById(R.id.view_webtitle_left_ll);
		rightContainer = (LinearLayout) view.findViewById(R.id.view_webtitle_right_ll);

		SelectorUtils.setLayoutImageViewOnTouchImageDrawableSelector(context,leftContainer, R.id.view_webtitle_left_iv,R.drawable.vsdk_web_back,R.drawable.vsdk_web_back_pressed);
		// The listener is set on the container, not the icon, so a tap anywhere in the container
		// counts.
		leftContainer.setOnClickListener(this);
		SelectorUtils.setLayoutImageViewOnTouchImageDrawableSelector(context,rightContainer,R.id.view_webtitle_right_iv,R.drawable.vsdk_web_close_uncolor,R.drawable.vsdk_web_close_uncolor_pressed);
		rightContainer.setOnClickListener(this);
		
	}

	public void setLeftIvImage(Drawable drawable){
		leftIcon.setImageDrawable(drawable);
	}

	/**
	 * Takes a View visibility constant such as View.GONE. A hidden container also hides its icon
	 * and receives no taps.
	 */
	public void setLeftLlVisibility(int visibility){
		leftContainer.setVisibility(visibility);
	}

	public void setRightIvImage(Drawable drawable){
		rightIcon.setImageDrawable(drawable);
	}

	public void setRightLlVisibility(int visibility){
		rightContainer.setVisibility(visibility);
	}
	public void setStatusBackgroundColor(int color){
		statusContainer.setBackgroundColor(color);
	}
	
	public void setTitleContent(String string){
		titleTextView.setText(string);
	}

	@Override
	public void onClick(View view) {
		// Compares by reference against the two containers. Any other view falls through with no
		// effect.
		if (leftContainer == view) {
			if (leftClickListener != null) {
				// Passes this title view, not the tapped container, to the listener.
				leftClickListener.onIvClick(this);
			}
		} else if (rightContainer == view) {
			if (rightClickListener != null) {
				rightClickListener.onIvClick(this);
			}
		}

	}

	public interface OnIvLeftClickListener {
		void onIvClick(View v);
	}

	/**
	 * Replaces any earlier listener. A null listener makes left taps do nothing.
	 */
	public void setOnIvLeftClickListener(OnIvLeftClickListener listener) {
		this.leftClickListener = listener;
	}

	public interface OnIvRightClickListener {
		void onIvClick(View v);
	}

	public void setOnIvRightClickListener(OnIvRightClickListener listener) {
		this.rightClickListener = listener;
	}
}
