/*
 * Carries one record of nine values, from a name and price to turnover and the last Z report's
 * date and number, in public fields with plain getters and setters. A new instance has 0 in the
 * two int fields and null in the rest.
 */
package IxtaTra.Greece;

import java.util.Date;

public class PLURes {

	public int BelongToDepNumber;
	public int Category;
	/**
	 * The setter stores the caller's Date object itself, so later changes to that object show
	 * through the getter.
	 */
	public Date LastZReportDate;
	public Double LastZReportNumber;
	public String PLUName;
	/**
	 * These fields are boxed Double, so unboxing an unset one, as in double p = getPrice(), throws
	 * NullPointerException.
	 */
	public Double PLUNum;
	public Double Price;
	public Double QuantitySold;
	public Double Turnover;

	public PLURes() {
	}

	public int getBelongToDepNumber() {
		return BelongToDepNumber;
	}

	public int getCategory() {
		return Category;
	}

	public Date getLastZReportDate() {
		return LastZReportDate;
	}

	public Double getLastZReportNumber() {
		return LastZReportNumber;
	}

	public String getPLUName() {
		return PLUName;
	}

	public Double getPLUNum() {
		return PLUNum;
	}

	public Double getPrice() {
		return Price;
	}

	public Double getQuantitySold() {
		return QuantitySold;
	}

	public Double getTurnover() {
		return Turnover;
	}

	public void setBelongToDepNumber(int BelongToDepNumber) {
		this.BelongToDepNumber = BelongToDepNumber;
	}

	public void setCategory(int Category) {
		this.Category = Category;
	}

	public void setLastZReportDate(Date LastZReportDate) {
		this.LastZReportDate = LastZReportDate;
	}

	public void setLastZReportNumber(Double LastZReportNumber) {
		this.LastZReportNumber = LastZReportNumber;
	}

	public void setPLUName(String PLUName) {
		this.PLUName = PLUName;
	}

	public void setPLUNum(Double PLUNum) {
		this.PLUNum = PLUNum;
	}

	public void setPrice(Double Price) {
		this.Price = Price;
	}

	public void setQuantitySold(Double QuantitySold) {
		this.QuantitySold = QuantitySold;
	}

	public void setTurnover(Double Turnover) {
		this.Turnover = Turnover;
	}

	

}
