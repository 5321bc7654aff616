/*
 * Parses the raw XML resource china_provinces and turns each path element into a City for
 * MyMapView. The android:name attribute becomes the name, android:pathData becomes the outline,
 * and a Region built from that outline is later used to find taps. Every City starts in the first
 * colour of scheme 0 until ColorChangeHelp recolours it.
 */
package com.lanvitor.yiqingbao.activity.eqbui.mymapview.util;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.mymapview.bean.MyMap;
import com.lanvitor.yiqingbao.activity.eqbui.mymapview.view.City;
import com.lanvitor.yiqingbao.activity.eqbui.mymapview.view.PathParser;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the province map (raw resource china_provinces: one path per province with its name and
 * outline).
 */
public class SvgUtil {
    private final Context context;

    public SvgUtil(Context context) {
        this.context = context;
    }

    /** The provinces, each in the first colour of the first scheme; none if the file can't be read. */
    public MyMap getProvinces() {
        MyMap map = new MyMap();
        try {
            // A default DocumentBuilderFactory is not namespace-aware, so qualified attribute
            // names such as android:name are matched literally by getAttribute.
            NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(context.getResources().openRawResource(R.raw.china_provinces)).getElementsByTagName("path");
            for (int i = 0; i < nodes.getLength(); i++) {
                Element element = (Element) nodes.item(i);
                City province = new City(context, ColorChangeHelp.colorStrings[0].split(",")[0]);
                province.setName(element.getAttribute("android:name"));
                Path path = PathParser.createPathFromPathData(element.getAttribute("android:pathData"));
                province.setPath(path);
                RectF rectF = new RectF();
                path.computeBounds(rectF, true);
                Region region = new Region();
                // Region.setPath needs a clip region; the outline's own bounds, truncated to whole
                // pixels, serve as that clip.
                region.setPath(path, new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom));
                province.setRegion(region);
                map.getProvinces().add(province);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }
}
