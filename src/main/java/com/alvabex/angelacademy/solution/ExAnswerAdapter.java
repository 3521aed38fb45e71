/*
 * Fills each row of an exam review list with a question, the user's pick, the correct option and
 * an optional image, with a fifth choice: a user pick of 5 reads "Skipped" and a correct value of
 * 5 names option E. All lists are read at the row position and the correct-answer list sets the
 * row count, so no list may be shorter than it. The image is loaded before the texts are set, and
 * both feedback buttons label the topic as a test. The context field, set by each new holder,
 * serves the image loader and the click handlers.
 */
package com.alvabex.angelacademy.solution;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.alvabex.angelacademy.Contactus;
import com.alvabex.angelacademy.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ExAnswerAdapter extends RecyclerView.Adapter<ExAnswerAdapter.AnswerViewHolder> {
    private String Topic;
    private List<String> Questions, Logos;
    private ArrayList<Integer> Answers;
    /**
     * Correct option per question, 1 to 5; its size is the row count.
     */
    private List<Integer> Answer;
    private List<String> optA, optB, optC, optD, optE;
    /**
     * Null until the first view holder is built.
     */
    Context context;

    ExAnswerAdapter(String Topic, ArrayList<String> Questions, ArrayList<String> Logos, ArrayList<Integer> Answers, List<Integer> answer, List<String> optA, List<String> optB, List<String> optC, List<String> optD, List<String> optE) {
        this.Topic = Topic;
        this.Questions = Questions;
        this.Logos = Logos;
        this.Answers = Answers;
        this.Answer = answer;
        this.optA = optA;
        this.optB = optB;
        this.optC = optC;
        this.optD = optD;
        this.optE = optE;
    }

    @Override
    public int getItemCount() {
        return Answer.size();
    }

    @Override
    public void onBindViewHolder(AnswerViewHolder holder, final int position) {
        String que = "Q." + (position + 1);
        String ans;
        // A null pick throws on unboxing; 5 gives "Skipped", 2 gives "2. " with option B, and 0
        // gives "Not Attempted".
        switch (Answers.get(position)) {
            case 1:
                ans = "1. " + optA.get(position);
                break;
            case 2:
                ans = "2. " + optB.get(position);
                break;
            case 3:
                ans = "3. " + optC.get(position);
                break;
            case 4:
                ans = "4. " + optD.get(position);
                break;
            case 5:
                ans = "Skipped";
                break;
            default:
                ans = "Not Attempted";
                break;
        }
        // corr stays null for a correct value outside 1 to 5, which the row then shows as "null".
        String corr = null;
        switch (Answer.get(position)) {
            case 1:
                corr = "1. " + optA.get(position);
                break;
            case 2:
                corr = "2. " + optB.get(position);
                break;
            case 3:
                corr = "3. " + optC.get(position);
                break;
            case 4:
                corr = "4. " + optD.get(position);
                break;
            case 5:
                corr = "5. " + optE.get(position);
                break;
            default:

                break;
        }
        // An empty URL, a null entry or a short list hides the image instead of loading it.
        try {
            if (Logos.get(position).length() > 0) {
                // The loading drawable shows until Glide delivers the image, and the memory cache
                // is skipped.
                RequestOptions myOptions = new RequestOptions()
                        .placeholder(R.drawable.loading)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .skipMemoryCache(true)
                        .encodeFormat(Bitmap.CompressFormat.PNG)
                        .dontTransform()
                        .dontAnimate()
                        .priority(Priority.IMMEDIATE)
                        .format(DecodeFormat.DEFAULT)
                        .fitCenter();
                // Spaces are replaced by %20 before the URL is requested.
                Glide.with(context)
                        .load(Logos.get(position).replaceAll(" ", "%20"))
                        .apply(myOptions)
                        .into(holder.logo);
                holder.logo.setVisibility(View.VISIBLE);
            } else {
                holder.logo.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            holder.logo.setVisibility(View.GONE);
        }
        holder.question.setText(que + " " + Questions.get(position));
        holder.answered.setText("Your Ans. : " + ans);
        holder.correct.setText("Correct Ans. : " + corr);
        holder.imwhatsapp.setVisibility(View.VISIBLE);
        // The copies let the anonymous listeners capture these values, since corr is reassigned
        // after its initial null.
        final String finalCorr;
        finalCorr = corr;
        String Options;
        // The option text holds options A to D, each on its own numbered line.
        Options = "\n1) " + optA.get(position);
        Options += "\n2) " + optB.get(position);
        Options += "\n3) " + optC.get(position);
        Options += "\n4) " + optD.get(position);
        final String finalOptionsans = Options;
        final String ansys = ans;
        // Starts the Contactus screen with a "Test : " topic and a message of greeting, topic,
        // question, both answers and options; failures are only logged.
        holder.sendfeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    Intent i=new Intent(context, Contactus.class);
                    String msg= "Hello"+"\nTopic : "+Topic+"\nQue : "+ Questions.get(position)+"\nSelected Option : "+ansys+"\nCorrect Ans. : "+ finalCorr +"\nOptions : "+ finalOptionsans +"\nRemarks : ";
                    i.putExtra("text",msg+"");
                    i.putExtra("topic","Test : "+Topic);
                    context.startActivity(i);
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
        // Sends the same text to a fixed number through a WhatsApp link, URL-encoded as UTF-8; any
        // failure to start it shows a centred toast.
        holder.imwhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_VIEW);
                    String url = "https://api.whatsapp.com/send?phone=" + "+15550100000" + "&text=" +URLEncoder.encode("Hello" + "\nTest : " + Topic + "\nQue : " + Questions.get(position)+"\nSelected Option : "+ ansys+"\nCorrect Ans. : "+finalCorr +"\nOptions : "+ finalOptionsans+"\nRemarks : ", "UTF-8");
                    i.setData(Uri.parse(url));
                    context.startActivity(i);
                } catch (Exception e) {
                    try {
                        Toast toast = Toast.makeText(context, "Whatsapp Not Installed In Your Phone..!", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                    catch (Exception e1)
                    {
                        e1.printStackTrace();
                    }

                }
            }
        });
        // Equal Integer values give green and any mismatch red; a pick of 4 against a correct 3 is
        // red.
        if (Answer.get(position).equals(Answers.get(position))) {
            holder.answered.setTextColor(Color.parseColor("#21E8AC"));
        } else {
            holder.answered.setTextColor(Color.RED);
        }
    }

    @Override
    public AnswerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the shared row layout with the parent's layout parameters, leaving attachment
        // to RecyclerView.
        return new AnswerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.relative, parent, false));
    }

    /**
     * Holder whose fields ButterKnife fills from the generated binding, and which records the
     * row's context in the adapter.
     */
    class AnswerViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_question)
        TextView question;
        @BindView(R.id.logo)
        ImageView logo;
        @BindView(R.id.tv_answered)
        TextView answered;
        @BindView(R.id.tv_correct)
        TextView correct;
        @BindView(R.id.imwhatsapp)
        LinearLayout imwhatsapp;
        @BindView(R.id.sendfeed)
        LinearLayout sendfeed;

        AnswerViewHolder(View view) {
            super(view);
            // Holders exist before any bind, so context is set before onBindViewHolder needs it.
            context = view.getContext();
            ButterKnife.bind(this, view);
        }
    }
    /**
     * Returns true only when getPackageInfo finds the named package; context must already be set.
     */
    private boolean whatsappInstalledOrNot(String uri) {
        PackageManager pm =context.getPackageManager();
        boolean app_installed ;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }
}
