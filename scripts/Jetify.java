import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.util.Collections;

/** Jetify IN OUT: rewrites a library built on the old support library to androidx. */
public class Jetify {
    public static void main(String[] args) {
        // Uses Jetifier's bundled default mapping configuration.
        Processor p = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, true, false, true, null);
        // args[0] is the input library and args[1] the androidx output; fewer than two arguments
        // throws.
        p.transform2(Collections.singleton(new FileMapping(new File(args[0]), new File(args[1]))), true, false);
    }
}
