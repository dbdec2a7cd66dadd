/*
 * Converts an edit field's contents to the message string by returning the CharSequence's toString
 * value unchanged.
 */
package help.huhu.hhyy.my.emoji;

import android.content.Context;

/**
 * Turns the text of a diary edit field into the message text that is stored and sent. The edit
 * fields hold no emoji images of their own, so the message is the field's plain text.
 */
public class ParseEmojiMsgUtil
{
	public static String convertToMsg(CharSequence cs, Context context)
	{
		// Throws NullPointerException when cs is null, because toString is called on it directly.
		return cs.toString();
	}
}
