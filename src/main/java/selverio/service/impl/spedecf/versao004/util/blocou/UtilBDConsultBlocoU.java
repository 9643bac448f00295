/*
 * Builds the U030 period records of block U from the SpedEcf value object. When the apportionment
 * type is 0 it creates one annual record with period code A00. Otherwise it creates four quarterly
 * records, T01 to T04, each taking its dates from the matching numbered start/end pair. Both
 * private factories set only dates and period code, so no U100 children are attached here.
 */
package selverio.service.impl.spedecf.versao004.util.blocou;

import selverio.model.vo.SpedEcf;

import java.util.Date;

import selverio.service.impl.spedecf.versao004.SpedEcfFormat004;
import selverio.service.impl.spedecf.versao005.model.blocou.BlocoU;
import selverio.service.impl.spedecf.versao012.model.blocou.RegU030;

public class UtilBDConsultBlocoU {
	
	SpedEcfFormat004 form = new SpedEcfFormat004();
	
	public BlocoU gerarBlocoU030(SpedEcf vo){
		BlocoU blocoU = new BlocoU();
		// Any tipoApuracao other than 0 takes the quarterly branch, for example 1. A null
		// tipoApuracao makes equals throw NullPointerException.
		if(vo.getTipoApuracao().equals(Short.valueOf("0"))){
			blocoU.getRegistrosU030().add(getRegU030Anual(vo.getDataInicial(), vo.getDataFinal()));
		} else{
			blocoU.getRegistrosU030().add(getRegU030Trimestral(vo.getDataInicial1(), vo.getDataFinal1(), "T01"));
			blocoU.getRegistrosU030().add(getRegU030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
			blocoU.getRegistrosU030().add(getRegU030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
			blocoU.getRegistrosU030().add(getRegU030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
		}
		
		return blocoU;
	}

	private RegU030 getRegU030Anual(Date dataInicial, Date dataFinal) {
		RegU030 r = new RegU030(); 
		r.setDataInicial(dataInicial);
		r.setDataFinal(dataFinal);
		r.setPeriodoApuracao("A00");
		return r;
	}

	private RegU030 getRegU030Trimestral(Date dataInicial, Date dataFinal, String periodoApuracao) {
		RegU030 r = new RegU030(); 
		r.setDataInicial(dataInicial);
		r.setDataFinal(dataFinal);
		r.setPeriodoApuracao(periodoApuracao);
		return r;
	}

	
}
