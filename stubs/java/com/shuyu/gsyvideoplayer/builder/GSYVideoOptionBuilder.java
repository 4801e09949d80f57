// Stand-in for GSYVideoPlayer's GSYVideoOptionBuilder (com.shuyu.gsyvideoplayer, not served here). The app only
// makes one; no option of it is set.
package com.shuyu.gsyvideoplayer.builder;

public class GSYVideoOptionBuilder {
}
