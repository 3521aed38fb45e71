/*
 * Does ButterKnife's binding for the fragment: the constructor looks up its list and search views
 * by id, and unbind clears them once.
 */
package com.alvabex.angelacademy;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MyPostQuestionsFragment_ViewBinding implements Unbinder {
  private MyPostQuestionsFragment target;

  public MyPostQuestionsFragment_ViewBinding(MyPostQuestionsFragment target, View source) {
    this.target = target;

    // Throws if the view is missing or has the wrong type. The message names the field.
    target.solutions = Utils.findRequiredViewAsType(source, R.id.rv_questions, "field 'solutions'", RecyclerView.class);
    target.editTextSearch = Utils.findRequiredViewAsType(source, R.id.search, "field 'editTextSearch'", EditText.class);
  }

  @Override
  public void unbind() {
    MyPostQuestionsFragment target = this.target;
    // Calling unbind a second time throws, because the target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.solutions = null;
    target.editTextSearch = null;
  }
}
