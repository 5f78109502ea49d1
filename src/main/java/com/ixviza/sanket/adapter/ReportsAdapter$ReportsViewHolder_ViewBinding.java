/*
 * Wires a ReportsViewHolder's fields to views in its item layout, and clears them again. The
 * constructor looks up each view by ID and casts it to the field's type. unbind nulls the same
 * seven fields and can run only once per binder.
 */
package com.ixviza.sanket.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixviza.sanket.R;
import com.google.android.material.chip.Chip;

public class ReportsAdapter$ReportsViewHolder_ViewBinding implements Unbinder {
  private ReportsAdapter.ReportsViewHolder target;

  @UiThread
  public ReportsAdapter$ReportsViewHolder_ViewBinding(ReportsAdapter.ReportsViewHolder target,
      View source) {
    this.target = target;

    // If an ID is absent from source or the view has another type, findRequiredViewAsType fails,
    // and the quoted field description goes into the error text.
    target.reportImageView = Utils.findRequiredViewAsType(source, R.id.reportImageView, "field 'reportImageView'", AppCompatImageView.class);
    target.textViewHeading = Utils.findRequiredViewAsType(source, R.id.textViewHeading, "field 'textViewHeading'", AppCompatTextView.class);
    target.textViewTimestamp = Utils.findRequiredViewAsType(source, R.id.textViewTimestamp, "field 'textViewTimestamp'", AppCompatTextView.class);
    target.genderChipMale = Utils.findRequiredViewAsType(source, R.id.genderChipMale, "field 'genderChipMale'", Chip.class);
    // The ID genderChipFemale fills the field getGenderChipFeMale. The quoted name is used only in
    // the error text.
    target.getGenderChipFeMale = Utils.findRequiredViewAsType(source, R.id.genderChipFemale, "field 'getGenderChipFeMale'", Chip.class);
    target.chipHeartPatient = Utils.findRequiredViewAsType(source, R.id.chipHeartPatient, "field 'chipHeartPatient'", Chip.class);
    target.chipAge = Utils.findRequiredViewAsType(source, R.id.chipAge, "field 'chipAge'", Chip.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportsAdapter.ReportsViewHolder target = this.target;
    // A second call finds target already null and throws, so each binder unbinds exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The holder reference is dropped before its fields are cleared, so the binder no longer holds
    // the holder.
    this.target = null;

    target.reportImageView = null;
    target.textViewHeading = null;
    target.textViewTimestamp = null;
    target.genderChipMale = null;
    target.getGenderChipFeMale = null;
    target.chipHeartPatient = null;
    target.chipAge = null;
  }
}
