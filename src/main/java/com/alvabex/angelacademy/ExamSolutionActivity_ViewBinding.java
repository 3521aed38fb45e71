/*
 * Finds the solution screen's pager and tab strip by id and assigns them to ExamSolutionActivity's
 * viewPager and tabLayout fields. Binding fails at bind time if either view is missing or has
 * another type. unbind nulls both fields and may be called only once.
 */
package com.alvabex.angelacademy;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

public class ExamSolutionActivity_ViewBinding implements Unbinder {
    private ExamSolutionActivity target;

    /**
     * Searches the whole window decor view for the two ids.
     */
    public ExamSolutionActivity_ViewBinding(ExamSolutionActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ExamSolutionActivity_ViewBinding(ExamSolutionActivity target, View source) {
        this.target = target;

        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.sliding_tabs, "field 'tabLayout'", TabLayout.class);
    }

    /**
     * Clearing the target first makes a second unbind throw an IllegalStateException.
     */
    @Override
    public void unbind() {
        ExamSolutionActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.tabLayout = null;
    }
}
