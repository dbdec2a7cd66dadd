/*
 * Encrypts and decrypts byte arrays with AES through the javax.crypto Cipher API, using the "BC"
 * provider. An instance holds a mode, a padding, a vector and a key. The one-argument encrypt and
 * decrypt read the key and vector fields and delegate to the three-argument versions, which
 * rebuild the key spec and Cipher on every call. Mode and padding are read each time the
 * transformation string is built, so changing them affects the next call.
 */
package help.huhu.androidframe.util.cipher.aes;

import help.huhu.androidframe.util.cipher.Mode;
import help.huhu.androidframe.util.cipher.Padding;
import help.huhu.androidframe.util.cipher.Type;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密解密
 */
public class AES {
    
    /**
     * Inside this class the simple name AES resolves to this field rather than to the class, so
     * AES.toString() yields the constant name "AES" used for key generation and key specs.
     */
    private static final Type AES = Type.AES;
    /** 加密模式 */
    private Mode mode = Mode.CBC;
    /** 加密填充模式 */
    private Padding padding = Padding.PKCS7Padding;
    /** 初始化向量 */
    private byte[] ivParameter = "                ".getBytes();
    /** AES唯一key */
    private byte[] secretKey = null;
    
    /**
     * AES无参构造函数
     */
    public AES(){
        super();
    }
    
    /**
     * AES加密解密
     * @param mode 模式
     * @param padding 填充模式
     * @param ivParameter 初始化向量
     * @param secretKey AES唯一key
     */
    public AES(Mode mode, Padding padding,byte[] ivParameter, byte[] secretKey) {
        // Chains to the no-argument constructor, then overwrites every default. The arrays are
        // stored by reference, not copied.
        this();
        this.mode = mode;
        this.padding = padding;
        this.ivParameter = ivParameter;
        this.secretKey = secretKey;
    }
    
    /**
     * 得到cipher
     * @return cipher
     */
    private String getCipher(){
        // With the defaults this builds "AES/CBC/PKCS7Padding"; each part is the enum constant's
        // name.
        return AES + "/" + mode + "/" + padding;
    }

    /**
     * 得到加密模式
     * @return 加密模式 默认CBC
     */
    public Mode getMode() {
        return mode;
    }

    /**
     * 设置 加密模式
     * @param mode 加密模式 描述见参数
     */
    public void setMode(Mode mode) {
        this.mode = mode;
    }

    /**
     * 得到加密填充模式
     * @return 填充模式 默认PKCS7Padding
     */
    public Padding getPadding() {
        return padding;
    }

    /**
     * 设置加密填充模式
     * @param padding 填充模式 描述见参数
     */
    public void setPadding(Padding padding) {
        this.padding = padding;
    }
    
    /**
     * 得到初始化向量
     * @return 初始化向量
     */
    public byte[] getIvParameter() {
        return ivParameter;
    }
    
    /**
     * 设置初始化向量<br>
     * 默认向量是16个 0x20
     * @param ivParameter 初始化向量
     */
    public void setIvParameter(byte[] ivParameter) {
        this.ivParameter = ivParameter;
    }

    /**
     * 得到AES唯一key
     * @return AES唯一key
     */
    public byte[] getSecretKey() {
        return secretKey;
    }
    
    /**
     * 设置AES唯一key<br>
     * @param secretKey AES唯一key
     */
    public void setSecretKey(byte[] secretKey) {
        this.secretKey = secretKey;
    }
    
    /**
     * 创建AES唯一key<br>
     * 如果AES唯一key未空，回去赋值为创建的AES key，<br>
     * 方便下次直接加密；
     * @param len key长度（128，192，256）
     * @return AES key
     * @throws NoSuchAlgorithmException
     */
    public byte[] createSecretKey(int len) throws NoSuchAlgorithmException {
        KeyGenerator keyGenerator = KeyGenerator.getInstance(AES.toString()); 
        // len is in bits: 128 gives a 16-byte key and 256 a 32-byte key. An unsupported length
        // makes init throw InvalidParameterException.
        keyGenerator.init(len);
        byte[] newKey = keyGenerator.generateKey().getEncoded();
        // Only fills an empty key field. When a key is already set, the new key is returned but
        // not stored, so encrypt(content) keeps using the old one.
        if(this.secretKey == null) {
            this.secretKey = newKey;
        }
        return newKey;
    }
    
    /**
     * AES加密
     * @param secretKey AES加密唯一key
     * @param ivParameter 初始化向量
     * @param content 加密数据
     * @return 加密完成后的数据
     * @throws NoSuchAlgorithmException
     * @throws NoSuchProviderException
     * @throws NoSuchPaddingException
     * @throws InvalidKeyException
     * @throws IllegalBlockSizeException
     * @throws BadPaddingException
     * @throws InvalidAlgorithmParameterException
     */
    public byte[] encrypt(byte[] secretKey,byte[] ivParameter, byte[] content) throws NoSuchAlgorithmException, 
    NoSuchProviderException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, 
    BadPaddingException, InvalidAlgorithmParameterException {
        SecretKey key = new SecretKeySpec(secretKey,AES.toString());
        // Requires a provider registered under the name "BC"; otherwise getInstance throws
        // NoSuchProviderException.
        Cipher cipher = Cipher.getInstance(getCipher(),"BC");
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(ivParameter));
        // doFinal processes the whole content in one pass. With CBC and NoPadding the content must
        // be a multiple of 16 bytes, otherwise IllegalBlockSizeException is thrown.
        return cipher.doFinal(content);
    }
    
    /**
     * AES加密
     * @param content 加密数据
     * @return 加密完成后的数据
     * @throws NoSuchAlgorithmException
     * @throws NoSuchProviderException
     * @throws NoSuchPaddingException
     * @throws InvalidKeyException
     * @throws IllegalBlockSizeException
     * @throws BadPaddingException
     * @throws InvalidAlgorithmParameterException
     */
    public byte[] encrypt(byte[] content) throws NoSuchAlgorithmException, 
    NoSuchProviderException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, 
    BadPaddingException, InvalidAlgorithmParameterException {
        // Uses the current key and vector fields, so setSecretKey or createSecretKey must be
        // called first.
        return encrypt(getSecretKey(),getIvParameter(),content);
    }
    
    /**
     * AES解密
     * @param secretKey AES加密唯一key
     * @param ivParameter 初始化向量
     * @param content 解密数据
     * @return 解密完成后的数据
     * @throws NoSuchAlgorithmException
     * @throws NoSuchProviderException
     * @throws NoSuchPaddingException
     * @throws InvalidKeyException
     * @throws IllegalBlockSizeException
     * @throws BadPaddingException
     * @throws InvalidAlgorithmParameterException
     */
    public byte[] decrypt(byte[] secretKey,byte[] ivParameter, byte[] content) throws NoSuchAlgorithmException,
    NoSuchProviderException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException,
    BadPaddingException, InvalidAlgorithmParameterException {
        SecretKey key = new SecretKeySpec(secretKey,AES.toString());
        Cipher cipher = Cipher.getInstance(getCipher(),"BC");
        // Decryption must use the same key, vector, mode and padding as encryption. A wrong key or
        // vector usually shows up as BadPaddingException when padding is in use.
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(ivParameter));
        return cipher.doFinal(content);
    }
    
    /**
     * AES解密
     * @param content 解密数据
     * @return 解密完成后的数据
     * @throws NoSuchAlgorithmException
     * @throws NoSuchProviderException
     * @throws NoSuchPaddingException
     * @throws InvalidKeyException
     * @throws IllegalBlockSizeException
     * @throws BadPaddingException
     * @throws InvalidAlgorithmParameterException
     */
    public byte[] decrypt(byte[] content) throws NoSuchAlgorithmException,
    NoSuchProviderException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException,
    BadPaddingException, InvalidAlgorithmParameterException {
        // Mirrors encrypt(content): the key and vector fields are read at call time.
        return decrypt(getSecretKey(),getIvParameter(),content);
    }
    
}
