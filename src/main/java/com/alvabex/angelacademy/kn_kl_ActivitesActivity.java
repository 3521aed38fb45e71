package com.alvabex.angelacademy;

import android.app.Dialog;

/**
 * State that ExamQuizActivity leaves after sending a result: isAddrs and isNoti, and a dialog to
 * show once the exam screen has closed (none is set, so nothing is shown).
 */
public class kn_kl_ActivitesActivity {
    public static boolean isAddrs;
    public static boolean isNoti;
    public static Dialog dialog;
}
