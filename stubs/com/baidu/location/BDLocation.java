// Stand-in for Baidu BDLocation: the app only declares a field of this type.
package com.baidu.location;

public class BDLocation {
}
