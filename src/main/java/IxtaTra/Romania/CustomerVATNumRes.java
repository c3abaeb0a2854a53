package IxtaTra.Romania;

public class CustomerVATNumRes {

	public String CustomerVATNum;
	/**
	 * The field has the same name as its type. Inside this class the simple name in an expression
	 * means the field, not the type.
	 */
	public OptionTypeVATregistration OptionTypeVATregistration;

	/**
	 * @return the CustomerVATNum
	 */
	public String getCustomerVATNum() {
		return CustomerVATNum;
	}

	/**
	 * @return the OptionTypeVATregistration
	 */
	public OptionTypeVATregistration getOptionTypeVATregistration() {
		return OptionTypeVATregistration;
	}


	/**
	 * @param CustomerVATNum
	 *            the CustomerVATNum to set
	 */
	public void setCustomerVATNum(String CustomerVATNum) {
		this.CustomerVATNum = CustomerVATNum;
	}


	/**
	 * @param OptionTypeVATregistration
	 *            the OptionTypeVATregistration to set
	 */
	public void setOptionTypeVATregistration(OptionTypeVATregistration OptionTypeVATregistration) {
		this.OptionTypeVATregistration = OptionTypeVATregistration;
	}
}
