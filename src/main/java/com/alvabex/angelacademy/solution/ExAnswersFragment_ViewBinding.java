/*
 * Wires the fragment's solutions field to the rv_answers RecyclerView and clears it in unbind,
 * which nulls the stored fragment first so that calling it twice throws IllegalStateException.
 */
package com.alvabex.angelacademy.solution;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvabex.angelacademy.R;

public class ExAnswersFragment_ViewBinding implements Unbinder {
  private ExAnswersFragment target;

  public ExAnswersFragment_ViewBinding(ExAnswersFragment target, View source) {
    this.target = target;

    target.solutions = Utils.findRequiredViewAsType(source, R.id.rv_answers, "field 'solutions'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ExAnswersFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.solutions = null;
  }
}
