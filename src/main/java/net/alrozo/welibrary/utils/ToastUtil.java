/*
 * Shows short toasts with a custom layout, reusing one static Toast so that each new message
 * replaces the previous view. Every public method catches and prints any exception, so a failed
 * toast never reaches the caller.
 */
package net.alrozo.welibrary.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import net.alrozo.welibrary.R;

public class ToastUtil {

	/**
	 * Created from the first context passed in and kept for the life of the process.
	 */
	private static Toast toast = null;

	public static void showToast(Context context, int id) {
		try {
			String text = context.getResources().getString(id);
			showToast(context, text);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showToast(Context context, String str) {
		try {
			getToast(context,str,Gravity.CENTER).show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void showToast(Context context, String str,int gravity) {
		try {
			getToast(context,str,gravity).show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private static Toast getToast(Context context, String str,int gravity){
		try {
			if (toast == null) {
				toast = new Toast(context);
			}
			LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = layoutInflater.inflate(R.layout.toast_view,null);
			TextView toast_view = view.findViewById(R.id.toast_tips);
			// An empty or null string leaves the layout's own default text in the freshly inflated
			// view.
			if (!TextUtils.isEmpty(str))
				toast_view.setText(str);
			toast.setView(view);
			toast.setGravity(gravity, 0, 0);
			toast.setDuration(Toast.LENGTH_SHORT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If the first Toast construction failed, this returns null, and the caller's show()
		// throws an exception that its catch absorbs.
		return toast;
	}
}
