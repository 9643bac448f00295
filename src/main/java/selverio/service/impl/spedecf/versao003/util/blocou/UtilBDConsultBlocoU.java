/*
 * Builds the U block's period records from the filing's settings. An apuration type of 0 gives one
 * U030 record spanning the annual start and end dates, tagged "A00". Any other value gives four
 * U030 records from the four quarterly date pairs, tagged "T01" to "T04". Only the dates and the
 * tag are set; no U100 lists are filled here.
 */
package selverio.service.impl.spedecf.versao003.util.blocou;

import selverio.model.vo.SpedEcf;

import java.util.Date;

import selverio.service.impl.spedecf.versao003.SpedEcfFormat003;
import selverio.service.impl.spedecf.versao005.model.blocou.BlocoU;
import selverio.service.impl.spedecf.versao012.model.blocou.RegU030;

public class UtilBDConsultBlocoU {

	SpedEcfFormat003 form = new SpedEcfFormat003();

	public BlocoU gerarBlocoU030(SpedEcf vo) {

		BlocoU blocoU = new BlocoU();

		if (vo.getTipoApuracao().equals((short) 0)) {
			blocoU.getRegistrosU030().add(getRegU030Anual(vo.getDataInicial(), vo.getDataFinal()));
		} else {

			// Adding the quarters in this order fixes the list order, and the writer emits U030
			// lines in that same order.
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
