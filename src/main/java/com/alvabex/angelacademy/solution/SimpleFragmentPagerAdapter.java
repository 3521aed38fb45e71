/*
 * Supplies the solution screen's single answer-review tab. Every position gets a new
 * AnswersFragment, titled with the g5_answers string. The exam subclass replaces only the
 * fragment.
 */
package com.alvabex.angelacademy.solution;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alvabex.angelacademy.R;

/**
 * The tabs of SolutionActivity: one, the answer review (AnswersFragment).
 */
public class SimpleFragmentPagerAdapter extends FragmentPagerAdapter {
    private final Context context;

    public SimpleFragmentPagerAdapter(Context context, FragmentManager fm) {
        // Under this behavior only the shown fragment reaches the resumed state; with one page,
        // that is the answer review.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return new AnswersFragment();
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(R.string.g5_answers);
    }
}
