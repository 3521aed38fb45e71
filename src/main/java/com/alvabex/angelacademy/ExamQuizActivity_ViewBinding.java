/*
 * Looks up the quiz screen's views by id inside a given root view and stores them in
 * ExamQuizActivity's fields, and clears those fields again on unbind. The one-argument constructor
 * searches the activity's whole decor view. Each lookup fails at bind time, with a message naming
 * the field, if its view is missing or has another type, so layout ids and field types must stay
 * in step. unbind may be called only once, and afterwards every bound field on the activity is
 * null.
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

public class ExamQuizActivity_ViewBinding implements Unbinder {
    private ExamQuizActivity target;

    public ExamQuizActivity_ViewBinding(ExamQuizActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ExamQuizActivity_ViewBinding(ExamQuizActivity target, View source) {
        this.target = target;

        // The quoted description in each lookup serves only to name the field in the error
        // message.
        target.q_no = Utils.findRequiredViewAsType(source, R.id.q_numbers, "field 'q_no'", TextView.class);
        target.tsubname = Utils.findRequiredViewAsType(source, R.id.tsubname, "field 'tsubname'", TextView.class);
        target.ttime = Utils.findRequiredViewAsType(source, R.id.ttime, "field 'ttime'", TextView.class);
        target.questions = Utils.findRequiredViewAsType(source, R.id.question, "field 'questions'", TextView.class);
        target.opA = Utils.findRequiredViewAsType(source, R.id.optionA, "field 'opA'", RadioButton.class);
        target.opB = Utils.findRequiredViewAsType(source, R.id.optionB, "field 'opB'", RadioButton.class);
        target.opC = Utils.findRequiredViewAsType(source, R.id.optionC, "field 'opC'", RadioButton.class);
        target.opD = Utils.findRequiredViewAsType(source, R.id.optionD, "field 'opD'", RadioButton.class);
        target.opE = Utils.findRequiredViewAsType(source, R.id.optionE, "field 'opE'", RadioButton.class);
        target.optionsGroup = Utils.findRequiredViewAsType(source, R.id.options, "field 'optionsGroup'", RadioGroup.class);
        target.imbig = Utils.findRequiredViewAsType(source, R.id.imbig, "field 'imbig'", ImageView.class);
        target.prevButton = Utils.findRequiredViewAsType(source, R.id.prev, "field 'prevButton'", CircularProgressButton.class);
        target.nextButton = Utils.findRequiredViewAsType(source, R.id.next, "field 'nextButton'", CircularProgressButton.class);
        target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    }

    /**
     * Reads the target and then nulls it, so a second call throws an IllegalStateException instead
     * of clearing the fields twice.
     */
    @Override
    public void unbind() {
        ExamQuizActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.q_no = null;
        target.tsubname = null;
        target.ttime = null;
        target.questions = null;
        target.opA = null;
        target.opB = null;
        target.opC = null;
        target.opD = null;
        target.opE = null;
        target.optionsGroup = null;
        target.imbig = null;
        target.prevButton = null;
        target.nextButton = null;
        target.logo = null;
    }
}
