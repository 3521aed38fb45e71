/*
 * Connects the fragment's solutions field to the rv_answers view and clears it on unbind; the
 * stored fragment is cleared first, so a second unbind throws IllegalStateException.
 */
package com.alvabex.angelacademy.solution;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvabex.angelacademy.R;

public class AnswersFragment_ViewBinding implements Unbinder {
  private AnswersFragment target;

  public AnswersFragment_ViewBinding(AnswersFragment target, View source) {
    this.target = target;

    target.solutions = Utils.findRequiredViewAsType(source, R.id.rv_answers, "field 'solutions'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AnswersFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.solutions = null;
  }
}
