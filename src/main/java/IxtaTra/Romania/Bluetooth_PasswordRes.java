package IxtaTra.Romania;

public class Bluetooth_PasswordRes {

	/**
	 * PassLength is a boxed Double, so it may be null. Unboxing a null into a double throws
	 * NullPointerException.
	 */
	public Double PassLength;
	/**
	 * Password is stored exactly as given, with no check against PassLength.
	 */
	public String Password;

	/**
	 * @return the PassLength
	 */
	public Double getPassLength() {
		return PassLength;
	}

	/**
	 * @return the Password
	 */
	public String getPassword() {
		return Password;
	}

	/**
	 * @param PassLength
	 *            the PassLength to set
	 */
	public void setPassLength(Double PassLength) {
		this.PassLength = PassLength;
	}

	/**
	 * @param Password
	 *            the Password to set
	 */
	public void setPassword(String Password) {
		this.Password = Password;
	}
}
