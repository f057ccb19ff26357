// Stand-in for the DianJin offer-wall SDK, which no registry serves: only the members the game
// calls. It shows no offer wall, grants no points and unlocks nothing; it logs that it was asked.
package com.nd.dianjin;

import android.content.Context;
import android.util.Log;

public class DianJinPlatform {
    public enum Oriention { PORTRAIT }

    public static void initialize(Context context, int appId, String appKey) {
    }

    public static void showOfferWall(Context context, Oriention orientation) {
        Log.i("DianJinPlatform", "stand-in: offer wall requested (not shown)");
    }
}
