/*
 * Binds the five views of the connector info screen into ConnectorInfoActivity's fields: the start
 * button, carousel, toolbar, toolbar title text and back button. unbind clears them again.
 * Construction must come before unbind, and unbind may run only once.
 */
package com.ixviza.sanket.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.ixviza.sanket.R;
import com.jama.carouselview.CarouselView;

import butterknife.internal.Utils;

public class ConnectorInfoActivity_ViewBinding implements Unbinder {
  private ConnectorInfoActivity target;

  @UiThread
  public ConnectorInfoActivity_ViewBinding(ConnectorInfoActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing from source or resolves to a
    // different widget class. onCreate configures carouselViewInfo immediately after
    // ButterKnife.bind, so these fields must be set by then.
    target.buttonStartECG = Utils.findRequiredViewAsType(source, R.id.buttonStartECG, "field 'buttonStartECG'", Button.class);
    target.carouselViewInfo = Utils.findRequiredViewAsType(source, R.id.carouselViewInfo, "field 'carouselViewInfo'", CarouselView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolbar_title = Utils.findRequiredViewAsType(source, R.id.text_title_report, "field 'mToolbar_title'", TextView.class);
    target.button_back = Utils.findRequiredViewAsType(source, R.id.button_ecgType_back, "field 'button_back'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConnectorInfoActivity target = this.target;
    // Clearing target first makes a repeated unbind fail fast instead of nulling the fields a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonStartECG = null;
    target.carouselViewInfo = null;
    target.mToolbar = null;
    target.mToolbar_title = null;
    target.button_back = null;
  }
}
