// Stand-in for the agraham ByteConverter library (written from this app's callers).
package anywheresoftware.b4a.agraham.byteconverter;

public class ByteConverter {
    public byte[] StringToBytes(String text, String charset) throws Exception {
        return text.getBytes(charset);
    }
}
