/*
 * Saves its callback name, then loads consent settings from the request unless the brand is
 * disabled; with local params this happens at construction.
 */
package com.talsanix.rl.Services.OneTrust;

public class OneTrustService  extends OneTrustBaseService {

	public OneTrustService(){
		if (OneTrustShared.getInstance().IsLocalParams()){
			InitLocalParams();
			InitOneTrust();
		}
	}

	public void InitOneTrust(){
		_strCB = _json.GetVal("cb");
		if (OneTrustShared.getInstance().IsBrandDisable()){
			return;
		}
		
		InitOneTrustBase();
	}

	public void DismissUI() {
	}
}
