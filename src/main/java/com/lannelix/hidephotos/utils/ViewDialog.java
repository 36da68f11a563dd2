/*
 * Builds every dialog through the one private show method, which fills a shared layout with the
 * title and text and makes both buttons dismiss. The public methods then adjust that dialog.
 * showDialogPremiumDone hides the cancel button. showDialogPremium relabels OK as "Upgrade" and
 * replaces its listener. When the activity is finishing, show returns null and the callers change
 * nothing.
 */
package com.lannelix.hidephotos.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.lannelix.hidephotos.R;

/**
 * Premium dialogs: "you are premium", and the offer to upgrade (for a premium feature, or after
 * hiding files past the free backup limit).
 */
public class ViewDialog {

    public void showDialogPremiumDone(Activity activity) {
        Dialog dialog = show(activity, activity.getString(R.string.premium_done_title), activity.getString(R.string.premium_done_text));
        if (dialog != null) {
            dialog.findViewById(R.id.cancelBtn).setVisibility(View.GONE);
        }
    }

    public void showDialogPremium(Activity activity, String title, String text) {
        Dialog dialog = show(activity, title, text);
        if (dialog != null) {
            TextView upgradeBtn = dialog.findViewById(R.id.okBtn);
            upgradeBtn.setText("Upgrade");
            upgradeBtn.setOnClickListener(v -> {
                dialog.dismiss();
                // false is passed as isStartMain.
                StackManager.startSubscriptionActivity(activity, false);
            });
        }
    }

    public void showDialogPremiumNotDone(Activity activity) {
        showDialogPremium(activity, activity.getString(R.string.premium_not_done_title), activity.getString(R.string.premium_not_done_text));
    }

    private Dialog show(Activity activity, String title, String text) {
        // A finishing activity can no longer host a dialog window, so no dialog is built.
        if (activity.isFinishing()) {
            return null;
        }
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.premium_done_dialog_layout);
        // The width is set after setContentView so the dialog spans the screen width instead of
        // the theme's default.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((TextView) dialog.findViewById(R.id.titleTv)).setText(title);
        ((TextView) dialog.findViewById(R.id.textTv)).setText(text);
        // showDialogPremium replaces this listener with one that dismisses the dialog and also
        // opens the subscription screen.
        dialog.findViewById(R.id.okBtn).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.cancelBtn).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
        return dialog;
    }
}
