/*
 * Checks that the a_3 proxy forwards each package-name call to the wrapped c_2.a_2 service and
 * returns its reply unchanged. The fake tags each reply with its method letter, so a proxy that
 * mixes up a and b fails.
 */
package com.xiaomi.onetrack.h.a.b;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class c_2Test {

    @Test
    public void theProxySendsThePackageNameToTheService() {
        c_2.a_2 service = new c_2.a_2() {
            public android.os.IBinder asBinder() { return this; }
            public String a() { return null; }
            public String a(String packageName) { return "a:" + packageName; }
            public String b() { return null; }
            public String b(String packageName) { return "b:" + packageName; }
            public boolean c() { return false; }
        };
        c_2 proxy = new c_2.a_2.a_3(service);
        assertEquals("a:com.xy.kom", proxy.a("com.xy.kom"));
        assertEquals("b:com.xy.kom", proxy.b("com.xy.kom"));
    }
}
