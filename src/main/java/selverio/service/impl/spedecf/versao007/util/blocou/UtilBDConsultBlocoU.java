/*
 * Builds a BlocoU whose U030 list holds the calculation periods of a SpedEcf value object: one
 * annual record coded "A00" when the calculation type is 0, otherwise four quarterly records coded
 * T01 to T04. Each record is built by one of two private factories that copy a start and end date
 * and set the period code.
 */
package selverio.service.impl.spedecf.versao007.util.blocou;

import selverio.model.vo.SpedEcf;

import java.util.Date;

import selverio.service.impl.spedecf.versao007.SpedEcfFormat007;
import selverio.service.impl.spedecf.versao007.model.blocou.BlocoU;
import selverio.service.impl.spedecf.versao012.model.blocou.RegU030;

public class UtilBDConsultBlocoU {

    SpedEcfFormat007 form = new SpedEcfFormat007();

    public BlocoU gerarBlocoU030(SpedEcf vo) {
        BlocoU blocoU = new BlocoU();
        // The type is compared as a boxed short, so only exactly 0 selects the annual period; any
        // other value, such as 1, produces four quarterly records. A null type would throw on the
        // equals call.
        if (vo.getTipoApuracao().equals((short) 0)) {
            blocoU.getRegistrosU030().add(getRegU030Anual(vo.getDataInicial(), vo.getDataFinal()));
        } else {
            // Each quarter takes its own numbered date pair, and the add order fixes the list
            // order from T01 to T04.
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
