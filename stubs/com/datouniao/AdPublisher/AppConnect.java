// Stand-in for the AppConnect ad / offer-wall SDK, which no registry serves: only the members the
// game calls. It shows no offers, grants no points and unlocks nothing; it logs that it was asked.
package com.datouniao.AdPublisher;

import android.content.Context;
import android.util.Log;

public class AppConnect {
    private static AppConnect instance;

    public static synchronized AppConnect getInstance(Context context) {
        if (instance == null) {
            instance = new AppConnect();
        }
        return instance;
    }

    public void ShowAdsOffers() {
        Log.i("AppConnect", "stand-in: offer wall requested (not shown)");
    }
}
