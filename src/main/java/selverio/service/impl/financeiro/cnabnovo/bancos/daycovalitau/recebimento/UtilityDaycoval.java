/*
 * Builds a remittance file name from "UGA", today's day and month, and the sequence number the
 * caller passes in.
 */
package selverio.service.impl.financeiro.cnabnovo.bancos.daycovalitau.recebimento;

import java.sql.Timestamp;
import java.util.Date;

import selverio.tools.DateUtil;

public class UtilityDaycoval {

	public static String getFileName(Long numSequencialRemessa){
		String fileName = "";
		Integer day = DateUtil.dayFromDate(new Date());
		Integer month = DateUtil.monthFromDate(new Date());
		Timestamp timestamp = DateUtil.toTimestamp(new Date());
		Integer hour = timestamp.getHours();
		Integer minute = timestamp.getMinutes();
		
		fileName += "UGA";
		
		// Day and month are padded to two digits but the sequence is appended unpadded: day 5,
		// month 3, sequence 12 gives UGA050312.
		if(day.toString().length() == 1) fileName += "0" + day.toString();
		else fileName += day.toString();
		
		if(month.toString().length() == 1) fileName += "0" + month.toString();
		else fileName += month.toString();
		
		fileName += numSequencialRemessa.toString();
		
		return fileName;
	}
}
