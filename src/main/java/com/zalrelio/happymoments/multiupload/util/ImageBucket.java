package com.zalrelio.happymoments.multiupload.util;

import java.util.List;

/**
 *
 *存放对应各个父目录下的信息Bean
 *
 */
public class ImageBucket {
	/**图片集*/
	public List<ImageItem> imageList;
	/**图片数量*/
	public int count = 0;
	/**父目录名称*/
	public String bucketName;
}
