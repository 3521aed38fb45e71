/*
 * Builds the exam solutions list: it inflates the answers layout, binds the RecyclerView and hands
 * an ExAnswerAdapter the data read from static getters on ExamSolutionActivity, including the
 * fifth option list. The activity must have filled those lists, in matching question order, before
 * this view is created.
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

import com.alvabex.angelacademy.ExamSolutionActivity;
import com.alvabex.angelacademy.R;
import com.alvabex.angelacademy.question.Question;

import java.util.ArrayList;

public class ExAnswersFragment extends Fragment {

    @BindView(R.id.rv_answers)
    RecyclerView solutions;

    Question q;

    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_answers, container, false);
        // Binding fills solutions, so using it before this line would hit null.
        ButterKnife.bind(this, view);
        ArrayList<Integer> Answers = ExamSolutionActivity.getAnswer();
        ArrayList<String> Questions = ExamSolutionActivity.getQuestion();
        ArrayList<String> Logo = ExamSolutionActivity.getLogo();
        String Topic = ExamSolutionActivity.getTopic();
        ExAnswerAdapter adapter;
        // getAnswer supplies the user's picks and getAnswers the correct ones, in that parameter
        // order; swapping them swaps the displayed answers.
        adapter = new ExAnswerAdapter(Topic, Questions, Logo, Answers, ExamSolutionActivity.getAnswers(), ExamSolutionActivity.getOptA(), ExamSolutionActivity.getOptB(), ExamSolutionActivity.getOptC(), ExamSolutionActivity.getOptD(), ExamSolutionActivity.getOptE());
        solutions.setAdapter(adapter);
        return view;
    }
}
