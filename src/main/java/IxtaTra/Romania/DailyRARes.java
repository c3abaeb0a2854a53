package IxtaTra.Romania;

/**
 * Has the same ten amount fields as DailyPORes, with NumRA in place of NumPO. They share no type,
 * so values must be copied field by field.
 */
public class DailyRARes {
	/**
	 * Fields are public, so callers can skip these accessors and write any value directly.
	 */
	public Double AmountPayment0;
	public Double AmountPayment1;
	public Double AmountPayment2;
	public Double AmountPayment3;
	public Double AmountPayment4;
	public Double AmountPayment5;
	public Double AmountPayment6;
	public Double AmountPayment7;
	public Double AmountPayment8;
	public Double AmountPayment9;
	/**
	 * NumRA is a count held as a boxed Double, so it may be null or fractional. Check it before
	 * using it as an integer.
	 */
	public Double NumRA;
	/**
	 * @return the AmountPayment0
	 */
	public Double getAmountPayment0() {
		return AmountPayment0;
	}
	/**
	 * @return the AmountPayment1
	 */
	public Double getAmountPayment1() {
		return AmountPayment1;
	}
	/**
	 * @return the AmountPayment2
	 */
	public Double getAmountPayment2() {
		return AmountPayment2;
	}
	/**
	 * @return the AmountPayment3
	 */
	public Double getAmountPayment3() {
		return AmountPayment3;
	}
	/**
	 * @return the AmountPayment4
	 */
	public Double getAmountPayment4() {
		return AmountPayment4;
	}
	/**
	 * @return the AmountPayment5
	 */
	public Double getAmountPayment5() {
		return AmountPayment5;
	}
	/**
	 * @return the AmountPayment6
	 */
	public Double getAmountPayment6() {
		return AmountPayment6;
	}
	/**
	 * @return the AmountPayment7
	 */
	public Double getAmountPayment7() {
		return AmountPayment7;
	}
	/**
	 * @return the AmountPayment8
	 */
	public Double getAmountPayment8() {
		return AmountPayment8;
	}
	/**
	 * @return the AmountPayment9
	 */
	public Double getAmountPayment9() {
		return AmountPayment9;
	}
	/**
	 * @return the NumRA
	 */
	public Double getNumRA() {
		return NumRA;
	}
	/**
	 * @param AmountPayment0 the AmountPayment0 to set
	 */
	public void setAmountPayment0(Double AmountPayment0) {
		this.AmountPayment0 = AmountPayment0;
	}
	/**
	 * @param AmountPayment1 the AmountPayment1 to set
	 */
	public void setAmountPayment1(Double AmountPayment1) {
		this.AmountPayment1 = AmountPayment1;
	}
	/**
	 * @param AmountPayment2 the AmountPayment2 to set
	 */
	public void setAmountPayment2(Double AmountPayment2) {
		this.AmountPayment2 = AmountPayment2;
	}
	/**
	 * @param AmountPayment3 the AmountPayment3 to set
	 */
	public void setAmountPayment3(Double AmountPayment3) {
		this.AmountPayment3 = AmountPayment3;
	}
	/**
	 * @param AmountPayment4 the AmountPayment4 to set
	 */
	public void setAmountPayment4(Double AmountPayment4) {
		this.AmountPayment4 = AmountPayment4;
	}
	/**
	 * @param AmountPayment5 the AmountPayment5 to set
	 */
	public void setAmountPayment5(Double AmountPayment5) {
		this.AmountPayment5 = AmountPayment5;
	}
	/**
	 * @param AmountPayment6 the AmountPayment6 to set
	 */
	public void setAmountPayment6(Double AmountPayment6) {
		this.AmountPayment6 = AmountPayment6;
	}
	/**
	 * @param AmountPayment7 the AmountPayment7 to set
	 */
	public void setAmountPayment7(Double AmountPayment7) {
		this.AmountPayment7 = AmountPayment7;
	}
	/**
	 * @param AmountPayment8 the AmountPayment8 to set
	 */
	public void setAmountPayment8(Double AmountPayment8) {
		this.AmountPayment8 = AmountPayment8;
	}
	/**
	 * @param AmountPayment9 the AmountPayment9 to set
	 */
	public void setAmountPayment9(Double AmountPayment9) {
		this.AmountPayment9 = AmountPayment9;
	}
	/**
	 * @param NumRA the NumRA to set
	 */
	public void setNumRA(Double NumRA) {
		this.NumRA = NumRA;
	}
}
