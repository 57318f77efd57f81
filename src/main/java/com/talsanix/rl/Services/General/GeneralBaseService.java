/*
 * Provides device helpers for the general service: a test mail composer, the Android ID and the
 * installed APK path. Both lookups swallow any exception and return a fixed string in its place.
 */
package com.talsanix.rl.Services.General;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.Html;

import com.talsanix.rl.MainActivity;
import com.talsanix.rl.Services.BaseService;
import com.talsanix.rl.Utils.Shared;
import com.urbanairship.UAirship;

public class GeneralBaseService extends BaseService
{
	///=======================================================================================================
    public void OpenMailTest()
    {
    	// setData after setType clears the type, so the intent carries only the mailto URI and the
    	// extra text.
    	Intent emailIntent = new Intent (Intent.ACTION_VIEW);
    	emailIntent.setType("text/html");
    	String strMailTo = "test.inbox@mail.example";

    	String strUri = String.format("mailto:%s?subject=Android Info&body=", strMailTo);

    	emailIntent.setData(Uri.parse(strUri));

    	// The HTML list is turned into styled text and sent as EXTRA_TEXT, apart from the empty
    	// body in the URI.
    	CharSequence str = Html.fromHtml("<li style=\"color: red\"> aaaaa : 11111 </li><br>" +
										 "<li style=\"color: red\"> bbbb : 22222</li>");
		emailIntent.putExtra(Intent.EXTRA_TEXT, str);

    	MainActivity act = Shared.getInstance().GetMainActivity();

        // If no app can handle the intent, startActivity throws, and nothing here catches it.
        act.startActivity(emailIntent);
    }

	public String GetDeviceID ()
	{
		try
		{
			return Settings.Secure.getString(Shared.getInstance().GetMainActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		catch (Exception e)
		{
		}

		return "gfdgdfgdf43543";
	}
	
	public String GetInstalationPath ()
	{
		try
		{
			// The package manager and package name come from UAirship; sourceDir is the path of
			// the installed APK.
			ApplicationInfo applicationInfo = UAirship.getPackageManager().getPackageInfo(UAirship.getPackageName(), 0).applicationInfo;
			return applicationInfo.sourceDir;
		}
		catch (Exception e)
		{
		}

		return "ifhacbmked43";
	}
}
