/*
 * Builds and shows an AlertDialog with a title, a message and one or two buttons. Callers chain
 * the Builder setters and then call show, which creates a fresh dialog from whatever was set. Each
 * button click is passed on as a View click on that button.
 */
package com.example.zsk.myapplication.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import java.util.List;

/**
 * 提示框：标题、内容，一个（确定）或两个（确定、取消）按钮
 */
public class CommonDialog extends AlertDialog {

	protected CommonDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private final Context context;
		private final int buttonCount;
		private String title;
		private String message;
		private String positiveText;
		private String negativeText;
		private View.OnClickListener positiveListener;
		private View.OnClickListener negativeListener;

		/**
		 * @param buttonCount 按钮个数，1 只有确定按钮，2 有确定和取消按钮
		 * @param lines       内容是否按行给出（setMessage(List)、setMessage2），每项显示为一行
		 */
		public Builder(Context context, int buttonCount, boolean lines) {
			this.context = context;
			this.buttonCount = buttonCount;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/** 每项一行 */
		public Builder setMessage(List<String> lines) {
			// Joins the items with newlines, so ["a", "b"] becomes a, newline, b; this replaces
			// any message set before.
			this.message = TextUtils.join("\n", lines);
			return this;
		}

		/** 每项一行 */
		public Builder setMessage2(List<String> lines) {
			return setMessage(lines);
		}

		public Builder setPositiveButton(String text, View.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, View.OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		/**
		 * Can be called more than once; each call builds and shows a new dialog from the current
		 * fields.
		 */
		public CommonDialog show() {
			final CommonDialog dialog = new CommonDialog(context);
			dialog.setTitle(title);
			dialog.setMessage(message);
			// The positive button is always added; it reads 确定 unless text was set.
			dialog.setButton(BUTTON_POSITIVE, positiveText == null ? "确定" : positiveText, click(dialog, positiveListener));
			// A buttonCount of 1 or less leaves out the negative button, even when
			// setNegativeButton was called.
			if (buttonCount > 1) {
				dialog.setButton(BUTTON_NEGATIVE, negativeText == null ? "取消" : negativeText, click(dialog, negativeListener));
			}
			dialog.show();
			return dialog;
		}

		/**
		 * Adapts a View listener to the dialog's button callback and hands it the Button that was
		 * pressed. With a null listener a click only closes the dialog, because AlertDialog
		 * dismisses itself on button clicks.
		 */
		private static DialogInterface.OnClickListener click(final CommonDialog dialog, final View.OnClickListener listener) {
			return new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface d, int which) {
					if (listener != null) {
						listener.onClick(dialog.getButton(which));
					}
				}
			};
		}
	}
}
