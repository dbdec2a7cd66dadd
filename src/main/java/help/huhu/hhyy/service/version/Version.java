/*
 * Describes an available app version for an update prompt: its name and code, how strongly
 * replacement is urged, the dialog texts and a download URL.
 */
package help.huhu.hhyy.service.version;

public class Version {
	public enum ReplaceLevel {
		Force(2),
		Recommend(1),
		None(0);

		private int level = 1;
		ReplaceLevel(int value) {
			this.level = value;
		}
		public int value() {
			return level;
		}
		/**
		 * Reverse of value(): 0, 1 and 2 give None, Recommend and Force, and any other int returns
		 * null, so callers converting an outside int must handle null.
		 */
		public static ReplaceLevel valueOf(int value) {
			ReplaceLevel r = null;
			switch (value){
				case 0:r = None;break;
				case 1:r = Recommend;break;
				case 2:r = Force;break;
			}
			return r;
		}
	}

	private String versionName = "";
	private int versionCode = 0;
	/**
	 * Stays Recommend unless setReplaceLevel is called.
	 */
	private ReplaceLevel replaceLevel = ReplaceLevel.Recommend;

	private String title = null;
	private String message = null;
	private String strOk = null;
	private String strCancel = null;

	private String downloadUrl = null;

	public Version(String versionName, int versionCode) {
		this.versionName = versionName;
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public int getVersionCode() {
		return versionCode;
	}
	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public ReplaceLevel getReplaceLevel() {
		return replaceLevel;
	}
	public void setReplaceLevel(ReplaceLevel replaceLevel) {
		this.replaceLevel = replaceLevel;
	}

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessage() {
		return message;
	}
	/**
	 * Each "&nbsp" becomes a newline, so "a&nbspb" gives "a\nb". String.split drops trailing empty
	 * pieces, so "a&nbsp" gives "a". A null message throws NullPointerException.
	 */
	public void setMessage(String message) {
		String[] msgArray = message.split("&nbsp");
		StringBuffer stringBuffer = new StringBuffer();
		// Every piece except the last gets a newline after it, so no trailing newline is added.
		// "&nbsp&nbspb" splits into "", "" and "b", giving "\n\nb". An empty message splits into
		// one empty piece and stays empty.
		for(int i=0; i<msgArray.length-1; i++){
			stringBuffer.append(msgArray[i]).append("\n");
		}
		stringBuffer.append(msgArray[msgArray.length-1]);
		this.message = stringBuffer.toString();
	}

	public String getStrOk() {
		return strOk;
	}

	public void setStrOk(String strOk) {
		this.strOk = strOk;
	}

	public String getStrCancel() {
		return strCancel;
	}

	public void setStrCancel(String strCancel) {
		this.strCancel = strCancel;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
}
