package io.gitlab.dorvario.modsmod;

/**
 * The mod's settings, loaded and written by JFC_ModsModConfig.
 */
public class ModsModConfig {
    public static String parent = "";
    public static boolean cache = false;
    public static int modsCount = 0;

    // After the fields, so that the config is registered with their defaults once the mod touches them.
    static {
        JFC_ModsModConfig.ensureInitialized();
    }
}
