// Stand-in for QRGenerator (androidmads) (not served by the Maven registry / not runnable under Robolectric): only the members this app calls.
package androidmads.library.qrgenearator;

public final class QRGContents {
    public static final class Type {
        public static final String TEXT = "TEXT_TYPE";
    }
}
