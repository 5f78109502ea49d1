/*
 * Binds TemperatureActivity's view fields from a root view and releases them again. The
 * constructor looks up each view by id with Utils.findRequiredViewAsType, which throws an
 * exception naming the field when a view is absent or of another type. unbind sets the same fields
 * back to null.
 */
package com.ixviza.sanket.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;

import com.ixviza.sanket.R;
import com.google.android.material.textview.MaterialTextView;

import butterknife.internal.Utils;

public class TemperatureActivity_ViewBinding implements Unbinder {
    private TemperatureActivity target;

    @UiThread
    public TemperatureActivity_ViewBinding(TemperatureActivity target, View source) {
        this.target = target;

        // Several fields take ids under other names: tvInstructions comes from tv_progress,
        // tvTempValueCelsius from tv_sys_celsius, and tvTempValue from tv_sys_val.
        target.text_title_report = Utils.findRequiredViewAsType(source, R.id.text_title_report, "field 'text_title_report'", TextView.class);
        target.button_history_detail_back = Utils.findRequiredViewAsType(source, R.id.button_history_detail_back, "field 'button_history_detail_back'", AppCompatButton.class);
        target.button_save = Utils.findRequiredViewAsType(source, R.id.button_save, "field 'button_save'", AppCompatButton.class);
        target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", MaterialTextView.class);
        target.tvInstructions = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvInstructions'", MaterialTextView.class);
        target.tvTempValueCelsius = Utils.findRequiredViewAsType(source, R.id.tv_sys_celsius, "field 'tvTempValueCelsius'", TextView.class);
        target.tvTempValue = Utils.findRequiredViewAsType(source, R.id.tv_sys_val, "field 'tvTempValue'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TemperatureActivity target = this.target;
        // A second unbind finds target already null and throws, so each binding can be cleared
        // only once; overrides have to call this method, as @CallSuper requires.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.text_title_report = null;
        target.button_history_detail_back = null;
        target.button_save = null;
        target.tv_date = null;
        target.tvInstructions = null;
        target.tvTempValueCelsius = null;
        target.tvTempValue = null;
    }
}
