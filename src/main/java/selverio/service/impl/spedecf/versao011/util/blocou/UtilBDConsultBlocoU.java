/*
 * Turns a SpedEcf's getTipoApuracao() and period dates into a BlocoU whose U030 list holds either
 * one annual period or four quarterly ones. gerarBlocoU030 picks the branch, and the two private
 * builders only copy the dates and set the period label, so the U030 records built here carry no
 * U100 children.
 */
package selverio.service.impl.spedecf.versao011.util.blocou;

import selverio.model.vo.SpedEcf;

import java.util.Date;

import selverio.service.impl.spedecf.versao011.SpedEcfFormat011;
import selverio.service.impl.spedecf.versao012.model.blocou.BlocoU;
import selverio.service.impl.spedecf.versao012.model.blocou.RegU030;

public class UtilBDConsultBlocoU {

    SpedEcfFormat011 form = new SpedEcfFormat011();

    public BlocoU gerarBlocoU030(SpedEcf vo) {
        BlocoU blocoU = new BlocoU();
        // Only getTipoApuracao() equal to 0 yields the single A00 record. Any other value yields
        // four records, added in T01 to T04 order, each with its own start and end date pair.
        if (vo.getTipoApuracao().equals((short) 0)) {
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
