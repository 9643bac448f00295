/*
 * Runs Hibernate queries on the session from CoreBdUtil to load data for SPED Fiscal block E. It
 * loads ICMS, ICMS ST, IPI and DIFAL apuração records for a company and date range, header fields
 * of own and third-party notes by id, and IPI totals per CFOP and incidence code. Each method
 * builds its own query on that session and keeps no state between calls. Results come back as the
 * raw entity list, as an alias map, or, for E510, as RegE510 objects built from grouped sums.
 */
package selverio.service.impl.spedfiscal.versao018.util.blocoe;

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
     *
     * Importa todos os records da tabela apuração ICMS conforme data informada
     *
     * @param dataIn
     * @param dataFim
     * @param empresa
     */
    public List getApuracoesIcms(Date dataIn, Date dataFim, Empresa empresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The bounds are inclusive, and setDate binds them as dates without time, so a dataFim
        // that carries a time of day still matches records on that day. The type filter value 0 is
        // the only difference from getApuracoesIcmsST, and distinct drops duplicate entities.
        Query q = s.createQuery("select distinct p from ApuracaoICMS p where p.anoMes between :dataIn and :dataFim and p.tipoApuracao=:tp and p.empresa=:empresa");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setShort("tp", (short) 0);
        q.setEntity("empresa", empresa);
        return q.list();
    }

    /**
     *
     * Importa todos os records da tabela apuração ICMS ST conforme data
     * informada
     *
     * @param dataIn
     * @param dataFim
     * @param empresa
     */
    public List getApuracoesIcmsST(Date dataIn, Date dataFim, Empresa empresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct p from ApuracaoICMS p where p.anoMes between :dataIn and :dataFim and p.empresa=:empresa and p.tipoApuracao=:tp");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        // This is the same query as getApuracoesIcms except that the type filter value is 1, so
        // the two lists never share a record.
        q.setShort("tp", (short) 1);
        q.setEntity("empresa", empresa);
        return q.list();
    }

    /**
     *
     * Importa todos os records da tabela apuração IPI conforme data informada
     *
     * @param dataIn
     * @param dataFim
     * @param empresa
     */
    public List getApuracoesIpi(Date dataIn, Date dataFim, Empresa empresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Only dataFinal is filtered, so an IPI apuração whose final date falls in the range is
        // returned even if it started before dataIn.
        Query q = s.createQuery("select distinct p from ApuracaoIPI p where p.dataFinal between :dataIn and :dataFim and p.empresa=:empresa");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", empresa);
        return q.list();
    }

    /**
     * Retorna os dados da nota fiscal própria em um mapa indexado pelos aliases.
     *
     * @param idNota
     */
    public HashMap findDadosNotaPropria(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Selecting the path unidadeFatCliente.pessoa makes an implicit inner join in HQL. A note
        // without that link therefore yields no row, and the method returns null just as it does
        // for an unknown idNota.
        Query q = s.createQuery(
                "select "
                + "      n.unidadeFatCliente.pessoa as PESSOA, " //0
                + "    n.serie                            as SERIE, " //1
                + "    n.modeloDocFiscal                  as MOD_DOC_FISCAL, " //2
                + "    n.numeroNota                       as NUMERO_NOTA, " //3
                + "    n.dataEmissaoNota                  as DATA_EMISSAO, " //4
                + "    n.chaveNFE                         as CHAVE_NFE "
                + "from NotaFiscalPropria  n "
                + " where      n.identificador = :idNota"
        );
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        // uniqueResult gives null when no row matches. The cast holds because the alias
        // transformer builds a HashMap for each row.
        HashMap h = (HashMap) q.uniqueResult();
        return h;
    }

    /**
     * Retorna os dados da nota fiscal de terceiros em um mapa indexado pelos aliases.
     *
     * @param idNota
     */
    public HashMap findDadosNotaTerceiros(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The aliases are the same as in findDadosNotaPropria, so callers read either map with the
        // same keys. Here the person comes through unidadeFatFornecedor and the date comes from
        // dataEmissao.
        Query q = s.createQuery(
                "select "
                + "  n.unidadeFatFornecedor.pessoa as PESSOA, "
                + "n.serie as SERIE, "
                + "n.modeloDocFiscal as MOD_DOC_FISCAL, "
                + "n.numeroNota as NUMERO_NOTA, "
                + "n.dataEmissao as DATA_EMISSAO, "
                + "n.chaveNFE as CHAVE_NFE "
                + " from NotaFiscalTerceiros  n "
                + " where n.identificador = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        HashMap h = (HashMap) q.uniqueResult();
        return h;
    }

    /**
     * Retorna os dados do registro E510
     *
     * @param dataIn
     * @param dataFim
     * @param empresa
     */
    public List getRegistrosE510(Date dataIn, Date dataFim, Empresa empresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Book rows in the range that belong to the company and are not cancelled are grouped by
        // CFOP code and IPI incidence code. coalesce turns a missing industry or commerce IPI into
        // 0.0 before the two are added. For example, a row with industry 10.0 and no commerce
        // value adds 10.0 to VR_IPI instead of being ignored by SUM.
        String hql = "select sum(lv.valorIpiTributado) as VR_IPI_TRIBUTADO, "
                + " sum(coalesce(lv.valorIpiIndustria, 0.0) + coalesce(lv.valorIpiComercio, 0.0)) as VR_IPI, "
                + " sum(lv.valorTotal) as VR_TOTAL, "
                + " lv.cfop.codigo as COD_CFOP, "
                + " lv.incidenciaIpi.codigo as COD_INC_IPI from LivroFiscal lv "
                + " where lv.dataLivro between :dataIn and :dataFim and lv.empresa =  "
                + " :empresa and lv.cancelado = :nao group by "
                + " lv.cfop.codigo, lv.incidenciaIpi.codigo ";
        Query q = s.createQuery(hql);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", empresa);
        // cancelado is bound as short 0, so only rows stored with 0 in that column are summed.
        q.setShort("nao", (short) 0);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List lista = q.list();

        List toRet = new ArrayList();

        // An empty query result gives the caller an empty list, never null.
        if (lista != null && !lista.isEmpty()) {
            for (Object o : lista) {
                HashMap h = (HashMap) o;
                RegE510 r = new RegE510();
                // Each grouped map becomes one RegE510, and the Double casts assume the sums come
                // back as Double.
                r.setCodCfop(((String) h.get("COD_CFOP")));
                r.setCodIncidenciaIpi((String) h.get("COD_INC_IPI"));
                r.setValorBCIpi((Double) h.get("VR_IPI_TRIBUTADO"));
                r.setValorIpi((Double) h.get("VR_IPI"));
                r.setValorContabil((Double) h.get("VR_TOTAL"));
                toRet.add(r);
            }
        }
        return toRet;
    }

    /**
     *
     * Importa todos os records da tabela apuração DIFAL conforme data informada
     *
     * @param dataIn
     * @param dataFim
     * @param empresa
     */
    public List getApuracoesIcmsDifal(Date dataIn, Date dataFim, Empresa empresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Both the start and the end of a DIFAL apuração must fall inside the range. With a
        // one-month range, a period that began in the previous month is left out.
        Query q = s.createQuery("select distinct p from ApuracaoIcmsDifalOrigemDestino p where "
                + "    p.dataInicial between :dataIn and :dataFim  "
                + "and p.dataFinal between :dataIn and :dataFim and p.empresa=:empresa");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", empresa);
        return q.list();
    }
}
