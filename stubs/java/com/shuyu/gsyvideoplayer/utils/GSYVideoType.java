// Stand-in for GSYVideoPlayer's GSYVideoType (com.shuyu.gsyvideoplayer, not served here): the render type.
// Nothing is rendered here; the type stays the library's default, TEXTURE.
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {
    public static final int TEXTURE = 0;

    private static int sRenderType = TEXTURE;

    public static int getRenderType() {
        return sRenderType;
    }
}
