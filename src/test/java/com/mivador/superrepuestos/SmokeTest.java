package com.mivador.superrepuestos;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void resourcesLoad() {
        assertEquals("http://127.0.0.1:8765/", RuntimeEnvironment.getApplication().getString(R.string.metodourl));
    }
}
