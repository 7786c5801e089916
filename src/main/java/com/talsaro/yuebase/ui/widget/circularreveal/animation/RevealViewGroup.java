/*
 * Exposes the ViewRevealManager a container uses to clip revealing children.
 */
package com.talsaro.yuebase.ui.widget.circularreveal.animation;

/**
 * A view group whose children can be revealed: it clips them through its ViewRevealManager.
 */
public interface RevealViewGroup {
    ViewRevealManager getViewRevealManager();
}
