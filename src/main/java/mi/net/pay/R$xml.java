package mi.net.pay;

/**
 * XML resource IDs, type byte 0x10, are read with Resources.getXml.
 */
public final class R$xml {
    public static final int dfa_file_paths = 0x7f100001;
    public static final int mio_file_paths = 0x7f100004;
    public static final int nsc = 0x7f100006;
    public static final int payeco_file_paths = 0x7f100007;

    private R$xml() {
    }
}
