/*
 * Carries five payment amounts and a NumRA value in one mutable object with no checks or defaults.
 * Callers fill it through setters or the public fields and read it back the same way.
 */
package IxtaTra.Greece;

public class DailyRARes {

    /**
     * Every amount starts as null. The setters store whatever they receive, null included, so
     * readers must allow for nulls.
     */
    public Double AmountPayment0  ;
    public Double AmountPayment1  ;
    public Double AmountPayment2 ;
    public Double AmountPayment3 ;
    public Double AmountPayment4  ;
    /**
     * NumRA is a Double like the amounts, so it can hold a fraction. It stays null until it is
     * set.
     */
    public Double NumRA;

    public Double getAmountPayment0() {
        return AmountPayment0;
    }

    public Double getAmountPayment1() {
        return AmountPayment1;
    }

    public Double getAmountPayment2() {
        return AmountPayment2;
    }

    public Double getAmountPayment3() {
        return AmountPayment3;
    }

    public Double getAmountPayment4() {
        return AmountPayment4;
    }

    public Double getNumRA() {
        return NumRA;
    }

    public void setAmountPayment0(Double AmountPayment0) {
        this.AmountPayment0 = AmountPayment0;
    }

    public void setAmountPayment1(Double AmountPayment1) {
        this.AmountPayment1 = AmountPayment1;
    }

    public void setAmountPayment2(Double AmountPayment2) {
        this.AmountPayment2 = AmountPayment2;
    }

    public void setAmountPayment3(Double AmountPayment3) {
        this.AmountPayment3 = AmountPayment3;
    }

    public void setAmountPayment4(Double AmountPayment4) {
        this.AmountPayment4 = AmountPayment4;
    }

    public void setNumRA(Double NumRA) {
        this.NumRA = NumRA;
    }
}
