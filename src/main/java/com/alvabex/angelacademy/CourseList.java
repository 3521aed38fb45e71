/*
 * Lists the courses from the server, reusing the subject-list layout with its scan icon and count
 * hidden and the heading set to Courses. onCreate reads the language and login values from the
 * ANGLAC preferences, calls Api.getCourses, and either hands the rows to CardAdapter or shows the
 * empty message; a failed call shows the same message. CardAdapter reads slang while binding, so
 * the language read at onCreate decides every row's name and the name passed on to the next
 * screen.
 */
package com.alvabex.angelacademy;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvabex.angelacademy.api.Api;
import com.alvabex.angelacademy.api.ApiClient;
import com.alvabex.angelacademy.prsr.SubjectDataClass;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The courses (subject/courses/), each opening CourseSubjectActivity with the extras it reads:
 * course_id, subscription_id (the student's, "" when none), cost, subject (the course name in the
 * chosen language) and subname_eng.
 */
public class CourseList extends AppCompatActivity {

    RecyclerView rView;
    TextView tempty;
    ImageView imempty;
    String slang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coursesubject);
        ((TextView) findViewById(R.id.tsubname)).setText("Courses");
        findViewById(R.id.imgscan).setVisibility(View.GONE);
        findViewById(R.id.tcount).setVisibility(View.GONE);
        rView = findViewById(R.id.recycler_view);
        tempty = findViewById(R.id.tempty);
        imempty = findViewById(R.id.imempty);
        rView.setLayoutManager(new LinearLayoutManager(this));

        // The mobile1, deviceid and token values are sent as they are; when a key is missing, its
        // empty-string default is sent instead.
        SharedPreferences prefs = getSharedPreferences("ANGLAC", MODE_PRIVATE);
        // Any value but guj, in any letter case, later means English names; with no saved choice
        // the default eng gives English.
        slang = prefs.getString("language", "eng");
        ApiClient.getClient().create(Api.class)
                .getCourses(prefs.getString("mobile1", ""), prefs.getString("deviceid", ""), prefs.getString("token", ""))
                .enqueue(new Callback<SubjectDataClass>() {
                    @Override
                    public void onResponse(Call<SubjectDataClass> call, Response<SubjectDataClass> response) {
                        // A missing body, a null list and an empty list all end in showEmpty, so
                        // the adapter is set only when there is at least one course.
                        if (response.body() != null && response.body().getSubjects() != null && !response.body().getSubjects().isEmpty()) {
                            rView.setAdapter(new CardAdapter(response.body().getSubjects()));
                        } else {
                            showEmpty();
                        }
                    }

                    @Override
                    public void onFailure(Call<SubjectDataClass> call, Throwable t) {
                        showEmpty();
                    }
                });
    }

    /**
     * Reveals the empty text and picture over the list; it runs at most once, from the single
     * getCourses callback.
     */
    void showEmpty() {
        tempty.setText("Sorry, No Course Found..!");
        tempty.setVisibility(View.VISIBLE);
        imempty.setVisibility(View.VISIBLE);
    }

    /**
     * Closes the screen; the View parameter is ignored.
     */
    public void onLoginClickw(View view) {
        finish();
    }

    class CardAdapter extends RecyclerView.Adapter<CardAdapter.ViewHolder> {
        final List<SubjectDataClass.Subjects> courses;

        CardAdapter(List<SubjectDataClass.Subjects> courses) {
            this.courses = courses;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.customsubjectlist, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final SubjectDataClass.Subjects course = courses.get(position);
            // Chosen once per bind and captured by the click listener, so the label shown and the
            // subject extra always match; for example, slang GUJ gives getName_guj().
            final String name = slang.equalsIgnoreCase("guj") ? course.getName_guj() : course.getName_eng();
            holder.name.setText(name);
            // Two lines: for example, topic_cnt 4 and video_cnt 20 show as Subjects : 4 and
            // Content : 20.
            holder.counts.setText("Subjects : " + course.getTopic_cnt() + "\nContent : " + course.getVideo_cnt());
            // The shared row layout has a share button that course rows hide.
            holder.share.setVisibility(View.GONE);
            Glide.with(CourseList.this).load(course.getLogo())
                    .apply(new RequestOptions().placeholder(R.mipmap.ic_launcher_round).error(R.mipmap.ic_launcher_round))
                    .into(holder.logo);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), CourseSubjectActivity.class);
                    intent.putExtra("course_id", course.getId());
                    intent.putExtra("subscription_id", course.getStudent_subscription_id());
                    intent.putExtra("cost", course.getCost());
                    intent.putExtra("subject", name);
                    // subname_eng is always the English name, whatever the language, while subject
                    // follows slang.
                    intent.putExtra("subname_eng", course.getName_eng());
                    startActivity(intent);
                    // The new screen slides in from the right while this one stays put.
                    overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
                }
            });
        }

        @Override
        public int getItemCount() {
            return courses.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView logo;
            TextView name, counts;
            View share;

            ViewHolder(View itemView) {
                super(itemView);
                logo = itemView.findViewById(R.id.subjectimg);
                name = itemView.findViewById(R.id.subjecttitle);
                counts = itemView.findViewById(R.id.subjecttopics);
                share = itemView.findViewById(R.id.share);
            }
        }
    }
}
