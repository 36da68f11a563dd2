/*
 * Binds PrivacyPolicyActivity's view fields and click handling to views under a root view. Each
 * view is looked up by id and, where the activity has a field for it, cast to that field's type.
 * All five clickable views get a debouncing listener that forwards to target.onClick. The
 * one-argument constructor uses the window's decor view as the root. unbind clears the fields and
 * listeners, and it throws if it is called a second time.
 */
package com.lannelix.hidephotos.screens;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lannelix.hidephotos.R;

public class PrivacyPolicyActivity_ViewBinding implements Unbinder {
    /**
     * Doubles as the bound/unbound marker: unbind sets it to null and refuses to run again
     * afterwards.
     */
    private PrivacyPolicyActivity target;

    private View createPasswordView;

    private View calLayView;

    private View pinLayView;

    private View selectCalculatorView;

    private View closeBtnView;

    public PrivacyPolicyActivity_ViewBinding(PrivacyPolicyActivity target) {
        // The decor view is the root of the whole window, so every id in the activity's content
        // layout can be found from it.
        this(target, target.getWindow().getDecorView());
    }

    public PrivacyPolicyActivity_ViewBinding(final PrivacyPolicyActivity target, View source) {
        this.target = target;

        // findRequiredView fails when the id is absent. The description string names the field and
        // method so the error identifies which binding broke.
        View   view = Utils.findRequiredView(source, R.id.btnCreatePassword, "field 'btnCreatePassword' and method 'onClick'");
        target.btnCreatePassword = Utils.castView(view, R.id.btnCreatePassword, "field 'btnCreatePassword'", Button.class);
        this.createPasswordView = view;
        // DebouncingOnClickListener drops a click that arrives right after another one, so a quick
        // double tap does not call onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.normalLay = Utils.findRequiredViewAsType(source, R.id.normalLay, "field 'normalLay'", LinearLayout.class);
        target.calIntroduceLay = Utils.findRequiredViewAsType(source, R.id.calIntroduceLay, "field 'calIntroduceLay'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.calLay, "field 'calLay' and method 'onClick'");
        target.calLay = Utils.castView(view, R.id.calLay, "field 'calLay'", LinearLayout.class);
        this.calLayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.pinLay, "field 'pinLay' and method 'onClick'");
        target.pinLay = Utils.castView(view, R.id.pinLay, "field 'pinLay'", LinearLayout.class);
        this.pinLayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.privacyPolicyLay = Utils.findRequiredViewAsType(source, R.id.privacyPolicyLay, "field 'privacyPolicyLay'", LinearLayout.class);
        // selectCalculator and closeBtn have no field in the activity, so they are kept here only
        // so that unbind can remove their listeners.
        this.selectCalculatorView = Utils.findRequiredView(source, R.id.selectCalculator, "method 'onClick'");
        this.selectCalculatorView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        this.closeBtnView = Utils.findRequiredView(source, R.id.closeBtn, "method 'onClick'");
        this.closeBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        PrivacyPolicyActivity target = this.target;
        // A second unbind call throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnCreatePassword = null;
        target.normalLay = null;
        target.calIntroduceLay = null;
        target.calLay = null;
        target.pinLay = null;
        target.privacyPolicyLay = null;
        // Removing each listener drops the views' references to the activity before the stored
        // views are released.
        this.createPasswordView.setOnClickListener(null);
        this.createPasswordView = null;
        this.calLayView.setOnClickListener(null);
        this.calLayView = null;
        this.pinLayView.setOnClickListener(null);
        this.pinLayView = null;
        this.selectCalculatorView.setOnClickListener(null);
        this.selectCalculatorView = null;
        this.closeBtnView.setOnClickListener(null);
        this.closeBtnView = null;
    }
}
