package help.huhu.androidframe.util.cipher;

/**
 * 加密类型选择
 */
public enum Type {
	/** AES加密 */
	AES;
}
