/*
 * Extends the base application hook: runs the inherited initInOnCreate first, then passes the same
 * application to the platform SDK's application-level initialization.
 */
package com.qf.game.sdk.cbaidu;

import android.app.Application;

import com.bridetra.platform.single.DKPlatform;
import com.qf.game.sdk.base.ctx.QfApplication;

public class QfApplicationSub extends QfApplication {
	
	@Override
	public void initInOnCreate(Application application) {
		super.initInOnCreate(application);
		
		DKPlatform.getInstance().invokeBDInitApplication(application);
	}
}
