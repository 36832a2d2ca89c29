// Stand-in for the agraham Encryption library (written from this app's callers): Base64 on java.util.
package anywheresoftware.b4a.agraham.encryption;

public class Base64 {
    public String EncodeBtoS(byte[] data, int start, int length) {
        return java.util.Base64.getEncoder().encodeToString(java.util.Arrays.copyOfRange(data, start, start + length));
    }
}
