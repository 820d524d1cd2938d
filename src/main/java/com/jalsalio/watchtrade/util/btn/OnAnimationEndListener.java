/*
 * Package-private callback interface with one no-argument, no-result method.
 */
package com.jalsalio.watchtrade.util.btn;

interface OnAnimationEndListener {
    void onAnimationEnd();
}
