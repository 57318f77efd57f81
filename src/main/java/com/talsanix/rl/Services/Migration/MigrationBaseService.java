/*
 * BaseService subclass whose constructor only calls the parent constructor.
 */
package com.talsanix.rl.Services.Migration;

import com.talsanix.rl.Services.BaseService;

public class MigrationBaseService extends BaseService {

	public MigrationBaseService() {
		super();

	}
}
