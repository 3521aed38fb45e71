/*
 * Shows the questions the signed-in user has posted, fetched from the backend with Retrofit, and
 * lets a search box narrow them by question text. onCreateView binds the views through
 * ButterKnife, reads the session values and starts fetchMyQuestions only when there is a
 * connection and a login. The response handler builds a CardAdapter and applies whatever is
 * already typed in the search box. After that, each edit is sent to the adapter's Filter. The
 * adapter holds the full list and a filtered list, and it displays only the filtered one.
 */
package com.alvabex.angelacademy;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvabex.angelacademy.api.Api;
import com.alvabex.angelacademy.mdl.ConnectionDetectorDealer;
import com.alvabex.angelacademy.mdl.MyCustomProgressDialog;
import com.alvabex.angelacademy.mdl.SessionManager;
import com.alvabex.angelacademy.mdl.BackendUrl;
import com.alvabex.angelacademy.prsr.MyQueDataClass;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MyPostQuestionsFragment extends Fragment {

    /**
     * ButterKnife.bind fills these fields through MyPostQuestionsFragment_ViewBinding. They stay
     * null until that call.
     */
    @BindView(R.id.rv_questions)
    RecyclerView solutions;
    @BindView(R.id.search)
    EditText editTextSearch;

    private GridLayoutManager lLayout;
    BackendUrl bu;
    String deviceid = "";
    String token, baseurl;
    ProgressDialog dialog = null;
    SessionManager session;
    NiftyDialogBuilder dialogBuilder;
    ConnectionDetectorDealer cd;
    Boolean isInternetPresent = false;
    CardAdapter rcAdapter;
    String suid;

    List<MyQueDataClass.Postque> rowListItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mypostquestions, container, false);
        // This must come before any use of solutions or editTextSearch, which the lines below
        // need.
        ButterKnife.bind(this, view);
        // These three values are sent with the questions request, and any missing key is sent as
        // an empty string.
        SharedPreferences sprefs = getActivity().getSharedPreferences("ANGLAC", Context.MODE_PRIVATE);
        suid = sprefs.getString("mobile1", "");
        deviceid = sprefs.getString("deviceid", "");
        token = sprefs.getString("token", "");
        bu = new BackendUrl();
        baseurl = bu.getBaseUrl();
        cd = new ConnectionDetectorDealer(getActivity().getApplicationContext());
        session = new SessionManager(getActivity().getApplicationContext());
        // A span count of 1 gives a single-column list.
        lLayout = new GridLayoutManager(getActivity().getApplicationContext(), 1);
        solutions.setHasFixedSize(true);
        solutions.setLayoutManager(lLayout);
        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int
                    after) {

            }

            // Every edit re-runs the filter over the full list, not over the previous result.
            // Deleting characters can therefore bring back rows that were hidden.
            @Override
            public void afterTextChanged(Editable s) {
                // The adapter exists only after the first response arrives. Typing earlier throws
                // inside this block; the text is applied once the adapter is created.
                try {
                    rcAdapter.getFilter().filter(s.toString());
                } catch (Exception e) {

                }
            }
        });
        // The assignment both stores the connectivity result and tests it. Offline shows only a
        // toast, and when online but logged out nothing is fetched.
        if (isInternetPresent = cd.isConnectingToInternet()) {
            if (session.isLoggedIn()) {
                fetchMyQuestions();
            }
        } else {
            Toast toast = Toast.makeText(getActivity().getApplicationContext(), "Please turn on internet connection", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
        return view;
    }

    public void fetchMyQuestions() {

        // A new client with two-minute connect, read and write timeouts is built on every call.
        OkHttpClient okClient = new OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.MINUTES)
                .readTimeout(2, TimeUnit.MINUTES)
                .writeTimeout(2, TimeUnit.MINUTES)
                .build();

        Retrofit retro = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .client(okClient)
                .addConverterFactory(GsonConverterFactory.create()).build();

        try {
            // If the dialog cannot be shown, the request is still sent. The dialog is cancelable,
            // so the user can dismiss it without stopping the call.
            dialog = MyCustomProgressDialog.ctor(getActivity());
            dialog.setCancelable(true);
            dialog.show();
        } catch (Exception e) {
        }

        Api api = retro.create(Api.class);
        // enqueue runs the request in the background. Retrofit on Android delivers these callbacks
        // on the main thread, so the views can be updated in them.
        retrofit2.Call<MyQueDataClass> call = api.getMyQuestions(suid, deviceid, token);
        call.enqueue(new Callback<MyQueDataClass>() {
            @Override
            public void onResponse(retrofit2.Call<MyQueDataClass> call, Response<MyQueDataClass> response) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }
                try {
                    // body() is null for a non-successful response. getPostque then throws, the
                    // exception is caught, and no adapter is set.
                    MyQueDataClass mqdc = response.body();
                    rowListItem = new ArrayList<>();
                    rowListItem = mqdc.getPostque();
                    try {
                        rcAdapter = new CardAdapter(rowListItem, getActivity());
                        solutions.setAdapter(rcAdapter);
                        // Applies any search text typed before the response arrived, because
                        // earlier edits had no adapter to reach.
                        rcAdapter.getFilter().filter(editTextSearch.getText().toString());
                        dialog.dismiss();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<MyQueDataClass> call, Throwable t) {
                t.printStackTrace();
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }
            }
        });


    }

    /**
     * Binds each question row and filters rows by question text, case-insensitively.
     */
    public class CardAdapter extends RecyclerView.Adapter<CardAdapter.ViewHolder> implements
            Filterable {

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView subject, date, reply, desc;

            public ViewHolder(View itemView) {
                super(itemView);
                this.subject = itemView.findViewById(R.id.fsubject);
                this.desc = itemView.findViewById(R.id.fdesc);
                this.reply = itemView.findViewById(R.id.freply);
                this.date = itemView.findViewById(R.id.fdate);
            }
        }

        private Context context;
        /**
         * items is the full list, and mFilteredList is what gets displayed. Both start as the same
         * reference until a filter result replaces mFilteredList.
         */
        List<MyQueDataClass.Postque> items, mFilteredList;
        View v;

        public CardAdapter(List<MyQueDataClass.Postque> items, Context context) {
            this.items = items;
            this.mFilteredList = items;
            this.context = context;
        }

        public void setItems(List<MyQueDataClass.Postque> items) {
            this.items = items;
            this.mFilteredList = items;
        }

        @Override
        public CardAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            /*Inflating the layout */
            this.v = LayoutInflater.from(parent.getContext()).inflate(R.layout.customfeedback, parent, false);
            CardAdapter.ViewHolder pvh = new CardAdapter.ViewHolder(v);
            return pvh;
        }

        @Override
        public void onBindViewHolder(CardAdapter.ViewHolder viewHolder, int position) {
            // The position indexes the filtered list, since that list is what getItemCount
            // reports.
            final MyQueDataClass.Postque item = mFilteredList.get(position);
            viewHolder.subject.setText("Que : " + item.getQue());
            viewHolder.reply.setText("Reply : " + item.getReply());
            // The description view in this shared row layout is always hidden here.
            viewHolder.desc.setVisibility(View.GONE);
            viewHolder.date.setText("Created at : " + item.getCreated_at());
        }

        @Override
        public Filter getFilter() {
            // Each call creates a new Filter. Android runs performFiltering on a worker thread and
            // publishResults on the main thread.
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {

                    String charString = charSequence.toString();

                    List<MyQueDataClass.Postque> result;

                    // An empty query returns the full list itself, which restores every row.
                    if (charString.isEmpty()) {

                        result = items;
                    } else {

                        List<MyQueDataClass.Postque> filteredList = new ArrayList<>();

                        for (MyQueDataClass.Postque ques : items) {

                            // This is a substring match with both sides lowercased. For example,
                            // the query "Loop" matches "what is a loop?" but not "looping" spelled
                            // as "lopping".
                            if (ques.getQue().toLowerCase().contains(charString.toLowerCase())) {

                                filteredList.add(ques);
                            }
                        }

                        result = filteredList;
                    }

                    FilterResults filterResults = new FilterResults();
                    filterResults.values = result;
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    // Swaps in the result and redraws all rows, because no finer-grained change is
                    // reported.
                    mFilteredList = (List<MyQueDataClass.Postque>) filterResults.values;
                    notifyDataSetChanged();
                }
            };
        }

        @Override
        /*Return the size of the filtered list */
        public int getItemCount() {
            return mFilteredList.size();
        }

        /**
         * With each position as its own view type, holders are never recycled between different
         * rows.
         */
        @Override
        public int getItemViewType(int position) {
            // return the current position
            return position;
        }
    }
}
