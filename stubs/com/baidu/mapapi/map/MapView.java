// Stand-in for Baidu MapView: the app only declares a field of this type.
package com.baidu.mapapi.map;

public class MapView {
}
