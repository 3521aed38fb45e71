/*
 * Looks up the six views of an exam answer row by id and stores them in an
 * ExAnswerAdapter.AnswerViewHolder, failing with the quoted field name when a view is missing or
 * of another type. unbind later nulls each field so the holder no longer refers to the row's
 * views.
 */
package com.alvabex.angelacademy.solution;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvabex.angelacademy.R;

public class ExAnswerAdapter$AnswerViewHolder_ViewBinding implements Unbinder {
  private ExAnswerAdapter.AnswerViewHolder target;

  public ExAnswerAdapter$AnswerViewHolder_ViewBinding(ExAnswerAdapter.AnswerViewHolder target,
      View source) {
    this.target = target;

    target.question = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'question'", TextView.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    target.answered = Utils.findRequiredViewAsType(source, R.id.tv_answered, "field 'answered'", TextView.class);
    target.correct = Utils.findRequiredViewAsType(source, R.id.tv_correct, "field 'correct'", TextView.class);
    target.imwhatsapp = Utils.findRequiredViewAsType(source, R.id.imwhatsapp, "field 'imwhatsapp'", LinearLayout.class);
    target.sendfeed = Utils.findRequiredViewAsType(source, R.id.sendfeed, "field 'sendfeed'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ExAnswerAdapter.AnswerViewHolder target = this.target;
    // The target is cleared before the fields, so unbind works once and any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.question = null;
    target.logo = null;
    target.answered = null;
    target.correct = null;
    target.imwhatsapp = null;
    target.sendfeed = null;
  }
}
