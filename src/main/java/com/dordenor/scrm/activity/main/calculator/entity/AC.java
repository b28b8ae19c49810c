/*
 * Computes an equal-principal repayment schedule entirely in the constructor: total interest,
 * total outlay and one payment per period. The getters only return the stored results. The rate is
 * an annual percentage, and dividing by 1200 turns it into a monthly fraction.
 */
package com.dordenor.scrm.activity.main.calculator.entity;

import java.util.ArrayList;

/*等额本金还款计算*/
public class AC {

	private double amount;//贷款总额
	private int term;//还款期数
	private double rate;//基准利率
	private double grossinterest;//总利息
	private double allpay;//总支出
	private ArrayList<Double> monthpay;//月还款额度列表
	
	public AC(double amount, int term, double rate) {
		super();
		this.amount = amount;
		this.term = term;
		this.rate = rate;
		// Example: amount 12, term 12, rate 6 gives a monthly rate of 0.005, so interest is
		// 12*13*0.005/2 = 0.39 and allpay is 12.39.
		this.grossinterest=amount*(1+term)*(rate/1200)/2;//计算总利息
		this.allpay=this.grossinterest+amount;//计算总支出
		this.monthpay=new ArrayList<Double>();
		double mmonthpay;//月供
		for(int i=0;i<term;i++)
		{
			// Each period repays amount/term of principal plus interest on what is still owed; the
			// result is multiplied by 10000 while the totals are not. With the example, period 0
			// is (1+0.06)*10000 = 10600 and the last is (1+0.005)*10000 = 10050. A term of 0
			// leaves the list empty.
			mmonthpay=(amount/term+amount*((double)(term-i)/term)*(rate/1200))*10000;
			monthpay.add(mmonthpay);
		}
		
	}
	
	
	public double getAmount() {
		return amount;
	}
	public double getTerm() {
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
	
	public ArrayList<Double> getMonthpay() {
		return monthpay;
	}
	
}
