package help.huhu.androidframe.util.cipher;

/**
 * 填充模式选择
 */
public enum Padding {
	/** NoPadding */
	NoPadding,
	/** PKCS5Padding */
	PKCS5Padding,
	/** ISO10126Padding */
	ISO10126Padding,
	/** PKCS7Padding */
	PKCS7Padding,
	/** ISO10126d2Padding */
	ISO10126d2Padding,
	/** X932Padding */
	X932Padding,
	/** ISO7816d4Padding */
	ISO7816d4Padding,
	/** ZeroBytePadding */
	ZeroBytePadding
}
