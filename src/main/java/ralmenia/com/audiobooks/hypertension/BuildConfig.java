package ralmenia.com.audiobooks.hypertension;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
