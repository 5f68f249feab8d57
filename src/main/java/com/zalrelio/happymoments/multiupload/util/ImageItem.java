package com.zalrelio.happymoments.multiupload.util;

/**
 * 相册中的一张图片
 */
public class ImageItem {
}
