// Plain stand-in for ShareSDK's Platform: the share target handed to PlatformActionListener.
package cn.sharesdk.framework;

public class Platform {
}
