/*
 * Shows a month's current affairs as a swipeable image slider inside a bottom sheet. The static
 * show method fetches the list from the API and builds a sheet only when the list is non-empty,
 * passing it in the arguments under "Currentaffairs". onCreateView reads that argument, wires the
 * pager, adapter and tab indicator through setSlider, and then waits for the first layout to reach
 * the dialog's design_bottom_sheet container. There it expands the sheet and dismisses it when the
 * sheet collapses or when the container is clicked.
 */
package com.alvabex.angelacademy;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.alvabex.angelacademy.api.Api;
import com.alvabex.angelacademy.api.ApiClient;
import com.alvabex.angelacademy.mdl.SessionManager;
import com.alvabex.angelacademy.mdl.SlidingImageAdapter;
import com.alvabex.angelacademy.mdl.TypefaceUtil;
import com.alvabex.angelacademy.mdl.BackendUrl;
import com.alvabex.angelacademy.prsr.CurrentAffairsDataClass;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CurrentAffairs extends BottomSheetDialogFragment {
    View view;
    /**
     * The slide items that show() stores in the arguments; setSlider hands them to the pager
     * adapter.
     */
    private List<CurrentAffairsDataClass.Currentaffairs> imagesArray;
    private CurrentAffairsDataClass.Currentaffairs movieList ;

    private ViewPager2 mPager;
    Timer timer;
    final long DELAY_MS = 1000;//delay in milliseconds before task is to be executed
    final long PERIOD_MS = 3000; // time in milliseconds between successive task executions.
    FrameLayout bottomSheet;
    boolean ispr = false;
    int currentPage = 0;
    ProgressDialog dialog = null;
    int subscriptionPosition;
    SessionManager session;
    String deviceid = "";
    String token;
    String suid;
    BackendUrl bu;
    String baseurl;
    BottomSheetBehavior behavior;
    Context context;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        TypefaceUtil.overrideFont(getActivity().getApplicationContext(), "SERIF", "fonts/Roboto-Light.ttf");
        super.onCreate(savedInstanceState);
        view = inflater.inflate(R.layout.currentaffairs, container, false);
        session = new SessionManager(getActivity().getApplicationContext());
        // Same preference file and keys that show() sends with its request; a missing key reads as
        // an empty string.
        SharedPreferences sharedpreferences = getActivity().getSharedPreferences("ANGLAC", Context.MODE_PRIVATE);
        suid = sharedpreferences.getString("mobile1", "");
        deviceid=sharedpreferences.getString("deviceid","");
        token = sharedpreferences.getString("token", "");

        mPager = (ViewPager2) view.findViewById(R.id.image_slider_pager);

        // Unchecked cast of the argument written by show(), which stores an ArrayList; the sheet
        // must be created with this argument, as show() does.
        imagesArray = (List<CurrentAffairsDataClass.Currentaffairs>) getArguments().getSerializable("Currentaffairs");

        // Exceptions from building the slider are printed and swallowed, so the sheet's view is
        // still returned.
        try {
            setSlider();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The dialog's design_bottom_sheet container can only be looked up once layout has run;
        // the listener removes itself first so this setup runs once per view.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                BottomSheetDialog d = (BottomSheetDialog) getDialog();
                bottomSheet = d.findViewById(R.id.design_bottom_sheet);


                // The container gets a transparent background, and a click that reaches the
                // container itself closes the sheet; dismiss failures are ignored.
                d.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
                d.getWindow().findViewById(R.id.design_bottom_sheet).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {

                            dismiss();
                        } catch (Exception e) {

                        }
                    }
                });

                behavior = BottomSheetBehavior.from(bottomSheet);
                // The sheet opens fully expanded, and the callback below treats any drop to the
                // collapsed state as a request to close.
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                            // Hide instead of collapsing, then close the sheet
                            behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                            behavior.setHideable(true);

                            try {
                                dismiss();
                            } catch (Exception e) {

                            }
                        }
                    }

                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                    }
                });
            }
        });
        return view;
    }
    /**
     * Needs mPager and view set by onCreateView, since the indicator is looked up in view.
     */
    public void setSlider() {
        try {
            mPager.setAdapter(new SlidingImageAdapter(getActivity(), imagesArray));
        } catch (NullPointerException e) {
            e.getCause();
        }
        mPager.setOnTouchListener( new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Asks the parents not to intercept so horizontal swipes reach the pager instead
                // of dragging the sheet; returning false leaves normal touch handling to the
                // pager.
                mPager.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        } );

        final TabLayout indicator = (TabLayout) view.findViewById(R.id.indicator);
        // With autoRefresh true the mediator keeps one tab per adapter page; the empty strategy
        // sets no text or icon on the tabs.
        new TabLayoutMediator(indicator, mPager, true, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
            }
        }).attach();


        // Selects the tab whose index matches the newly shown page, so swiping page 2 into view
        // selects tab 2.
        mPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                indicator.selectTab(indicator.getTabAt(position));
            }
        });

    }

    /**
     * Fetches this month's current affairs (month as MM-yyyy) for the signed-in student and shows
     * them in this sheet; a toast tells when there are none.
     */
    public static void show(final FragmentActivity activity) {
        SharedPreferences sp = activity.getSharedPreferences("ANGLAC", Context.MODE_PRIVATE);
        // The pattern gives a two-digit month, a dash and a four-digit year, so month 3 formats as
        // "03-" followed by the year.
        String month = new SimpleDateFormat("MM-yyyy").format(new Date());
        Api api = ApiClient.getClient().create(Api.class);
        api.Currentaffairs(sp.getString("mobile1", ""), sp.getString("deviceid", ""), sp.getString("token", ""), month)
                .enqueue(new Callback<CurrentAffairsDataClass>() {
                    @Override
                    public void onResponse(Call<CurrentAffairsDataClass> call, Response<CurrentAffairsDataClass> response) {
                        CurrentAffairsDataClass cadc = response.body();
                        // A null body, for example from an error status, a null list and an empty
                        // list all end in the same toast.
                        if (cadc == null || cadc.getCurrentaffairs() == null || cadc.getCurrentaffairs().isEmpty()) {
                            Toast.makeText(activity, "Sorry, No Current Affairs Found..!", Toast.LENGTH_LONG).show();
                        } else if (!activity.isFinishing() && !activity.getSupportFragmentManager().isStateSaved()) {
                            Bundle args = new Bundle();
                            // Copying into an ArrayList makes the argument Serializable whatever
                            // list type the parser returned.
                            args.putSerializable("Currentaffairs", new ArrayList<>(cadc.getCurrentaffairs()));
                            CurrentAffairs sheet = new CurrentAffairs();
                            sheet.setArguments(args);
                            sheet.show(activity.getSupportFragmentManager(), "Currentaffairs");
                        }
                    }

                    @Override
                    public void onFailure(Call<CurrentAffairsDataClass> call, Throwable t) {
                        // A network or parsing failure shows the same message as an empty result.
                        Toast.makeText(activity, "Sorry, No Current Affairs Found..!", Toast.LENGTH_LONG).show();
                    }
                });
    }
}
