/*
 * Builds the U030 period records for the U block from a SpedEcf value object. When tipoApuracao is
 * 0 it adds one annual record, labelled A00, spanning dataInicial to dataFinal. Any other value
 * adds four quarterly records, T01 to T04, each taken from its own numbered pair of dates. Only
 * the dates and the period label are set, so U100 children are left as RegU030 initialises them.
 */
package selverio.service.impl.spedecf.versao005.util.blocou;

import selverio.model.vo.SpedEcf;

import java.util.Date;

import selverio.service.impl.spedecf.versao005.SpedEcfFormat005;
import selverio.service.impl.spedecf.versao005.model.blocou.BlocoU;
import selverio.service.impl.spedecf.versao012.model.blocou.RegU030;

public class UtilBDConsultBlocoU {
	
	SpedEcfFormat005 form = new SpedEcfFormat005();
	
	public BlocoU gerarBlocoU030(SpedEcf vo) {
		BlocoU blocoU = new BlocoU();
		// tipoApuracao must be non-null because equals is called on it; any value other than 0,
		// for example 1, takes the quarterly branch.
		if(vo.getTipoApuracao().equals((short) 0)){
			blocoU.getRegistrosU030().add(getRegU030Anual(vo.getDataInicial(),vo.getDataFinal()));
		}else{
			// The quarters are added in order T01 to T04, which is the order the writer later
			// emits them.
			blocoU.getRegistrosU030().add(getRegU030Trimestral(vo.getDataInicial1(),vo.getDataFinal1(),"T01"));
			blocoU.getRegistrosU030().add(getRegU030Trimestral(vo.getDataInicial2(),vo.getDataFinal2(),"T02"));
			blocoU.getRegistrosU030().add(getRegU030Trimestral(vo.getDataInicial3(),vo.getDataFinal3(), "T03"));
			blocoU.getRegistrosU030().add(getRegU030Trimestral(vo.getDataInicial4(),vo.getDataFinal4(), "T04"));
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
