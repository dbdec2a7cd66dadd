package help.huhu.androidframe.util.cipher;

/**
 * 加密模式选择
 */
public enum Mode {
	/** 电子密码本模式 */
	ECB,
	/** 密码块链接模式 */
	CBC,
	/** 加密反馈模式 */
	CFB,
	/** 输出反馈模式 */
	OFB,
	/** 计数器模式 */
	CTR;
}
