/*
 * Joins string lists or arrays into one comma-separated string, and renders the Wi-Fi IPv4 address
 * as dotted text. Each join method returns null for a null or empty input. getLocalIpAddress reads
 * the int address from WifiManager and formats it through int2ip.
 */
package com.zalrelio.happymoments.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.Arrays;
import java.util.List;

public class StringUtils {


    /**
     * 字符串list 转String
     */
    public static String stringListToString(List<String> stringList){
        String str = null;
        if(stringList!=null && stringList.size()>0){
            String s = "";
            for (String no: stringList) {
                s += no + ",";
            }
            // Cuts the trailing comma that the loop always adds, e.g. ["a","b"] builds "a,b," and
            // yields "a,b".
            str = s.substring(0,s.lastIndexOf(","));
        }
        return str;
    }

    /**
     * 字符串list 转String
     */
    public static String stringListToString2(List<String> stringList){
        String str = null;
        if(stringList!=null && stringList.size()>0){
            StringBuffer stringBuffer = new StringBuffer();
            for (String no:stringList){
                stringBuffer.append(no + ",");
            }
            // Same trim of the final appended comma as stringListToString.
            str = stringBuffer.toString().substring(0,stringBuffer.toString().lastIndexOf(","));
        }
        return str;
    }


    /**
     *  @param stringList ["test1","test2","test3","test4"]--->String (test1,test2,test3,test4)
     */
    public static String stringListToString3(List<String> stringList){
        String str = null;
        if(stringList!=null && stringList.size()>0){
            // List.toString gives "[a, b]"; the regex drops the leading bracket, every space
            // (including spaces inside elements) and the trailing bracket, giving "a,b".
            str =  stringList.toString().replaceAll("^\\[| |\\]$", "");
        }
        return str;
    }

    /**
     * @param str ["test1","test2","test3","test4"]--->String (test1,test2,test3,test4)
     */
    public static String stringArrayToString(String[] str){
        // Same bracket-and-space removal as stringListToString3, applied to the Arrays.toString
        // output.
        return (str!=null && str.length>0) ? Arrays.toString(str).replaceAll("^\\[| |\\]$", "") : null;
    }

    /**
     * 这个方法返回的是一个 int ip 转 ip 字符串
     */
    public static String int2ip(int ips) {
        StringBuilder sb = new StringBuilder();
        sb.append(ips & 0xFF).append(".");
        sb.append((ips >> 8) & 0xFF).append(".");
        sb.append((ips >> 16) & 0xFF).append(".");
        sb.append((ips >> 24) & 0xFF);
        return sb.toString();
    }


    /**
     * 这个方法需要WIFI连接的情况下才能正常显示IP
     */
    public static String getLocalIpAddress(Context context) {
        String ip = null;
        try {
            //获取wifi服务
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            //获取当前wifi连接信息
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int ipAddress = wifiInfo.getIpAddress();
            ip =int2ip(ipAddress);
        } catch (Exception e) {
            // On any failure this message text, with the exception message appended, is returned
            // in place of an address.
            ip = " 获取IP出错鸟!!!!请保证是WIFI,或者请重新打开网络!\n" + e.getMessage();
        }
        return ip;
    }



}
