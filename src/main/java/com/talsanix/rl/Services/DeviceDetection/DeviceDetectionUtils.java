/*
 * Runs a repeating integrity check: when InitInject finds the shared inject-check setting on, it
 * builds the search strings and posts a runnable that checks again every 3 seconds. Each round
 * looks for a named process in the ps output, a server file under /data/local/tmp, an attached
 * debugger and two root signals. If any one is found, the app exits through Shared. The parent
 * service supplies the debug flag that switches off the debugger check.
 */
package com.talsanix.rl.Services.DeviceDetection;

import android.os.Build;
import android.os.Debug;
import android.os.Handler;

import com.talsanix.rl.MainActivity;
import com.talsanix.rl.Utils.Shared;
import com.scottyab.rootbeer.RootBeer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

public class DeviceDetectionUtils
{
	/**
	 * Owning service; only its IsDebug flag is read here.
	 */
	private DeviceDetectionBaseService _parent		= null;
	
    /**
     * Process-name fragment searched for in the ps output, and the file path built from it; both
     * stay empty until InitStr runs.
     */
    private String 			_strFdira = "";
    private String 			_strFdiraS = "";
    
    private Handler        _handler = null;

    public DeviceDetectionUtils (DeviceDetectionBaseService parent)
    {
    	_parent = parent;
    }
    
    /**
     * InitStr must run before the timer starts because every round reads the strings it fills;
     * when the setting is off, nothing is scheduled.
     */
    public void InitInject()
    {
    	if (Shared.getInstance().IsCheckInject())
        {        
        	InitStr();
            StartTekstTimer();
        }
    }
	
    private void StartTekstTimer()
    {
        // The handler is bound to the Looper of the thread calling InitInject, so every round runs
        // on that thread; creating it on a thread without a Looper throws.
        _handler = new Handler();
        Runnable updateRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                Tekst();
                // run the check again in 3 seconds
                _handler.postDelayed(this, 3000);
            }
        };
        // Run the first check immediately; it reschedules itself every 3 seconds
        _handler.post(updateRunnable);
    }
    
    private void Tekst()   
    {
    	// The setting is read again each round, so turning it off skips the checks while the
    	// runnable keeps rescheduling itself.
    	if (Shared.getInstance().IsCheckInject())
        {        
	    	// All five checks run every round before the combined test, since each is evaluated
	    	// into its own variable first.
	    	boolean isR =   isFdira1();
	    	boolean is2R =  isFdira2();
	    	boolean is3R =  isDebuggerAttached();
	    	boolean is4R =  IsDeviceRooted1();
	    	boolean is5R =  IsDeviceRooted2();
	    	
	    	if (isR || is2R || is3R || is4R || is5R)
	    	{        	
	    		Shared.getInstance().Exit();
	    	}
        }
    }
   	
    public static boolean IsDeviceRooted2()
    {
	    // Tags are split on commas and compared exactly, so "release-keys,test-keys" returns true
	    // while " test-keys" with a leading space would not match.
	    String[] tags = Build.TAGS.split(",");
	    for (String t : tags)
	    {
	    	if (t.equals("test-keys"))
	    	{
				return true;
	    	}
	    }
	    return false;
    }
   
    
    private boolean IsDeviceRooted1()     
	{   
    	// Root detection is delegated to the RootBeer library, created with the main activity as
    	// its context.
    	MainActivity act = Shared.getInstance().GetMainActivity();
    	RootBeer rootBeer = new RootBeer(act);
    	return rootBeer.isRooted();
	}
   
    public boolean isDebuggerAttached()
    {
    	// When the parent reports a debug build, an attached debugger is ignored.
    	if (_parent.IsDebug())
    		return false;
    	
    	return Debug.isDebuggerConnected();	
    }
    
    public boolean isFdira1() 	
    {
        try 
        {
            // Runs ps and scans its output line by line; the first matching line returns true, and
            // the finally block destroys the process either way.
            Process process = Runtime.getRuntime().exec(new String[]{"ps"});
            try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream())))
            {
                String strLine;
                while ((strLine = bufferedReader.readLine()) != null) 
                {
                    if (strLine.contains(_strFdira)) 
                    {
                        return true;
                    }
                }
            }
            finally
            {
                process.destroy();
            }
        } 
        catch (IOException e) 
        {
            // Failure to start ps or read its output is printed and counts as not found.
            e.printStackTrace();
        }

        return false;
    }
   
    private boolean isFdira2() 	
    {
        // The file only has to exist at the built path to count as a hit.
        File file = new File(_strFdiraS);
        if (file.exists())
        {
            return true;
        }
        return false;
    }
    
    private void InitStr()
    {
        _strFdira = "ri";  
        _strFdira = "f".concat(_strFdira);
        _strFdira = _strFdira.concat("da");

        // The path puts the fragment into a file name ending in -server under /data/local/tmp, the
        // file isFdira2 looks for.
        _strFdiraS = String.format("/data/local/tmp/%s-server", _strFdira);
    }    
}
