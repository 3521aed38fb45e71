package com.alvabex.angelacademy.solution;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alvabex.angelacademy.R;

/**
 * The tabs of ExamSolutionActivity: one, the answer review (ExAnswersFragment).
 */
public class ExSimpleFragmentPagerAdapter extends FragmentPagerAdapter {
    private final Context context;

    public ExSimpleFragmentPagerAdapter(Context context, FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return new ExAnswersFragment();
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
