/*
 * Connects AllPostQuestionsFragment's two annotated fields to views in its inflated layout, and
 * clears them again on unbind.
 */
package com.alvabex.angelacademy;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AllPostQuestionsFragment_ViewBinding implements Unbinder {
  private AllPostQuestionsFragment target;

  public AllPostQuestionsFragment_ViewBinding(AllPostQuestionsFragment target, View source) {
    this.target = target;

    // Throws IllegalStateException naming the field if the id is absent or the view is not a
    // RecyclerView, so a layout mismatch fails at bind time instead of later.
    target.solutions = Utils.findRequiredViewAsType(source, R.id.rv_questions, "field 'solutions'", RecyclerView.class);
    target.editTextSearch = Utils.findRequiredViewAsType(source, R.id.search, "field 'editTextSearch'", EditText.class);
  }

  @Override
  public void unbind() {
    AllPostQuestionsFragment target = this.target;
    // Unbinding is one-shot: a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.solutions = null;
    target.editTextSearch = null;
  }
}
