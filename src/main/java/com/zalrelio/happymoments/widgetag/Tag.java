/*
 * Serializable data holder for one selectable tag: an id and title, optional background and
 * left/right drawable resource ids, and a checked flag. Values come from the two-argument
 * constructor or the setters; resource ids never set stay 0, and a new tag starts unchecked.
 */
package com.zalrelio.happymoments.widgetag;

import java.io.Serializable;

public class Tag implements Serializable{
	/**
	 * Fixed, so serialized tags stay readable after compatible class changes.
	 */
	private static final long serialVersionUID = 2684657309332033242L;
	private int id;
	/**标签*/
	private String title;
	/**标签背景图片*/
	private int backgroundResId;
	/**
	 * Resource ids of the drawables beside the title; 0 when never set.
	 */
	private int leftDrawableResId;
	private int rightDrawableResId;

	private boolean isChecked;

	public Tag() {
	}

	public Tag(int id, String title) {
		this.id = id;
		this.title = title;
	}

	public int getBackgroundResId() {
		return backgroundResId;
	}

	public int getId() {
		return id;
	}

	public int getLeftDrawableResId() {
		return leftDrawableResId;
	}

	public int getRightDrawableResId() {
		return rightDrawableResId;
	}

	public String getTitle() {
		return title;
	}

	public boolean isChecked() {
		return isChecked;
	}

	/**
	 * 设置背景资源
	 */
	public void setBackgroundResId(int backgroundResId) {
		this.backgroundResId = backgroundResId;
	}

	public void setChecked(boolean checked) {
		isChecked = checked;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLeftDrawableResId(int leftDrawableResId) {
		this.leftDrawableResId = leftDrawableResId;
	}

	public void setRightDrawableResId(int rightDrawableResId) {
		this.rightDrawableResId = rightDrawableResId;
	}

	public void setTitle(String title) {
		this.title = title;
	}


}
