/*
 * Builds the solutions list for a quiz: it inflates the answers layout, binds the RecyclerView and
 * feeds an AnswerAdapter with the question data held by static getters on SolutionActivity. Those
 * lists must already be filled, in matching question order, when this view is created.
 */
package com.alvabex.angelacademy.solution;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvabex.angelacademy.R;
import com.alvabex.angelacademy.SolutionActivity;
import com.alvabex.angelacademy.question.Question;

import java.util.ArrayList;

public class AnswersFragment extends Fragment {

    @BindView(R.id.rv_answers)
    RecyclerView solutions;

    Question q;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_answers, container, false);
        // Binding must run before solutions is used, or the field is still null.
        ButterKnife.bind(this, view);
        ArrayList<Integer> Answers = SolutionActivity.getAnswer();
        ArrayList<String> Questions = SolutionActivity.getQuestion();
        ArrayList<String> Logo = SolutionActivity.getLogo();
        String Topic = SolutionActivity.getTopic();
        AnswerAdapter adapter;
        // getAnswer feeds the adapter's user picks and getAnswers its correct answers; swapping
        // them would swap the two displayed answers.
        adapter = new AnswerAdapter(Topic, Questions, Logo, Answers, SolutionActivity.getAnswers(), SolutionActivity.getOptA(), SolutionActivity.getOptB(), SolutionActivity.getOptC(), SolutionActivity.getOptD());
        solutions.setAdapter(adapter);
        return view;
    }
}
