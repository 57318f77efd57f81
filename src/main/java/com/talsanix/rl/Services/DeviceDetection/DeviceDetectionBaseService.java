package com.talsanix.rl.Services.DeviceDetection;

import android.os.Build;

import com.scottyab.rootbeer.RootBeer;
import com.talsanix.rl.Services.BaseService;
import com.talsanix.rl.Utils.Shared;

/**
 * Reads once whether the device is an emulator or rooted, three ways: RootBeer's checks, the build
 * tags, and an su binary on the path.
 */
public class DeviceDetectionBaseService extends BaseService
{
	protected boolean _bIsEmulator     = false;
	protected boolean _bIsRootMethod1  = false;
	protected boolean _bIsRootMethod2  = false;
	protected boolean _bIsRootMethod3  = false;
	private DeviceDetectionUtils _deviceDetectionUtils = null;

	public DeviceDetectionBaseService()
	{
		_bEnable = true;
		SetValidFunctions(DeviceDetectionConstants.DEVICE_DETECTION_INTERFACE_FUNCTIONS);

		// All four checks run once, while the service is built. Changes to the device after that
		// are not seen through these flags.
		RootBeer rootBeer = new RootBeer(Shared.getInstance().GetMainActivity());
		_bIsEmulator    = IsEmulator();
		_bIsRootMethod1 = rootBeer.isRooted();
		_bIsRootMethod2 = DeviceDetectionUtils.IsDeviceRooted2();
		_bIsRootMethod3 = rootBeer.checkSuExists();

		// InitInject uses _deviceDetectionUtils, so it must be created before InitInject runs.
		_deviceDetectionUtils = new DeviceDetectionUtils(this);
		InitInject();
	}

	/**
	 * Starts the periodic inject check when the configuration asks for it.
	 */
	public void InitInject()
	{
		_deviceDetectionUtils.InitInject();
	}

	/**
	 * One matching build property is enough. A real device that reports such a value also counts
	 * as an emulator.
	 */
	private boolean IsEmulator()
	{
		return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
				|| Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
				|| Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("ranchu")
				|| Build.PRODUCT.startsWith("sdk");
	}
}
