/*
 * Classifies the running operating system once, when the class loads, from the os.name property,
 * and exposes it through three boolean queries; any name that starts with neither Mac OS nor
 * Windows counts as Linux.
 */
package de.talvano.common;

public class OS {
    private static int system;

    final static class OSSystem {
        public static final int MAC = 1;
        public static final int WINDOWS = 2;
        public static final int LINUX = 3;
        public static final int VISTA = 4;
        public static final int WINDOWS7 = 5;
    }

    static {
        String os = System.getProperty("os.name");
        if(os.startsWith("Mac OS")) {
            system = OSSystem.MAC;
        } else if(os.startsWith("Windows")) {
            system = OSSystem.WINDOWS;
            // Windows 7 is tested first, so a name ending in 7 never reaches the Vista test;
            // windows() accepts all three Windows codes.
            if(os.endsWith("7")) {
                system = OSSystem.WINDOWS7;
            }
            else if(os.contains("Vista")) {
                system = OSSystem.VISTA;
            }
        } else {
            system = OSSystem.LINUX;
        }
    }

    public static boolean mac() {
        return system == OSSystem.MAC;
    }

    public static boolean windows() {
        return system == OSSystem.WINDOWS || system == OSSystem.WINDOWS7 || system == OSSystem.VISTA;
    }

    public static boolean linux() {
        return system == OSSystem.LINUX;
    }
}
