/*
 * Stand-in for the SlidingMenu library (com.widget.slidingmenu.lib), which no registry serves.
 * Written from this app's callers only: a frame holding the content, a left (behind) menu and a
 * right (secondary) menu, all in the activity's window. No gestures or animations: showing a menu
 * makes it visible over the content, leaving a strip of the content uncovered; a tap on that strip
 * or showContent() hides it again.
 */
package com.widget.slidingmenu.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	/** Fires when an open menu closes. */
	public interface OnCloseListener {
		void onClose();
	}

	// setMode: 0 left menu only, 1 right menu only, 2 both
	private static final int MODE_LEFT = 0;
	private static final int MODE_RIGHT = 1;
	private static final int MODE_LEFT_RIGHT = 2;

	// width of the content strip left uncovered beside an open menu
	private static final int OFFSET_DP = 60;

	private int mode = MODE_LEFT;
	private View content;
	private View menu;
	private View secondaryMenu;
	private OnCloseListener onCloseListener;
	private boolean tapOutside;

	public SlidingMenu(Context context) {
		super(context);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Puts the content view in the frame, below the menus. */
	public void setContent(View view) {
		if (content != null) {
			removeView(content);
		}
		content = view;
		addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Puts the left (behind) menu view in the frame, hidden until showMenu(). */
	public void setMenu(View view) {
		if (menu != null) {
			removeView(menu);
		}
		menu = view;
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.LEFT);
		lp.rightMargin = offset();
		view.setClickable(true); // touches on the menu don't reach the content below
		view.setVisibility(View.GONE);
		addView(view, lp);
	}

	/** Puts the right (secondary) menu view in the frame, hidden until showSecondaryMenu(). */
	public void setSecondaryMenu(View view) {
		if (secondaryMenu != null) {
			removeView(secondaryMenu);
		}
		secondaryMenu = view;
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.RIGHT);
		lp.leftMargin = offset();
		view.setClickable(true); // touches on the menu don't reach the content below
		view.setVisibility(View.GONE);
		addView(view, lp);
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setOnCloseListener(OnCloseListener listener) {
		onCloseListener = listener;
	}

	/** Shows the left menu, if the mode allows one. */
	public void showMenu() {
		if (menu == null || (mode != MODE_LEFT && mode != MODE_LEFT_RIGHT)) {
			return;
		}
		if (secondaryMenu != null) {
			secondaryMenu.setVisibility(View.GONE);
		}
		menu.setVisibility(View.VISIBLE);
	}

	/** Shows the right menu, if the mode allows one. */
	public void showSecondaryMenu() {
		if (secondaryMenu == null || (mode != MODE_RIGHT && mode != MODE_LEFT_RIGHT)) {
			return;
		}
		if (menu != null) {
			menu.setVisibility(View.GONE);
		}
		secondaryMenu.setVisibility(View.VISIBLE);
	}

	/** Hides the menus; tells the close listener when one was open. */
	public void showContent() {
		boolean wasOpen = isMenuShowing();
		if (menu != null) {
			menu.setVisibility(View.GONE);
		}
		if (secondaryMenu != null) {
			secondaryMenu.setVisibility(View.GONE);
		}
		if (wasOpen && onCloseListener != null) {
			onCloseListener.onClose();
		}
	}

	private boolean isMenuShowing() {
		return (menu != null && menu.getVisibility() == View.VISIBLE)
				|| (secondaryMenu != null && secondaryMenu.getVisibility() == View.VISIBLE);
	}

	private int offset() {
		return (int) (OFFSET_DP * getResources().getDisplayMetrics().density);
	}

	// While a menu is open, a touch on the uncovered content strip goes to no view: its tap
	// closes the menu.
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			tapOutside = isMenuShowing() && !onOpenMenu(ev);
		}
		return tapOutside;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!tapOutside) {
			return super.onTouchEvent(ev);
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
			tapOutside = false;
			showContent();
		}
		return true;
	}

	private boolean onOpenMenu(MotionEvent ev) {
		View open = menu != null && menu.getVisibility() == View.VISIBLE ? menu : secondaryMenu;
		return ev.getX() >= open.getLeft() && ev.getX() < open.getRight();
	}
}
