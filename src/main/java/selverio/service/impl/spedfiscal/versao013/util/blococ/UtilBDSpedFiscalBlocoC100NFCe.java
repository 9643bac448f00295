/*
 * Builds the C100 part of a BlocoC from the NFC-e notes a company issued in a date range.
 * getBlocoC100NotasProprias first maps each note row to a RegC100. Only when there is at least one
 * does it query the fiscal books of every note and fold them into RegC190 groups, each carrying
 * one RegC191 with FCP totals. The second phase finds each note again by the identificador the
 * first phase stored on its RegC100, so that field must be set before the books are read. Each
 * query gets its Hibernate session from CoreBdUtil.
 */
package selverio.service.impl.spedfiscal.versao013.util.blococ;

import selverio.model.vo.Empresa;
import selverio.model.vo.LivroFiscal;
import selverio.model.vo.SpedFiscal;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.service.impl.spedfiscal.versao013.model2.blococ.BlocoC;
import selverio.service.impl.spedfiscal.versao013.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao013.model2.blococ.RegC190;
import selverio.service.impl.spedfiscal.versao013.model2.blococ.RegC191;
import selverio.tools.DateUtil;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Has no fields: every method works only on its arguments and on the rows its queries return, so
 * one instance can serve several calls.
 */
public class UtilBDSpedFiscalBlocoC100NFCe {

    /**
     * retorna o BLOCO C100 Notas proprias
     *
     * @param dataIn
     * @param dataFim
     * @param emp
     * @param vo
     * @return
     * @throws ExceptionDatabase
     */
    public BlocoC getBlocoC100NotasProprias(Date dataIn, Date dataFim, Empresa emp, SpedFiscal vo) throws ExceptionDatabase {

        // The returned block is filled with C100 records only; its other record lists stay as a
        // new BlocoC has them.
        BlocoC b = new BlocoC();

        b.setRegistrosC100(getNotasFiscaisPropriasBlocoC100(dataIn, dataFim, emp));

        // The book lookup runs only when notes were found, so an empty period returns the block
        // without issuing any per-note query.
        if ((b.getRegistrosC100() != null) && (!b.getRegistrosC100().isEmpty())) {

            // Fills each RegC100 in place with its RegC190 list; nothing is returned.
            getLivrosFiscaisNotasPropriasBlocoC100(b.getRegistrosC100());
        }

        return b;
    }

    /**
     * retorna as notas fiscais próprias
     *
     * @param dataIn
     * @param dataFim
     * @param emp
     * @return
     */
    private List getNotasFiscaisPropriasBlocoC100(Date dataIn, Date dataFim, Empresa emp) {

        Session s = CoreBdUtil.getInstance().getSession();

        // Each row is one note, and dataEntSai is read from the same emission date column as
        // dataEmissao. The left join keeps notes that have no payment condition, giving them a
        // null tpCond.
        Query q = s.createQuery(""

                + "select "

                + "     n.modeloDocFiscal.codigo                  as codModFiscal, "
                + "     n.situacaoDocumento.codigo                as sitDoc, "
                + "     n.serie                                   as serie, "
                + "     n.numero                                  as numNota, "
                + "     n.chaveNFCe                               as chaveNfe, "
                + "     n.dataEmissao                             as dataEmissao, "
                + "     n.dataEmissao                             as dataEntSai, "
                + "     n.totalizadores.valorTotalNFe             as valorTotal, "
                + "     n.totalizadores.valorTotalDosProdutosServicos as valorProdServ, "
                + "     cp.tpCondicao                             as tpCond, "
                + "     n.totalizadores.valorFreteInf             as vlrFrete, "
                + "     n.totalizadores.valorSeguroInf            as vlrSeguro, "
                + "     n.totalizadores.valorDescontoInf          as vlrDesconto, "
                + "     n.totalizadores.valorDespAcessoriasInf    as vlrDespAcess, "
                + "     n.totalizadores.baseCalculoICMS           as bcIcms, "
                + "     n.totalizadores.valorTotalICMS            as vlrIcms, "
                + "     n.totalizadores.valorTotalPIS             as vlrPis, "
                + "     n.totalizadores.valorTotalCOFINS          as vlrCofins, "
                + "     n.identificador                           as identificador "
                + "from NFCe n "
                + " left join n.condicoesPagamento cp "
                + "where "
                + "     n.modeloDocFiscal.codigo=:cod1 "
                + "and n.dataEmissao between :dataIn and :dataFim "
                + "and n.empresa=:empresa");

        // Only notes whose model code is "65" are read; between includes both ends, and setDate
        // binds the two limits as SQL DATE values.
        q.setString("cod1", "65");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);

        // Turns every result row into a map keyed by the select aliases, which is why the loop
        // casts to HashMap and reads values by those alias names.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();

        List toRet = new ArrayList();

        // If the payment-condition join gives a note several rows, only the first row seen per
        // identificador becomes a RegC100, so its tpCond is the one kept. For example, rows for
        // note 10 with tpCond 0 and then 1 yield a single record with 0.
        Set<Long> notasLidas = new HashSet<Long>();
        for (Object o : ret) {

            HashMap h = (HashMap) o;
            if (!notasLidas.add((Long) h.get("identificador"))) {
                continue;
            }
            RegC100 r = new RegC100();
            r.setNumeroDoc(((Long) h.get("numNota")).intValue());
            System.out.println("Nr NFCe: " + r.getNumeroDoc().toString());
            r.setChaveNFe((String) h.get("chaveNfe"));
            r.setEntSaiNatOP(1);
            r.setCodModDocFiscal((String) h.get("codModFiscal"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setDataEntSaida((Date) h.get("dataEntSai"));
            // mesSaida stays null when the note has no exit date, and in that case the exit date
            // is left as it is.
            Integer mesEmissao = DateUtil.getMonthFromDate(r.getDataEmissao());
            Integer mesSaida = null;
            if (r.getDataEntSaida() != null) {
                mesSaida = DateUtil.getMonthFromDate(r.getDataEntSaida());
            }
            if ((mesEmissao != null && mesSaida != null) && (mesEmissao != mesSaida)) {
                // mês de saída diferente do mês de emissão: descarta a data de saída
                r.setDataEntSaida(null);
            }
            // tentar identificar o que é
            r.setIndTipoEmitente(0);

            if ((Short) h.get("tpCond") != null) {
                r.setIndTipoPagamento(((Short) h.get("tpCond")));
            } else {
                // 2 - Outros
                r.setIndTipoPagamento(2);
            }

            if (h.get("codTpFrete") != null) {
                r.setIndicadorTipoFrete(((Short) h.get("codTpFrete")));
            } else {
                // Sem transporte
                r.setIndicadorTipoFrete(9);
            }

            r.setSerie((String) h.get("serie"));
            r.setValorAbatNT(0.0);
            r.setValorBCIcms((Double) h.get("bcIcms"));
            r.setValorCofins((Double) h.get("vlrCofins"));
            r.setValorDesconto((Double) h.get("vlrDesconto"));
            r.setValorDespAcessorias((Double) h.get("vlrDespAcess"));
            r.setValorDoc((Double) h.get("valorTotal"));
            r.setValorFrete((Double) h.get("vlrFrete"));
            r.setValorICMS((Double) h.get("vlrIcms"));
            r.setValorPis((Double) h.get("vlrPis"));
            r.setValorSeguro((Double) h.get("vlrSeguro"));
            r.setValorTotMercadorias((Double) h.get("valorProdServ"));
            // getLivrosFiscaisNotasPropriasBlocoC100 uses this identificador to reload the note,
            // so it must not be left unset.
            r.setIdentificador((Long) h.get("identificador"));

            toRet.add(r);

        }

        return toRet;

    }

    /**
     * recebe os Livros Fiscais vinculados
     *
     * @param registrosC100
     */
    private void getLivrosFiscaisNotasPropriasBlocoC100(List<RegC100> registrosC100) {

        // One session is fetched for the whole loop and reused by every per-note query.
        Session s = CoreBdUtil.getInstance().getSession();

        for (Object o : registrosC100) {

            RegC100 regC100 = (RegC100) o;

            Long idNota = regC100.getIdentificador();

            // Runs one query per note, and distinct removes repeated books. Only a note whose
            // situation code is one of the five bound below returns books, so a note in any other
            // situation gets an empty C190 list.
            Query q = s.createQuery(""
                    + "select "
                    + "     distinct lv "
                    + " from NFCe n inner join n.livrosFiscais lv "
                    + "where "
                    + "     n.identificador  = :idNota "
                    + "    and (n.situacaoDocumento.codigo = :codSitDoc1 "
                    + "      or n.situacaoDocumento.codigo = :codSitDoc2 "
                    + "      or n.situacaoDocumento.codigo = :codSitDoc3 "
                    + "      or n.situacaoDocumento.codigo = :codSitDoc4 "
                    + "      or n.situacaoDocumento.codigo = :codSitDoc5 )");

            q.setLong("idNota", idNota);
            q.setString("codSitDoc1", "00");
            q.setString("codSitDoc2", "01");
            q.setString("codSitDoc3", "06");
            q.setString("codSitDoc4", "07");
            q.setString("codSitDoc5", "08");

            List ret = q.list();

            // Hibernate's list() returns a list even when no row matches, so this check does not
            // skip empty results; an empty result yields an empty C190 list.
            if (ret != null) {
                regC100.setRegC190(getRegC190(ret));
            }

        }

    }

    /**
     * agrupa os livros fiscais em registros C190 por incidência, CFOP e alíquota de ICMS
     *
     * @param livrosFiscais
     * @return
     */
    private List getRegC190(List livrosFiscais) {

        // Groups books by incidência code, CFOP code and ICMS rate, with groups kept in the order
        // their key first appears. For example, two books with incidência 00, CFOP 5102 and rate
        // 18.0 and totals 100 and 50 give one RegC190 with valorOperacao 150, while a third book
        // with rate 12.0 opens a second record.
        List toRet = new ArrayList();
        for (Object ob : livrosFiscais) {

            LivroFiscal h = (LivroFiscal) ob;
            RegC190 r = getRegC190(h.getIncidenciaIcms().getCodigo(), h.getCfop().getCodigo(), h.getAliquotaIcms(), toRet);
            // A RegC191 is created only together with a new group; for an existing group it is
            // read back from the record, so the FCP totals keep adding up on the same object.
            RegC191 rr = null;

            if (r == null) {
                r = new RegC190();
                rr = new RegC191();
                r.setRegC191(rr);
                toRet.add(r);
            }
            rr = r.getRegC191();

            // The key fields are rewritten on every pass with the values the lookup just matched,
            // so they keep the same content, although the letter case of the codes follows the
            // latest book.
            r.setIncidenciaIcms(h.getIncidenciaIcms().getCodigo());
            r.setCfop(h.getCfop().getCodigo());
            r.setAliquotaIcms(h.getAliquotaIcms());
            // Each line adds the book's amount to the running total on the record, so each book's
            // amounts land in exactly one group.
            r.setValorOperacao(h.getValorTotal() + r.getValorOperacao());
            r.setBcCalculoIcms(h.getValorIcmsTributado() + r.getBcCalculoIcms());
            r.setValorIcms(h.getValorIcms() + r.getValorIcms());
            r.setBcCalculoIcmsSt(h.getValorBCIcmsSt() + r.getBcCalculoIcmsSt());
            r.setValorIcmsST(h.getValorIcmsSt() + r.getValorIcmsST());
            r.setValorNaoTribIcms(h.getVrNaoTribIcms() + r.getValorNaoTribIcms());
            // verificar necessidade de somar o IPI de comercio
            r.setValorIpi(h.getValorIpiIndustria() + h.getValorIpiComercio() + r.getValorIpi());

            // FCP, FCP ST and retained FCP ST are summed on the group's single RegC191, not on the
            // RegC190 itself.
            rr.setValorFCP(h.getValorFCP() + rr.getValorFCP());
            rr.setValorFCPST(h.getValorFCPSt() + rr.getValorFCPST());
            rr.setValorFCPSTRet(h.getValorFCPStRetido() + rr.getValorFCPSTRet());

        }

        return toRet;

    }

    /**
     * procura um registro C190 já existente com a mesma incidência, CFOP e alíquota de ICMS
     *
     * @param inc
     * @param cfop
     * @param aliqIcms
     * @param toRet
     * @return
     */
    private RegC190 getRegC190(String inc, String cfop, Double aliqIcms, List toRet) {

        // Searches the groups built so far one by one. The rate is compared by primitive value and
        // both codes are compared ignoring case; null is returned when nothing matches, so the
        // caller opens a new group.
        for (Object o : toRet) {
            RegC190 r = (RegC190) o;
            if (r.getAliquotaIcms().doubleValue() == aliqIcms.doubleValue()
                    && r.getIncidenciaIcms().equalsIgnoreCase(inc)
                    && r.getCfop().equalsIgnoreCase(cfop)) {
                return r;
            }
        }

        return null;

    }

}
