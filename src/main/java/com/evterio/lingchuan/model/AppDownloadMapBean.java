package com.evterio.lingchuan.model;

/**
 * App download QR code section of the config. Nothing in the app reads its contents, so it maps
 * no fields; the section is only carried along with the config.
 */
public class AppDownloadMapBean {
}
