package tv.brid.sdk;

/** The build constants that Android's build generates for the package tv.brid.sdk; react-native-config reads them. */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "tv.brid.sdk";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
