package com.alvabex.angelacademy.mdl;

import com.alvabex.angelacademy.R;

/**
 * Images of the home screen's boom menu buttons, handed out in turn, one per button as the menu
 * is built: YouTube, Telegram, Facebook, Twitter, website, contact us, call, WhatsApp (the order
 * of HomeActivity's click indexes). After the last one it starts again from the first.
 */
public class BuilderManager {

    private static final int[] imageResources = new int[]{
            R.drawable.g2_bm_youtube,
            R.drawable.g2_bm_telegram,
            R.drawable.g2_bm_facebook,
            R.drawable.g2_bm_twitter,
            R.drawable.g2_bm_website,
            R.drawable.g2_bm_contact,
            R.drawable.g2_bm_call,
            R.drawable.g2_bm_whatsapp
    };

    private static int imageResourceIndex = 0;

    public static int getImageResource() {
        if (imageResourceIndex >= imageResources.length) imageResourceIndex = 0;
        return imageResources[imageResourceIndex++];
    }
}
