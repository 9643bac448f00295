/*
 * Builds a BlocoU holding U030 period records from the dates in an SpedEcf value. A tipoApuracao
 * of 0 gives a single record coded "A00" from the main date pair. Any other value gives four
 * records coded "T01" to "T04" from the four numbered date pairs. Only dates and period codes are
 * set here; this class adds no U100 children.
 */
package selverio.service.impl.spedecf.versao006.util.blocou;

import selverio.model.vo.SpedEcf;

import java.util.Date;

import selverio.service.impl.spedecf.versao006.SpedEcfFormat006;
import selverio.service.impl.spedecf.versao006.model.blocou.BlocoU;
import selverio.service.impl.spedecf.versao012.model.blocou.RegU030;

public class UtilBDConsultBlocoU {

    SpedEcfFormat006 form = new SpedEcfFormat006();

    /**
     * getTipoApuracao() must not return null, because equals is called on it. Any value other than
     * 0, such as 1 or 2, takes the quarterly branch and reads all four date pairs whatever they
     * hold.
     */
    public BlocoU gerarBlocoU030(SpedEcf vo) {
        BlocoU blocoU = new BlocoU();
        if (vo.getTipoApuracao().equals((short) 0)) {
            blocoU.getRegistrosU030().add(getRegU030Anual(vo.getDataInicial(), vo.getDataFinal()));
        } else {
            // The records are appended in T01 to T04 order, and the writer emits them in list
            // order.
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
