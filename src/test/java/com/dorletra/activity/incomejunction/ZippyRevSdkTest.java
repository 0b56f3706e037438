package com.dorletra.activity.incomejunction;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.cash.champ.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.CashPrefs;

@RunWith(RobolectricTestRunner.class)
public class ZippyRevSdkTest {
    @Test
    public void loadsTheRewardPageHiddenThenStartsTheSurveySdk() {
        CashPrefs prefs = new CashPrefs(RuntimeEnvironment.getApplication());
        prefs.setUserId("1001");
        prefs.setImei("IMEI9");
        ZippyRev_Sdk_Activity screen = Robolectric.buildActivity(ZippyRev_Sdk_Activity.class,
                new Intent().putExtra("id", "S42")).setup().get();
        WebView web = screen.findViewById(R.id.webView_zippy);
        assertEquals(View.INVISIBLE, web.getVisibility());
        assertEquals("http://apps.rewardsapp.example/prosuccess.aspx?affsub=S42&amount=0.08&transactionid=Zippyzp-1001-IMEI9",
                shadowOf(web).getLastLoadedUrl());
    }
}
