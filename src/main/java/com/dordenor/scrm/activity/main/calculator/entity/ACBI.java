/*
 * Computes an equal-instalment repayment in the constructor from amount, term and an annual
 * percentage rate, and stores the fixed payment, total outlay and total interest for the getters.
 */
package com.dordenor.scrm.activity.main.calculator.entity;

/*等额本息还款计算*/
public class ACBI {

	private double amount;//贷款总额
	private int term;//还款期数
	private double rate;//基准利率
	private double allpay;//总支出
	private double grossinterest;//总利息
	private double monthpay;//月还款额度
	
	
	
	public ACBI(double amount, int term, double rate) {
		super();
		this.amount = amount;
		this.term = term;
		this.rate = rate;
		// Annuity payment with monthly rate r = rate/1200. Example: amount 12, term 12, rate 6
		// gives about 1.0328. A rate of 0 makes the numerator and denominator both zero, so every
		// result is NaN.
		double mmonthpay=((rate/1200)*amount*Math.pow((1+rate/1200),term))/(Math.pow((1+rate/1200),term)-1);
		// Only the stored monthly payment is scaled by 10000; allpay uses the unscaled value, so
		// the example gives about 12.393 total and 0.393 interest.
		this.monthpay=mmonthpay*10000;
		this.allpay=term*mmonthpay;//计算总支出
		this.grossinterest=this.allpay-amount;//计算总利息
	}
	
	
	public double getAmount() {
		return amount;
	}


	public int getTerm() {
		return term;
	}


	public double getRate() {
		return rate;
	}


	public double getAllpay() {
		return allpay;
	}


	public double getGrossinterest() {
		return grossinterest;
	}


	public double getMonthpay() {
		return monthpay;
	}


	

	
}
