// Stand-in for Baidu MapController: the app only declares a field of this type.
package com.baidu.mapapi.map;

public class MapController {
}
