/*
 * Orders SortModel items by their sort letter, placing "#" entries after every other letter.
 */
package com.zalrelio.happymoments.sortslidebar;

import java.util.Comparator;

/**
 *
 *根据拼音来排列ListView里面的数据类
 *
 */

public class PinyinComparator implements Comparator<SortModel> {

	@Override
	public int compare(SortModel o1, SortModel o2) {
		// When o2 is "#", o1 goes first unless it is also "#", so "A" against "#" gives -1; a null
		// sort letter throws NullPointerException here.
		if(o2.getSortLetters().equals("#")){
			return o1.getSortLetters().equals("#") ? 0 : -1;
		}else if(o1.getSortLetters().equals("#")){
			return 1;
		}else{
			// This is plain case-sensitive String order, so "B" comes before "a".
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
	}

}
