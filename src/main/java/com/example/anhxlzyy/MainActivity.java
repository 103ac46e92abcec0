package com.example.anhxlzyy;

import android.app.Activity;

// 游戏主界面: PlatformActivity 的基类
public class MainActivity extends Activity {
}
