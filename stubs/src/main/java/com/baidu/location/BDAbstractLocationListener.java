// Stand-in for Baidu's location SDK listener (com.baidu.location), a service that can't be had here.
package com.baidu.location;

public abstract class BDAbstractLocationListener implements BDLocationListener {
}
