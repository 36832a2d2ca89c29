// Stand-in for the B4A runtime (written from this app's callers): bitwise operations.
package anywheresoftware.b4a.keywords;

public class Bit {
    public static int Xor(int a, int b) {
        return a ^ b;
    }
}
