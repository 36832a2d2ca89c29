// Stand-in for the agraham Encryption library (written from this app's callers): symmetric ciphers on javax.crypto.
package anywheresoftware.b4a.agraham.encryption;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class CipherWrapper {
    private String transformation;
    private byte[] iv;

    public void Initialize(String transformation) {
        this.transformation = transformation;
    }

    public void setInitialisationVector(byte[] iv) {
        this.iv = iv;
    }

    public byte[] Encrypt(byte[] data, Key key, boolean useIV) throws Exception {
        Cipher c = Cipher.getInstance(transformation);
        if (useIV)
            c.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
        else
            c.init(Cipher.ENCRYPT_MODE, key);
        return c.doFinal(data);
    }

    public static class KeyGeneratorWrapper {
        private String algorithm;
        private Key key;

        public void Initialize(String algorithm) {
            this.algorithm = algorithm;
        }

        public void KeyFromBytes(byte[] bytes) throws Exception {
            key = SecretKeyFactory.getInstance(algorithm).generateSecret(new DESedeKeySpec(bytes));
        }

        public Key getKey() {
            return key;
        }
    }
}
