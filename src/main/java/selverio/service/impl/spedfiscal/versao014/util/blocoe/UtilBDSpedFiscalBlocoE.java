/*
 * Reads the data the E block needs: ICMS, ICMS ST, IPI and DIFAL assessments for a company and
 * period, header data of own or third-party notes by id, and IPI totals of book entries grouped
 * into RegE510 rows. Each method fetches the session from CoreBdUtil and queries on its own,
 * sharing no state, so the methods can be called in any order. The assessment methods return the
 * loaded entities, the note methods return alias-keyed maps, and the E510 method builds registers
 * from such maps.
 */
package selverio.service.impl.spedfiscal.versao014.util.blocoe;

import selverio.model.vo.Empresa;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedfiscal.versao020.model2.blocoe.RegE510;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDSpedFiscalBlocoE {

    /**
     * This method and getApuracoesIcmsST share one query shape and differ only in tipoApuracao, 0
     * here and 1 there. anoMes is compared with between, which includes both ends, so an
     * assessment dated exactly dataFim is returned.
     */
    public List getApuracoesIcms(Date dataIn, Date dataFim, Empresa empresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select distinct p from ApuracaoICMS p where "
                + "p.anoMes between :dataIn and :dataFim "
                + "and p.tipoApuracao=:tp "
                + "and p.empresa=:empresa"
        );
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setShort("tp", ((short) 0));
        q.setEntity("empresa", empresa);

        return q.list();
    }

    public List getApuracoesIcmsST(Date dataIn, Date dataFim, Empresa empresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select distinct p from ApuracaoICMS p where "
                + "p.anoMes between :dataIn and :dataFim "
                + "and p.empresa=:empresa "
                + "and p.tipoApuracao=:tp"
        );
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setShort("tp", ((short) 1));
        q.setEntity("empresa", empresa);

        return q.list();
    }

    /**
     * IPI assessments are picked by their end date alone, so one that starts before dataIn but
     * ends inside the range is included.
     */
    public List getApuracoesIpi(Date dataIn, Date dataFim, Empresa empresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select distinct p from ApuracaoIPI p where "
                + "p.dataFinal between :dataIn and :dataFim "
                + "and p.empresa=:empresa"
        );
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", empresa);

        return q.list();
    }

    /**
     * The map is keyed by the upper-case aliases; PESSOA and MOD_DOC_FISCAL hold entities, not
     * codes. uniqueResult gives null for an unknown id and throws when more than one row matches.
     */
    public HashMap findDadosNotaPropria(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("" +
                "select "
                + "      n.unidadeFatCliente.pessoa as PESSOA, "
                + "    n.serie                            as SERIE, "
                + "    n.modeloDocFiscal                  as MOD_DOC_FISCAL, "
                + "    n.numeroNota                       as NUMERO_NOTA, "
                + "    n.dataEmissaoNota                  as DATA_EMISSAO, "
                + "    n.chaveNFE                         as CHAVE_NFE "
                + "from NotaFiscalPropria  n  "
                + "where "
                + "     n.identificador = :idNota");

        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        HashMap h = (HashMap) q.uniqueResult();
        return h;
    }

    /**
     * Uses the same keys as findDadosNotaPropria, so callers can read either kind of note alike.
     * Here PESSOA is the supplier's person and DATA_EMISSAO comes from dataEmissao.
     */
    public HashMap findDadosNotaTerceiros(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" " +
                "select   "
                + "n.unidadeFatFornecedor.pessoa as PESSOA,"
                + "n.serie as SERIE,"
                + "n.modeloDocFiscal as MOD_DOC_FISCAL,"
                + "n.numeroNota as NUMERO_NOTA,"
                + "n.dataEmissao as DATA_EMISSAO,"
                + "n.chaveNFE as CHAVE_NFE "
                + "from NotaFiscalTerceiros  n  "
                + "where "
                + "n.identificador  = :idNota"
        );
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        HashMap h = (HashMap) q.uniqueResult();
        return h;
    }

    /**
     * As caracteristicas gerais de cada livro devem sere considerados apenas uma vez por combinação de código fiscal de operação e
     * tributações do IPI, de modo que as informações devem ser combinadas em um registro totalizador por
     * combinação CFOP/Tipo do IPI
     */
    public List getRegistrosE510(Date dataIn, Date dataFim, Empresa empresa) {

        // Books are chosen by their own dataLivro and company, not through a note, so own and
        // third-party entries are totalled together. For example, two books flagged 0 in cancelado
        // with the same CFOP and IPI incidence, totals 300 and 200, give one E510 with an
        // accounting value of 500.
        Session s = CoreBdUtil.getInstance().getSession();
        // VR_IPI adds the industry and commerce IPI per book before summing. A null in either part
        // counts as zero, so the other part of that book is still summed.
        String hql = ""
                + "select sum(lv.valorIpiTributado) as VR_IPI_TRIBUTADO, "
                + " sum(coalesce(lv.valorIpiIndustria, 0.0) + coalesce(lv.valorIpiComercio, 0.0)) as VR_IPI, "
                + " sum(lv.valorTotal) as VR_TOTAL, "
                + " lv.cfop.codigo as COD_CFOP, "
                + " lv.incidenciaIpi.codigo as COD_INC_IPI "
                + "from LivroFiscal lv "
                + " where lv.dataLivro between :dataIn and :dataFim "
                + "and lv.empresa =   :empresa "
                + "and lv.cancelado = :nao "
                + "group by  "
                + "lv.cfop.codigo, lv.incidenciaIpi.codigo ";

        Query q = s.createQuery(hql);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", empresa);
        q.setShort("nao", (short) 0);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List lista = q.list();
        List toRet = new ArrayList();
        // An empty result skips the loop; the list returned is always the new one built here,
        // never null.
        if ((lista != null) && (!lista.isEmpty())) {
            for (Object o : lista) {
                HashMap h = (HashMap) o;
                RegE510 r = new RegE510();
                r.setCodCfop((String) h.get("COD_CFOP"));
                r.setCodIncidenciaIpi((String) h.get("COD_INC_IPI"));
                // The base sums valorIpiTributado without coalesce: SQL sum ignores null entries,
                // and a group whose entries are all null yields null here.
                r.setValorBCIpi((Double) h.get("VR_IPI_TRIBUTADO"));
                r.setValorIpi((Double) h.get("VR_IPI"));
                r.setValorContabil((Double) h.get("VR_TOTAL"));
                toRet.add(r);
            }
        }
        return toRet;
    }

    /**
     * Only assessments lying wholly inside the range qualify, because both the start and the end
     * date must fall between dataIn and dataFim inclusive. An assessment that crosses either
     * boundary is left out.
     */
    public List getApuracoesIcmsDifal(Date dataIn, Date dataFim, Empresa empresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select distinct p from ApuracaoIcmsDifalOrigemDestino p where "
                + "    p.dataInicial between :dataIn and :dataFim  "
                + "and p.dataFinal between :dataIn and :dataFim "
                + "and p.empresa=:empresa"
        );
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", empresa);

        return q.list();
    }
}
