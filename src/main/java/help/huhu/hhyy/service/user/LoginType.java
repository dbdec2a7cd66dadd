/*
 * Login kinds with fixed integer codes 1 to 3. enumOf maps a code back to its kind and returns
 * null for any other value.
 */
package help.huhu.hhyy.service.user;

public enum LoginType {
	/**
	 * 用户名类型
	 */
	Id(1),
	Telephone(2),
	Email(3);
	
	private int value = 0;
	
	private LoginType(int value) {  
		this.value = value;
	}
	
	public int value() {
		return this.value;
	}
	
	public static LoginType enumOf(int value) {
		LoginType loginType = null;
		switch (value) {
		case 1:
			loginType = Id;
			break;
			
		case 2:
			loginType = Telephone;
			break;
			
		case 3:
			loginType = Email;
			break;

		default:
			break;
		}
		return loginType;
	}
	
}
