package com.example.anhxlzyy;

// PlatformMgr 持有的 obb 下载回调
public interface DownloadObbCallback {
}
