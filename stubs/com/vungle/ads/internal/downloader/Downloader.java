// Stand-in for Vungle's downloader (com.vungle.ads.internal.downloader.Downloader): a type handed on.
package com.vungle.ads.internal.downloader;

public class Downloader {
}
