package b.s;

import androidx.multidex.MultiDexApplication;

/**
 * Adapter for the multidex library's application class: hands on to androidx.multidex.
 */
public class b_2 extends MultiDexApplication {
}
