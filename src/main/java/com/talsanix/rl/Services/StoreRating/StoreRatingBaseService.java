/*
 * Gates the in-app review behind a boolean string resource and starts a fresh AppRater per
 * request.
 */
package com.talsanix.rl.Services.StoreRating;

import com.talsanix.rl.R;
import com.talsanix.rl.Services.BaseService;
import com.talsanix.rl.Utils.Shared;

public class StoreRatingBaseService extends BaseService {

    private AppRater _appRater = null;

    /**
     * Parsed once per instance; any resource value other than "true", ignoring case, turns rating
     * off.
     */
    private boolean _bIsSupported = Boolean.parseBoolean(Shared.getInstance().GetString(R.string.rating));

    private boolean isSupported() {
        return _bIsSupported;
    }

    public void DisplayReviewController() {
        if( !isSupported()){return;}
        _appRater = new AppRater();
        _appRater.ShowReviews(_LogicControler );
    }

}
