/*
 * Groups five code tables as nested enums. Each constant pairs an int useCode, numbered from 1 in
 * declaration order, with a string standardCode. Callers turn an int back into a constant with
 * useCodeOf and read the string form with getStandardCode.
 */
package help.huhu.standard.huhu1_2017;

public class HuHu1_2017
{
	/**
	 * Useful codes 1 to 4 map to the strings "0", "1", "2" and "9", so NotSpecified's string is
	 * not its useCode minus one.
	 */
	public enum HuHu1_1_2017
	{
		Unknown(1,"0"),
		Female(2,"1"),
		Male(3,"2"),
		NotSpecified(4,"9");

		/**
		 * Distinct within each enum, so useCodeOf can match at most one constant.
		 */
		private int useCode;
		private String standardCode;
		private HuHu1_1_2017(int useCode,String standardCode)
		{
			this.useCode = useCode;
			this.standardCode = standardCode;
		}

		public int getUseCode()
		{
			return useCode;
		}

		public String getStandardCode()
		{
			return standardCode;
		}

		/**
		 * Scans values() in declaration order, and values() builds a fresh array on each call. For
		 * example, useCodeOf(4) gives NotSpecified and useCodeOf(5) gives null.
		 */
		public static HuHu1_1_2017 useCodeOf(int useCode)
		{
			for (int i = 0;i < HuHu1_1_2017.values().length;i++)
				if (HuHu1_1_2017.values()[i].getUseCode() == useCode)
					return HuHu1_1_2017.values()[i];
			return null;
		}
	}

	/**
	 * Here standardCode is simply useCode written as text.
	 */
	public enum HuHu1_20_2017
	{
		UserId(1,"1"),
		MobilePhone(2,"2"),
		Email(3,"3");

		private int useCode;
		private String standardCode;

		private HuHu1_20_2017(int useCode,String standardCode)
		{
			this.useCode = useCode;
			this.standardCode = standardCode;
		}

		public int getUseCode()
		{
			return useCode;
		}

		public String getStandardCode()
		{
			return standardCode;
		}

		public static HuHu1_20_2017 useCodeOf(int useCode)
		{
			for (int i = 0;i < HuHu1_20_2017.values().length;i++)
				if (HuHu1_20_2017.values()[i].getUseCode() == useCode)
					return HuHu1_20_2017.values()[i];
			return null;
		}
	}

	/**
	 * Three constants whose standardCode equals useCode as text; useCodeOf(0) returns null.
	 */
	public enum HuHu1_21_2017
	{
		Nothing(1,"1"),
		Choice(2,"2"),
		Constraint(3,"3");

		private int useCode;
		private String standardCode;

		private HuHu1_21_2017(int useCode,String standardCode)
		{
			this.useCode = useCode;
			this.standardCode = standardCode;
		}

		public int getUseCode()
		{
			return useCode;
		}

		public String getStandardCode()
		{
			return standardCode;
		}

		public static HuHu1_21_2017 useCodeOf(int useCode)
		{
			for (int i = 0;i < HuHu1_21_2017.values().length;i++)
				if (HuHu1_21_2017.values()[i].getUseCode() == useCode)
					return HuHu1_21_2017.values()[i];
			return null;
		}
	}

	/**
	 * Strings are two digits with zero padding, and Other jumps to "99" although its useCode is 8,
	 * so useCodeOf(8).getStandardCode() is "99".
	 */
	public enum HuHu1_3_2017
	{
		IDCard(1,"01"),
		ResidenceBooklet(2,"02"),
		Passport(3,"03"),
		OfficerCertificate(4,"04"),
		DrivingLicence(5,"05"),
		HongKongAndMacau(6,"06"),
		Taiwan(7,"07"),
		Other(8,"99");

		private int useCode;
		private String standardCode;
		private HuHu1_3_2017(int useCode,String standardCode)
		{
			this.useCode = useCode;
			this.standardCode = standardCode;
		}

		public int getUseCode()
		{
			return useCode;
		}

		public String getStandardCode()
		{
			return standardCode;
		}

		public static HuHu1_3_2017 useCodeOf(int useCode)
		{
			for (int i = 0;i < HuHu1_3_2017.values().length;i++)
				if (HuHu1_3_2017.values()[i].getUseCode() == useCode)
					return HuHu1_3_2017.values()[i];
			return null;
		}
	}

	/**
	 * Unmatched codes give null from useCodeOf, so callers must check before calling
	 * getStandardCode.
	 */
	public enum HuHu1_22_2017
	{
		Pregnancy(1,"1"),
		Parenting(2,"2");

		private int useCode;
		private String standardCode;

		private HuHu1_22_2017(int useCode,String standardCode)
		{
			this.useCode = useCode;
			this.standardCode = standardCode;
		}

		public int getUseCode()
		{
			return useCode;
		}

		public String getStandardCode()
		{
			return standardCode;
		}

		public static HuHu1_22_2017 useCodeOf(int useCode)
		{
			for (int i = 0;i < HuHu1_22_2017.values().length;i++)
				if (HuHu1_22_2017.values()[i].getUseCode() == useCode)
					return HuHu1_22_2017.values()[i];
			return null;
		}
	}

}
