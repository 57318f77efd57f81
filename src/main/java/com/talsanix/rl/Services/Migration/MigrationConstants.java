/*
 * Comma-separated names, GetToken and Clear, that MigrationService registers as callable.
 */
package com.talsanix.rl.Services.Migration;

public class MigrationConstants {

	public static final String MIGRATION_INTERFACE_FUNCTIONS = "GetToken,Clear";

}
