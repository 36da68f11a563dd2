/*
 * Builds the SD-card help view from arguments the caller must set before showing it, and hands the
 * picker request back to the host activity. newInstance sets no arguments, so the caller has to
 * add a Bundle with a parcelable list under "files". Otherwise requireArguments throws when the
 * view is created.
 */
package com.lannelix.hidephotos.gallery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.lannelix.hidephotos.R;
import com.lannelix.hidephotos.models.SdCardPermission;
import com.lannelix.hidephotos.screens.PrivacyPolicyActivity;

import java.util.ArrayList;

/**
 * Help for SD-card access: the steps handed in as "files", then a button that opens the
 * system's directory picker through PrivacyPolicyActivity and closes the help.
 */
public class SdCardPermissionDialog extends DialogFragment {

    public static SdCardPermissionDialog newInstance() {
        return new SdCardPermissionDialog();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sdcard_permission_dialog, container, false);
        LinearLayout stepsLay = view.findViewById(R.id.stepsLay);
        ArrayList<SdCardPermission> steps = requireArguments().getParcelableArrayList("files");
        // Each step adds two views in order, its text and then its picture, so the layout
        // alternates label and image.
        for (SdCardPermission step : steps) {
            TextView label = new TextView(getContext());
            label.setText(step.getStep());
            stepsLay.addView(label);
            ImageView image = new ImageView(getContext());
            image.setImageResource(step.getResId());
            stepsLay.addView(image);
        }
        // The cast throws ClassCastException if any activity other than PrivacyPolicyActivity
        // hosts the dialog.
        view.findViewById(R.id.selectSdCardBtn).setOnClickListener(v -> {
            ((PrivacyPolicyActivity) requireActivity()).triggerStorageAccessFramework();
            dismiss();
        });
        return view;
    }
}
