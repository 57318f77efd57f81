/*
 * Empty subclass of BaseService that adds no members of its own.
 */
package com.talsanix.rl.Services.LexisNexis;

import com.talsanix.rl.Services.BaseService;

public class LexisNexisBaseService  extends BaseService {

}
