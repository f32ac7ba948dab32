/*
 * Assigns ItemActivity's five view fields from views looked up by id under a source view, and sets
 * them back to null in unbind. The one-argument constructor searches the window's decor view, so
 * it must run after setContentView. Utils.findRequiredViewAsType throws when a view is missing or
 * has the wrong type, and it names the field in the message.
 */
package com.belbelio.edu.spotlight;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ItemActivity_ViewBinding implements Unbinder {
  private ItemActivity target;

  public ItemActivity_ViewBinding(ItemActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ItemActivity_ViewBinding(ItemActivity target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mListView'", ObservableListView.class);
    target.adsView = Utils.findRequiredViewAsType(source, R.id.adsView, "field 'adsView'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'progressBar'", ProgressBar.class);
    target.floatingActionButton = Utils.findRequiredViewAsType(source, R.id.fab, "field 'floatingActionButton'", FloatingActionButton.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ItemActivity target = this.target;
    // Unbinding works once; a second call throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.adsView = null;
    target.progressBar = null;
    target.floatingActionButton = null;
    target.swipeRefresh = null;
  }
}
