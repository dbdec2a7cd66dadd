/*
 * Mutable holder of a baby's birthday, a HuHu1_2017.HuHu1_1_2017 gender value and an age string.
 * No field is derived from another, so the birthday and the age can disagree.
 */
package help.huhu.hhyy.service.user;

import help.huhu.standard.huhu1_2017.HuHu1_2017;

import java.util.Date;

public class Parenting {
	
	private Date babyBirthday;
	private HuHu1_2017.HuHu1_1_2017 babyGender;
	
	private String babyAge;
	
	public Date getBabyBirthday() {
		return babyBirthday;
	}
	
	public void setBabyBirthday(Date babyBirthday) {
		this.babyBirthday = babyBirthday;
	}
	
	public HuHu1_2017.HuHu1_1_2017 getBabyGender() {
		return babyGender;
	}
	
	public void setBabyGender(HuHu1_2017.HuHu1_1_2017 babyGender) {
		this.babyGender = babyGender;
	}

	public String getBabyAge() {
		return babyAge;
	}
	
	public void setBabyAge(String babyAge) {
		this.babyAge = babyAge;
	}
	
}
