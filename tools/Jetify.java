import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.util.Collections;

/**
 * Rewrites a pre-AndroidX library (AAR or jar) to AndroidX with the jetifier's default mappings.
 * Run from tools/aapt.sh as: java -cp "jetifier jars" tools/Jetify.java in.aar out.aar
 */
@SuppressWarnings("deprecation")
public class Jetify {

    public static void main(String[] args) {
        // Takes the input path first, then the output path; a missing argument stops the run with
        // an exception.
        File in = new File(args[0]);
        File out = new File(args[1]);
        // The output path needs a directory part, since a bare file name has a null parent.
        out.getParentFile().mkdirs();
        Processor processor = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, true, false, false, null);
        processor.transform2(Collections.singleton(new FileMapping(in, out)), true, false);
    }
}
