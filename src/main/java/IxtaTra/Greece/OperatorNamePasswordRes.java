/*
 * Holds a name, a number and a password as public fields with matching getters and setters; the
 * no-argument constructor leaves all three null.
 */
package IxtaTra.Greece;

public class OperatorNamePasswordRes {

	public String Name;
	public Double Number;
	public String Password;

	public OperatorNamePasswordRes() {
	}

	public String getName() {
		return Name;
	}

	public Double getNumber() {
		return Number;
	}

	public String getPassword() {
		return Password;
	}

	public void setName(String Name) {
		this.Name = Name;
	}

	public void setNumber(Double Number) {
		this.Number = Number;
	}

	public void setPassword(String Password) {
		this.Password = Password;
	}

	

}
