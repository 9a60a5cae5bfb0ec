/*
 * Turns AppBarLayout offset callbacks into three coarse states and calls onStateChanged only when
 * the state differs from the one stored in currentState. An offset of 0 counts as fully expanded,
 * an offset whose magnitude reaches the total scroll range counts as hidden, and anything in
 * between counts as partly collapsed.
 */
package com.garnonia.caiku.widget.view.navigation;

import android.support.design.widget.AppBarLayout;

public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

  public enum State {
    FULL,//完全展开
    HALF,//部分折叠
    HIDE //消失
  }

  /**
   * Because this starts at HIDE, a first callback at offset 0 or in mid-range reports a change,
   * while a first callback already at the full range reports nothing.
   */
  public State currentState = State.HIDE;

  @Override
  public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
    if (verticalOffset == 0) {
      if (currentState != State.FULL) {
        onStateChanged(appBarLayout, State.FULL);
      }
      currentState = State.FULL;
    } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
      if (currentState != State.HIDE) {
        onStateChanged(appBarLayout, State.HIDE);
      }
      currentState = State.HIDE;
    } else {
      if (currentState != State.HALF) {
        onStateChanged(appBarLayout, State.HALF);
      }
      currentState = State.HALF;
    }
  }

  public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}
