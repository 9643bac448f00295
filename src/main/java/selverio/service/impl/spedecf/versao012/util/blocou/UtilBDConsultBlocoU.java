/*
 * Builds block U from an ECF settings object as either one annual U030 period or four quarterly
 * ones. Each period carries its start date, end date and a period code. The writer class later
 * emits these periods as the block's records.
 */
package selverio.service.impl.spedecf.versao012.util.blocou;

import selverio.model.vo.SpedEcf;

import java.util.Date;

import selverio.service.impl.spedecf.versao012.SpedEcfFormat012;
import selverio.service.impl.spedecf.versao012.model.blocou.BlocoU;
import selverio.service.impl.spedecf.versao012.model.blocou.RegU030;

public class UtilBDConsultBlocoU {

	SpedEcfFormat012 form = new SpedEcfFormat012();

	public BlocoU gerarBlocoU030(SpedEcf vo) {
		BlocoU blocoU = new BlocoU();
		// A tipoApuracao of 0 yields a single record coded A00 from dataInicial/dataFinal. Any
		// other value yields four records, T01 to T04, from the numbered date pairs. A null
		// tipoApuracao throws NullPointerException here.
		if (vo.getTipoApuracao().equals(Short.valueOf("0"))) {
			blocoU.getRegistrosU030().add(getRegU030Anual(vo.getDataInicial(), vo.getDataFinal()));
		} else {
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
