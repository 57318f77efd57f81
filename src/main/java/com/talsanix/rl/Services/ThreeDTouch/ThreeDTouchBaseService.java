/*
 * Empty base for the 3D-touch service; it only passes construction on to BaseService.
 */
package com.talsanix.rl.Services.ThreeDTouch;

import com.talsanix.rl.Services.BaseService;

public class ThreeDTouchBaseService extends BaseService {
	public ThreeDTouchBaseService(){
        super();
    }

}
