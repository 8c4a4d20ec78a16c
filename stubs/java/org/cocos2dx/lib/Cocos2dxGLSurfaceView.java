// Stand-in for the Cocos2d-x engine's GL view (the renderer is not rebuilt): a plain view.
package org.cocos2dx.lib;

import android.content.Context;
import android.view.View;

/**
 * A plain View here, while Cocos2d-x's class is a GLSurfaceView.
 */
public class Cocos2dxGLSurfaceView extends View {
	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
	}
}
