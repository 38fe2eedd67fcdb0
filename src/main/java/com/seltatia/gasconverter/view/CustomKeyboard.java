package com.seltatia.gasconverter.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.InputType;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * One static instance per process, bound to the last activity passed to initKeyboard. All key,
 * focus and back events go through it.
 */
public class CustomKeyboard {
	/** A link to the KeyboardView that is used to render this CustomKeyboard. */
	private KeyboardView keyboardView;

	/** A handler object for the CustomKeyboard events. */
	private CustomKeyboardEventListener eventListener = null;

	/** The activity that hosts the CustomKeyboard. */
	private static Activity hostActivity;

	private static CustomKeyboard instance;

	private static KeyboardView.OnKeyboardActionListener onKeyboardActionListener;

	private static BroadcastReceiver customKeyboardMessageReceiver;

	private EditText currentEditText = null;

	/** Key codes handled by the custom keyboard. **/
	public static final int CodeDelete = Keyboard.KEYCODE_DELETE;
	public static final int CodeCancel = Keyboard.KEYCODE_CANCEL;
	/**
	 * Keys in the layout must carry these codes to be handled specially. Any other code is
	 * inserted as a character.
	 */
	public static final int CodeClear = 55006;

	/**
	 * This interface defines methods to be implemented if one wants to receive
	 * any CustomKeyboard related events.
	 * 
	 */
	public static interface CustomKeyboardEventListener {

		/**
		 * This method is invoked if custom keyboard was requested to be shown.
		 */
		public void onShowCustomKeyboard();

		/**
		 * This method is invoked when custom keyboard was requested to be
		 * hidden.
		 */
		public void onHideCustomKeyboard();
		
		public void onClearEditText(EditText editText);

	}

	// the identifiers for the events that are fired by the CustomKeyboard
	private final int ON_HIDE_KEYBOARD_EVENT = 0;
	private final int ON_SHOW_KEYBOARD_EVENT = 1;
	private final int ON_CLEAR_EDIT_TEXT = 2;

	private CustomKeyboard() {
	}

	/**
	 * Create the custom keyboard instance, that renders into the given
	 * KeyboardView of the <var>host</var> activity, and load the keyboard
	 * layout from xml file <var>layoutId</var> (see {@link Keyboard} for
	 * description). A previously created instance has its broadcast receiver
	 * unregistered first.
	 * 
	 * @param host
	 *            The hosting activity.
	 * @param view
	 *            The KeyboardView.
	 * @param layoutId
	 *            The id of the xml file containing the keyboard layout.
	 */

	public static void initKeyboard(Activity host, KeyboardView view,
			int layoutId) {
		Log.d("CUSTOM_KEYBOARD", "initKeyboard - CustomKeyboard");
		// The receiver is unregistered from the previous activity before setupKeyboard replaces
		// hostActivity. Otherwise the old receiver stays registered there.
		if (instance != null) {
			LocalBroadcastManager.getInstance(hostActivity)
					.unregisterReceiver(customKeyboardMessageReceiver);
		}
		instance = new CustomKeyboard();
		// Created through the new instance, so key and back events reach its state and not the old
		// one's.
		onKeyboardActionListener = instance.new CustomKeyboardActionListener();
		customKeyboardMessageReceiver = instance.new CustomKeyboardBroadcastReceiver();
		setupKeyboard(host, view, layoutId);
	}

	private static void setupKeyboard(Activity host, KeyboardView keyboardView,
			int layoutID) {
		hostActivity = host;
		instance.keyboardView = keyboardView;

		// create the keyboard object
		instance.keyboardView.setKeyboard(new Keyboard(hostActivity, layoutID));
		// disable the key preview popup
		instance.keyboardView.setPreviewEnabled(false);
		// set the event handler
		instance.keyboardView
				.setOnKeyboardActionListener(onKeyboardActionListener);

		// keep the system soft keyboard hidden
		hostActivity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		// A back press relayed under this action hides the keyboard if it is shown, and otherwise
		// finishes the host activity.
		LocalBroadcastManager.getInstance(hostActivity).registerReceiver(
				customKeyboardMessageReceiver,
				new IntentFilter("onBackPressedInMainActivity"));
	}

	public static CustomKeyboard getInstance() {
		return instance;
	}

	private class CustomKeyboardBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (isCustomKeyboardVisible()) {
				hideCustomKeyboard();
			} else {
				hideActivity();
			}
		}
	}

	public boolean isCustomKeyboardVisible() {
		return instance.keyboardView.getVisibility() == View.VISIBLE;
	}

	/**
	 * Make the CustomKeyboard visible, and hide the system keyboard for view v.
	 * 
	 * @param v
	 */
	public void showCustomKeyboard(View v) {
		// The show event fires only when the keyboard goes from hidden to visible.
		if (isCustomKeyboardVisible())
			return;
		instance.keyboardView.setVisibility(View.VISIBLE);
		instance.keyboardView.setEnabled(true);
		if (v != null) {
			((InputMethodManager) hostActivity
					.getSystemService(Activity.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
		dispatchEvent(ON_SHOW_KEYBOARD_EVENT);
	}

	/** Make the CustomKeyboard invisible. */
	public void hideCustomKeyboard() {
		if (currentEditText != null)
			currentEditText.clearFocus();
		// clearFocus runs first because its focus callback sets currentEditText again. Nulling it
		// afterwards leaves no target for keys. The hide event fires even if the keyboard was
		// already hidden.
		instance.keyboardView.setVisibility(View.GONE);
		instance.keyboardView.setEnabled(false);
		currentEditText = null;
		dispatchEvent(ON_HIDE_KEYBOARD_EVENT);
	}

	/**
	 * Register the given <var>EditText</var> for using this custom keyboard.
	 * 
	 * @param editText
	 *            The EditText that registers to the custom keyboard.
	 */

	public void registerEditText(EditText editText) {
		// Make the custom keyboard appear
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			// NOTE By setting the on focus listener, we can show the custom
			// keyboard when the edit box gets focus
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (v instanceof EditText) {
					// Set on gaining and on losing focus alike, so keys go to the last EditText
					// whose focus changed.
					currentEditText = ((EditText) v);
				} else {
					currentEditText = null;
				}

				if (hasFocus) {
					showCustomKeyboard(v);
				} else if (!(v instanceof EditText)) {
					// NOTE losing focus on an EditText doesn't hide the keyboard
					hideCustomKeyboard();
				}
			}
		});
		editText.setOnClickListener(new View.OnClickListener() {
			// NOTE By setting the on click listener, we can show the custom
			// keyboard again,
			// by tapping on an edit box that already had focus (but that had
			// the keyboard hidden).
			@Override
			public void onClick(View v) {
				showCustomKeyboard(v);
			}
		});
		// Disable standard keyboard
		editText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				EditText ed = (EditText) v;
				int inType = ed.getInputType(); // backup the input type
				// Under TYPE_NULL the native handler still moves the cursor and raises clicks but
				// does not open the system keyboard. Returning true stops the default handler from
				// running again with the real input type.
				ed.setInputType(InputType.TYPE_NULL); // disable soft input
				ed.onTouchEvent(event); // call native handler
				ed.setInputType(inType); // restore input type
				return true; // consume touch event
			}
		});
	}
	
	public void hideActivity() {
		hostActivity.finish();
	}

	/**
	 * This method will handle all the button presses
	 * 
	 * @param primaryCode
	 */
	public void onCustomKeyPressed(int primaryCode) {
		// Keys are ignored while no EditText is targeted, for example after hideCustomKeyboard.
		if (currentEditText == null) {
			return;
		}

		Editable editable = currentEditText.getText();
		int start = currentEditText.getSelectionStart();
		if (primaryCode == CodeCancel) {
			hideCustomKeyboard();
		} else if (primaryCode == CodeDelete) {
			// Deletes the character before the cursor. Does nothing at position 0.
			if (editable != null && start > 0)
				editable.delete(start - 1, start);
		} else if (primaryCode == CodeClear) {
			if (editable != null) {
				editable.clear();
				// The listener receives the EditText that was just emptied.
				dispatchEvent(ON_CLEAR_EDIT_TEXT);
			}			
		} else {
			// The code is inserted as its character at the cursor; for example, 49 inserts "1".
			editable.insert(start, Character.toString((char) primaryCode));
		}
	}

	/**
	 * Set a custom handler for any CustomKeyboard related events.
	 * 
	 * @param listener
	 */
	public void setCustomKeyboardListener(CustomKeyboardEventListener listener) {
		// Only one listener is kept, and setting another replaces it.
		eventListener = listener;
	}

	/** Remove any custom handler for CustomKeyboard related events. */
	public void removeCustomKeyboardListener() {
		eventListener = null;
	}

	/** A handler for CustomKeyboard related events. */
	private void dispatchEvent(int event) {
		// Events are dropped while no listener is set.
		if (eventListener != null)
			switch (event) {
			case ON_HIDE_KEYBOARD_EVENT:
				eventListener.onHideCustomKeyboard();
				break;
			case ON_SHOW_KEYBOARD_EVENT:
				eventListener.onShowCustomKeyboard();
				break;
			case ON_CLEAR_EDIT_TEXT:
				eventListener.onClearEditText(currentEditText);
				break;
			}
	}

	private class CustomKeyboardActionListener implements
			KeyboardView.OnKeyboardActionListener {

		@Override
		public void onKey(int primaryCode, int[] keyCodes) {
			onCustomKeyPressed(primaryCode);
		}

		@Override
		public void onPress(int primaryCode) {
		}

		@Override
		public void onRelease(int primaryCode) {

		}

		@Override
		public void onText(CharSequence text) {
		}

		@Override
		public void swipeDown() {
		}

		@Override
		public void swipeLeft() {
		}

		@Override
		public void swipeRight() {
		}

		@Override
		public void swipeUp() {
		}
	}
}
