package com.alvabex.angelacademy.solution;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * The tabs of ExamSolutionActivity: as SolutionActivity's, with the exam's answer review
 * (ExAnswersFragment).
 */
public class ExSimpleFragmentPagerAdapter extends SimpleFragmentPagerAdapter {

    public ExSimpleFragmentPagerAdapter(Context context, FragmentManager fm) {
        super(context, fm);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return new ExAnswersFragment();
    }
}
