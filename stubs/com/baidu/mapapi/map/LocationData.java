// Stand-in for Baidu LocationData: the app only declares a field of this type.
package com.baidu.mapapi.map;

public class LocationData {
}
