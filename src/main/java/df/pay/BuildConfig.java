package df.pay;

public final class BuildConfig {
}
