// Stand-in for XPopup's PopupAnimator (XPopup is not served here): popups show without animation.
package com.lxj.xpopup.animator;

public abstract class PopupAnimator {
}
