/*
 * Lists the questions the signed-in user has posted and filters them live by a search box.
 * onCreateView binds views, reads the phone number, device id and token from the "ANGLAC"
 * preferences, and calls fetchAllQuestions only when online and logged in. The Retrofit callback
 * builds a new CardAdapter from the response and reapplies the current search text. The adapter
 * keeps the full list and a filtered view; its Filter rebuilds the filtered view, and the rows
 * render from that view alone.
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AllPostQuestionsFragment extends Fragment {
    @BindView(R.id.rv_questions)
    RecyclerView solutions;
    @BindView(R.id.search)
    EditText editTextSearch;
    CardAdapter rcAdapter;
    List<MyQueDataClass.Postque> rowListItem;
    String suid;
    SessionManager session;
    String deviceid = "";
    String token;
    /**
     * Created with a span count of 1, so the grid lays rows out as a single vertical column.
     */
    private GridLayoutManager lLayout;
    ConnectionDetectorDealer cd;
    Boolean isInternetPresent = false;
    BackendUrl bu;
    ProgressDialog dialog = null;
    String baseurl;
    NiftyDialogBuilder dialogBuilder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mypostquestions, container, false);
        ButterKnife.bind(this, view);
        SharedPreferences pref = getActivity().getSharedPreferences("ANGLAC", Context.MODE_PRIVATE);
        // Stored under "mobile1", this value is sent as the first argument of getallquestions and
        // identifies the user together with deviceid and token.
        suid = pref.getString("mobile1", "");
        deviceid = pref.getString("deviceid", "");
        token = pref.getString("token", "");
        bu = new BackendUrl();
        baseurl = bu.getBaseUrl();
        session = new SessionManager(getActivity().getApplicationContext());
        cd = new ConnectionDetectorDealer(getActivity().getApplicationContext());
        lLayout = new GridLayoutManager(getActivity().getApplicationContext(), 1);
        // Declares that adapter changes never resize the RecyclerView itself, so it can skip
        // re-measuring when the list changes.
        solutions.setHasFixedSize(true);
        solutions.setLayoutManager(lLayout);
        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // rcAdapter is null until the first response arrives. Text typed before then throws,
            // the catch drops it, and the search text is applied once the list loads.
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    rcAdapter.getFilter().filter(s.toString());}catch (Exception e)
                                    {

                                    }
            }
        });
        isInternetPresent = cd.isConnectingToInternet();
        // Being online is not enough: a logged-out user who is online gets neither a request nor a
        // toast, and the list stays empty.
        if (isInternetPresent) {
            if (session.isLoggedIn()) {
                fetchAllQuestions();

            }
        } else {
            Toast toast = Toast.makeText(getActivity().getApplicationContext(),
                    "Please turn on internet connection",
                    Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
        return view;
    }

    public void fetchAllQuestions() {
        // Connect, read and write each get two minutes, so a slow server keeps the progress dialog
        // up for up to that long before onFailure runs.
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(2, TimeUnit.MINUTES)
                .readTimeout(2, TimeUnit.MINUTES)
                .writeTimeout(2, TimeUnit.MINUTES)
                .build();

        // The base URL comes from Api.BASE_URL; the baseurl read from BackendUrl in onCreateView
        // plays no part in this request.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // The dialog can be cancelled by the user, and a failure to show it, such as when the
        // fragment is detached and getActivity returns null, is ignored so the request still goes
        // out.
        try {
            dialog = MyCustomProgressDialog.ctor(getActivity());
            dialog.setCancelable(true);
            dialog.show();
        } catch (Exception e) {
        }
        Api request = retrofit.create(Api.class);
        Call<MyQueDataClass> call = request.getallquestions(suid, deviceid, token);
        // enqueue runs the call off the main thread, and on Android Retrofit delivers both
        // callbacks back on the main thread, so they may touch views directly.
        call.enqueue(new Callback<MyQueDataClass>() {

            @Override
            public void onResponse(Call<MyQueDataClass> call, Response<MyQueDataClass> response) {

                // The dialog closes before the body is parsed, so it disappears even when parsing
                // below throws.
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }
                try {
                    // body() is null for a non-2xx response; getPostque then throws, the outer
                    // catch logs it, and any list already shown stays.
                    MyQueDataClass jsonResponse = response.body();
                    rowListItem = new ArrayList<>();
                    rowListItem = jsonResponse.getPostque();
                    try {

                        // A fresh adapter is created on every response, and the current search
                        // text is reapplied to it.
                        rcAdapter = new CardAdapter(rowListItem, getActivity());
                        solutions.setAdapter(rcAdapter);
                        // Filtering is asynchronous, so the rows for the new adapter appear once
                        // publishResults runs, already narrowed to the search text.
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
            public void onFailure(Call<MyQueDataClass> call, Throwable t) {
                t.printStackTrace();
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }

            }
        });
    }

    /**
     * items holds the full list and mFilteredList holds the visible subset. Both start as
     * the same list reference.
     */
    public class CardAdapter extends RecyclerView.Adapter<CardAdapter.ViewHolder> implements Filterable {
        View v;
        List<MyQueDataClass.Postque> items;
        List<MyQueDataClass.Postque> mFilteredList;
        private Context context;

        public CardAdapter(List<MyQueDataClass.Postque> items, Context context) {
            this.items = items;
            this.mFilteredList = items;
            this.context = context;
        }

        /**
         * Points both lists at the new data but does not notify the RecyclerView, so a caller has
         * to call notifyDataSetChanged itself.
         */
        public void setItems(List<MyQueDataClass.Postque> items) {
            this.items = items;
            this.mFilteredList = items;
        }

        @Override
        public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            // The field holds only the most recently inflated row view; every holder keeps its own
            // reference.
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.customfeedback, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Positions index the filtered list, which matches getItemCount, so a bind never
            // reaches past the visible subset.
            final MyQueDataClass.Postque item = mFilteredList.get(position);
            holder.subject.setText("Que : " + item.getQue());
            holder.reply.setText("Reply : " + item.getReply());
            holder.desc.setVisibility(View.GONE);
            holder.date.setText("Created at : " + item.getCreated_at());
        }

        @Override
        public Filter getFilter() {
            // A new Filter is made on every call; Android runs performFiltering on a worker thread
            // and publishResults on the main thread.
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    String charString = charSequence.toString();
                    List<MyQueDataClass.Postque> result;
                    // An empty query returns the full list itself, not a copy, so mFilteredList
                    // and items become the same reference again.
                    if (charString.isEmpty()) {
                        result = items;
                    } else {
                        List<MyQueDataClass.Postque> filteredList = new ArrayList<>();
                        for (MyQueDataClass.Postque item : items) {
                            // Substring match with both sides lowercased: the query "Math" matches
                            // the question "Basic maths?" because "math" occurs in "basic maths?".
                            if (item.getQue().toLowerCase().toString().contains(charString.toLowerCase())) {
                                filteredList.add(item);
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
                    // The cast is unchecked; it holds because performFiltering only ever stores a
                    // List of Postque in values.
                    mFilteredList = (List<MyQueDataClass.Postque>) filterResults.values;
                    notifyDataSetChanged();
                }

            };

        }

        @Override
        public int getItemCount() {
            return mFilteredList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position gives every row its own view type, so a holder is only reused
            // for the same position and onCreateViewHolder inflates a row for every other
            // position.
            return position;
        }

        /**
         * Caches the four text views of the customfeedback layout so binding avoids findViewById
         * calls.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            TextView subject;
            TextView desc;
            TextView date;
            TextView reply;

            public ViewHolder(View v) {
                super(v);
                subject = (TextView) v.findViewById(R.id.fsubject);
                desc = (TextView) v.findViewById(R.id.fdesc);
                reply = (TextView) v.findViewById(R.id.freply);
                date = (TextView) v.findViewById(R.id.fdate);
            }
        }
    }
}
