/*
 * Single-method callback that gives its implementer a selected int position.
 */
package com.zalrelio.happymoments.interfaces;

public interface OnHeadlineSelectedListener {
    public void onArticleSelected(int position);
}
