// Stand-in for the cocos2d-x engine's GL view. No renderer runs here, so work queued for the GL
// thread runs at once on the caller's thread.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView
{
    public Cocos2dxGLSurfaceView(Context context)
    {
        super(context);
    }

    @Override
    public void queueEvent(Runnable runnable)
    {
        runnable.run();
    }
}
