/*
 * Holds an exchange rate and five payment name slots, numbered 0 to 4, as public fields with
 * getters and setters; nothing checks or links the values, and a new instance has all six null.
 */
package IxtaTra.Greece;

public class PaymentsRes {

	/**
	 * Boxed Double, so it stays null until set, and unboxing it before then throws
	 * NullPointerException.
	 */
	public Double ExchangeRate;
	public String NamePaym0;
	public String NamePaym1;
	public String NamePaym2;
	public String NamePaym3;
	public String NamePaym4;

	public PaymentsRes() {
	}

	public Double getExchangeRate() {
		return ExchangeRate;
	}

	public String getNamePaym0() {
		return NamePaym0;
	}

	public String getNamePaym1() {
		return NamePaym1;
	}

	public String getNamePaym2() {
		return NamePaym2;
	}

	public String getNamePaym3() {
		return NamePaym3;
	}

	public String getNamePaym4() {
		return NamePaym4;
	}

	public void setExchangeRate(Double ExchangeRate) {
		this.ExchangeRate = ExchangeRate;
	}

	public void setNamePaym0(String NamePaym0) {
		this.NamePaym0 = NamePaym0;
	}

	public void setNamePaym1(String NamePaym1) {
		this.NamePaym1 = NamePaym1;
	}

	public void setNamePaym2(String NamePaym2) {
		this.NamePaym2 = NamePaym2;
	}

	public void setNamePaym3(String NamePaym3) {
		this.NamePaym3 = NamePaym3;
	}

	public void setNamePaym4(String NamePaym4) {
		this.NamePaym4 = NamePaym4;
	}

	
}
