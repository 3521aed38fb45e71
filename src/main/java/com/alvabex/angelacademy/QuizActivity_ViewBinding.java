/*
 * Binds QuizActivity's view fields to views looked up by id under a root view, and later releases
 * them. Building an instance fills eleven fields on the activity. unbind() sets the same fields
 * and the stored target to null, so it can run only once.
 */
package com.alvabex.angelacademy;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class QuizActivity_ViewBinding implements Unbinder {
  private QuizActivity target;

  public QuizActivity_ViewBinding(QuizActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's layout must already be
    // set or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  public QuizActivity_ViewBinding(QuizActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted field name
    // shows up in that error.
    target.q_no = Utils.findRequiredViewAsType(source, R.id.q_numbers, "field 'q_no'", TextView.class);
    target.tsubname = Utils.findRequiredViewAsType(source, R.id.tsubname, "field 'tsubname'", TextView.class);
    target.questions = Utils.findRequiredViewAsType(source, R.id.question, "field 'questions'", TextView.class);
    target.opA = Utils.findRequiredViewAsType(source, R.id.optionA, "field 'opA'", RadioButton.class);
    target.opB = Utils.findRequiredViewAsType(source, R.id.optionB, "field 'opB'", RadioButton.class);
    target.opC = Utils.findRequiredViewAsType(source, R.id.optionC, "field 'opC'", RadioButton.class);
    target.opD = Utils.findRequiredViewAsType(source, R.id.optionD, "field 'opD'", RadioButton.class);
    target.optionsGroup = Utils.findRequiredViewAsType(source, R.id.options, "field 'optionsGroup'", RadioGroup.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    target.imbig = Utils.findRequiredViewAsType(source, R.id.imbig, "field 'imbig'", ImageView.class);
    target.prevButton = Utils.findRequiredViewAsType(source, R.id.prev, "field 'prevButton'", CircularProgressButton.class);
  }

  @Override
  public void unbind() {
    QuizActivity target = this.target;
    // A second unbind finds target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored reference first is what makes the guard above catch repeated calls.
    this.target = null;

    target.q_no = null;
    target.tsubname = null;
    target.questions = null;
    target.opA = null;
    target.opB = null;
    target.opC = null;
    target.opD = null;
    target.optionsGroup = null;
    target.logo = null;
    target.imbig = null;
    target.prevButton = null;
  }
}
