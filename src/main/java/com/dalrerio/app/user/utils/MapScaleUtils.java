package com.dalrerio.app.user.utils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;

import java.util.List;

/*
 *  地图操作工具类
 */
public class MapScaleUtils {

  private static MapScaleUtils mInstance;

  public static MapScaleUtils getInstance() {

    if (mInstance == null) {
      synchronized (MapScaleUtils.class) {  //获取锁
        if (mInstance == null)   //对象如果为空则进行初始化
          mInstance = new MapScaleUtils();
      }
    }
    return mInstance;
  }


  //计算点是否在范围内
  public static boolean polygonCon(AMap map, List<LatLng> tribes, LatLng point) {
//多点多边形
    PolygonOptions polygonOptions = new PolygonOptions();
    for (LatLng latLng : tribes) {
      polygonOptions.add(latLng);
    }
    polygonOptions.visible(false);
    // The test runs on a Polygon added to map, and visible(false) keeps it from being drawn. Each
    // call removes its polygon after the test.
    Polygon polygon = map.addPolygon(polygonOptions);
    boolean contains = polygon.contains(point);//判断点是否在多边形内
    polygon.remove();
    return contains;


  }


}
