/*
 * Exposes RateApp, which starts the review flow and answers the callback with 0 at once, without
 * waiting for the asynchronous review result.
 */
package com.talsanix.rl.Services.StoreRating;

public class StoreRatingService extends StoreRatingBaseService {

    public StoreRatingService() {
        super();
        _bEnable = true;
        SetValidFunctions(StoreRatingConstants.RATING_INTERFACE_FUNCTIONS);
    }

    public void RateApp(){
        DisplayReviewController();
        OnCallBack(0);
    }
}
