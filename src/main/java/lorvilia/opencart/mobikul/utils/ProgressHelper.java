/*
 * Shows SweetAlert dialogs: a progress spinner and a loading spinner, each held in its own static
 * field so any later caller can close it, plus alert and error dialogs that are shown and never
 * stored. Opening either spinner first closes the one its field still holds, so each field only
 * ever tracks the newest dialog. The two spinners use separate fields, so closing one never closes
 * the other. Every instance shares the same static state.
 */
package lorvilia.opencart.mobikul.utils;

import android.app.Activity;
import android.content.Context;
import cn.pedant.SweetAlert.SweetAlertDialog;
import lorvilia.opencart.mobikul.R;

/**
 * The app's dialogs: a progress dialog while a request runs, alerts with a message, and the loading dialog.
 * One progress dialog and one loading dialog are open at a time.
 */
public class ProgressHelper {
    /**
     * All state is static, so this instance and any other behave the same; getInstance only hands
     * back this one.
     */
    public static final ProgressHelper instance = new ProgressHelper();
    /** The open progress dialog, or null. */
    public static SweetAlertDialog dialog;

    public static ProgressHelper getInstance() {
        return instance;
    }

    public static SweetAlertDialog getDialog() {
        return dialog;
    }

    /** Shows the progress dialog. */
    public void show(Context context) {
        showProgressDialog(context);
    }

    /**
     * Closing the previous dialog first keeps the field from losing track of one still on screen.
     * With cancelable off, the back key can't close it; only dismiss or dismissDialog can.
     */
    public void showProgressDialog(Context context) {
        dismissDialog();
        dialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        dialog.setTitleText(context.getString(R.string.loading));
        dialog.setCancelable(false);
        dialog.show();
    }

    /** An alert with a title and a message. */
    public void show(Context context, String title, String message) {
        showAlert(context, title, message);
    }

    /**
     * The alert is never stored, so dismiss and dismissDialog can't close it; it stays until the
     * user acts on it.
     */
    public void showAlert(Context context, String title, String message) {
        SweetAlertDialog alert = new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE);
        alert.setTitleText(title);
        alert.setContentText(message);
        alert.setConfirmText(context.getString(R.string.ok));
        alert.show();
    }

    public void showErrorDialog(Context context, String title, String message) {
        SweetAlertDialog alert = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
        alert.setTitleText(title);
        alert.setContentText(message);
        alert.setConfirmText(context.getString(R.string.ok));
        alert.show();
    }

    public static void dismiss() {
        dismissDialog();
    }

    /**
     * The field is cleared even when the dialog was already closed, so a second call does nothing.
     */
    public static void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    /** The loading dialog: a spinner without text, closed by any of dismiss, hide or cancelLoading. */
    public static class LoadingDialog {
        private static final LoadingDialog sInstance = new LoadingDialog();
        private static SweetAlertDialog sDialog;

        public static LoadingDialog getInstance() {
            return sInstance;
        }

        /**
         * Any earlier loading dialog is closed and its field cleared before the early return, so a
         * finishing activity is left with no spinner at all.
         */
        public void show(Context context) {
            dismiss();
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                return;
            }
            sDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
            sDialog.setTitleText(context.getString(R.string.loading));
            sDialog.setCancelable(false);
            sDialog.show();
        }

        public void showLoading(Context context) {
            show(context);
        }

        /**
         * Works only on sDialog and leaves the outer class's progress dialog open; hide and
         * cancelLoading end up here too.
         */
        public static void dismiss() {
            if (sDialog != null && sDialog.isShowing()) {
                sDialog.dismiss();
            }
            sDialog = null;
        }

        public static void hide() {
            dismiss();
        }

        public static void cancelLoading() {
            dismiss();
        }
    }
}
