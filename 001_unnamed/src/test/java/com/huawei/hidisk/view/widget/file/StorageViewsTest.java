/*
 * Checks PieView through real rendering: each case lays the view out at 40 by 40 pixels, draws it
 * into a bitmap and reads single pixels back. With cloud state 2 and no slices, the centre pixel
 * must be the load-fail picture's colour. After setData, each slice's sweep angle must be its
 * share of 360 degrees and its colour must land in the matching part of the circle.
 */
package com.huawei.hidisk.view.widget.file;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The storage views: the pie turns used and free space into slices drawn clockwise from the top,
 * and shows the load-fail picture while it has no data.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StorageViewsTest {

    /**
     * Sets only colour and value; the test expects setData to fill in the sweep angle.
     */
    private static PieView.Slice slice(int color, long value) {
        PieView.Slice slice = new PieView.Slice();
        slice.color = color;
        slice.value = value;
        return slice;
    }

    /**
     * Layout must come first because a view that was never laid out has zero size and draws
     * nothing; NATIVE graphics mode makes the canvas write real pixels.
     */
    private static Bitmap draw(PieView pie) {
        pie.layout(0, 0, 40, 40);
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        pie.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void pieDrawsSpaceSharesOrLoadFail() {
        Context context = RuntimeEnvironment.getApplication();
        PieView pie = new PieView(context);
        pie.setmCloudState(2);
        assertEquals(0xFF909090, draw(pie).getPixel(20, 20));

        ArrayList<PieView.Slice> slices = new ArrayList<>();
        slices.add(slice(Color.RED, 1));
        slices.add(slice(Color.BLUE, 3));
        pie.setData(slices);
        // Values 1 and 3 sum to 4, so red gets 1/4 × 360 = 90 degrees and blue gets 3/4 × 360 =
        // 270.
        assertEquals(90f, slices.get(0).getSweepAngle(), 0.01f);
        assertEquals(270f, slices.get(1).getSweepAngle(), 0.01f);
        Bitmap drawn = draw(pie);
        // Drawn clockwise from the top, red spans 12 to 3 o'clock, so (30, 10) in the top-right
        // quadrant is red, while (10, 30) in the bottom-left lies inside blue's 270 degrees.
        assertEquals(Color.RED, drawn.getPixel(30, 10));
        assertEquals(Color.BLUE, drawn.getPixel(10, 30));
    }
}
