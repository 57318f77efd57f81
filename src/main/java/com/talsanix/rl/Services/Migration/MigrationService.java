/*
 * Enables the service and registers GetToken and Clear as callable; both method bodies are empty.
 */
package com.talsanix.rl.Services.Migration;

public class MigrationService extends MigrationBaseService {

	public MigrationService() {
		super();

		_bEnable = true;
		
		SetValidFunctions(MigrationConstants.MIGRATION_INTERFACE_FUNCTIONS);
	}

	public void GetToken(){
		
	}
	
	public void Clear(){
		
	}
}
