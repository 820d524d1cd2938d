package com.jalsalio.watchtrade.util;

/**
 * 图片下载器（图片现由 UniversalImageLoadTool 加载）
 */
public class ImageDownloader {
}
