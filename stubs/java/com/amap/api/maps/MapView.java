// Stand-in for the AMap map and location SDK (a renderer and a device), which is not rebuilt here.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for AMap's MapView (the AMap map SDK, a renderer, is not rebuilt here): a plain grey
 * view holding an AMap. A tap on it reaches the map's OnMapClickListener, and its first layout
 * the OnMapLoadedListener.
 */
public class MapView extends FrameLayout {

    private final AMap map = new AMap();
    private boolean loaded = false;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFE0E0E0);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.click();
            }
        });
    }

    /**
     * This and the other lifecycle calls have empty bodies here, while AMap's MapView needs them
     * to create, resume, pause and free its map renderer.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public AMap getMap() {
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!loaded) {
            loaded = true;
            map.loaded();
        }
    }
}
