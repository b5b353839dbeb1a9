// Stand-in for the DuoYou task-wall SDK (a private AAR no registry serves): jumpAdList opens the wall's page
// for the user with ACTION_VIEW instead of the SDK's own screen.
package com.duoyou.task.openapi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class DyAdApi {
    private static final DyAdApi INSTANCE = new DyAdApi();

    public static DyAdApi getDyAdApi() {
        return INSTANCE;
    }

    public void jumpAdList(Context context, String userId, int advertType) {
        Uri uri = Uri.parse("https://duoyou.example/adList").buildUpon()
                .appendQueryParameter("user_id", userId)
                .appendQueryParameter("advert_type", String.valueOf(advertType))
                .build();
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
