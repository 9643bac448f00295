/*
 * Computes, per company, a gross revenue total, a returns total and their difference over a date
 * range. The public method runs Hibernate aggregate queries, each grouped by company identifier
 * and limited to the given GrupoEmpresa and period. Five queries (ItemNotaFiscalPropria, NFCe
 * items, CupomFiscal, Cte, Rps) feed one revenue map, and two (ItemNotaFiscalPropria and
 * ItemNotaTerceiros) feed a returns map. Both maps are then joined with the DAO's company list to
 * build one SecfReceitaVendaCnae per company. The first query writing each map overwrites entries
 * while the later ones add to them, so the call order matters.
 */
package selverio.service.impl.spedecf;

import selverio.model.vo.Empresa;
import selverio.model.vo.GrupoEmpresa;
import selverio.model.vo.SecfReceitaVendaCnae;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Holds no state: every intermediate total lives in maps local to a single call, so separate calls
 * do not share data.
 */
public class UtilCalculoReceitaVendasCnaeY540 {

    /**
     * Returns a List<SecfReceitaVendaCnae> typed as Object, so callers must cast. Example for
     * company 7: revenue 1000 from own notes, 200 from NFCe and 50 from coupons gives 1250.
     * Returns of 100 from own notes and 30 from third-party notes give 130. The row's valor is
     * 1250 - 130 = 1120.
     */
    public Object calcularReceitaVendaCnaeY540(GrupoEmpresa grupoEmpresa, Date dataInicial, Date dataFinal) {
        // Raw maps from company identifier (Long) to a Double sum; one holds revenue and the other
        // holds returns, and the two are never mixed.
        HashMap hash = new HashMap();
        HashMap hashDevolucao = new HashMap();
        // Must run first among the revenue queries because it uses plain put, which would replace
        // any sum that an earlier query had already stored for the same company.
        getRegistrosNotasPropriasY540(grupoEmpresa, dataInicial, dataFinal, hash);
        getRegistrosNFCeY540(grupoEmpresa, dataInicial, dataFinal, hash);
        getRegistrosCuponsFiscaisY540(grupoEmpresa, dataInicial, dataFinal, hash);
        getRegistrosCTeY540(grupoEmpresa, dataInicial, dataFinal, hash);
        getRegistrosRpsY540(grupoEmpresa, dataInicial, dataFinal, hash);
        // Must run before the third-party returns query for the same reason: it overwrites, and
        // that query accumulates.
        getRegistrosNotasPropriasDevolucaoY540(grupoEmpresa, dataInicial, dataFinal, hashDevolucao);
        getRegistrosNotasTerceirosDevolucaoY540(grupoEmpresa, dataInicial, dataFinal, hashDevolucao);

        List<SecfReceitaVendaCnae> lista = new ArrayList();
        // Each company the DAO returns gets a row, even with no matching documents; grupoEmpresa
        // filters only the queries, not this list.
        List<Empresa> empresas = CoreDAOFactory.getInstance().getDAOEmpresa().findListaEmpresa();
        for (Empresa emp : empresas) {
            SecfReceitaVendaCnae r = new SecfReceitaVendaCnae();
            r.setCnae(emp.getEmpresaDados().getCnae());
            r.setEmpresa(emp);
            // When a company has no entry, the setter is skipped and the row keeps whatever
            // default SecfReceitaVendaCnae gives that field.
            if (hash.get(emp.getIdentificador()) != null) {
                Double valor = (Double) hash.get(emp.getIdentificador());
                r.setValorReceitaBruta(valor);
            }
            if (hashDevolucao.get(emp.getIdentificador()) != null) {
                Double valor = (Double) hashDevolucao.get(emp.getIdentificador());
                r.setValorDevolucao(valor);
            }
            // Net value is revenue minus returns, both taken back through the getters so that the
            // defaults apply to companies with no entries.
            r.setValor(r.getValorReceitaBruta() - r.getValorDevolucao());
            lista.add(r);
        }
        return lista;
    }

    /**
     * Sums item totals of own notes whose CFOP is flagged as sales revenue and not as a sales
     * return, in the five accepted document situations. Stores one total per company with put.
     */
    private void getRegistrosNotasPropriasY540(GrupoEmpresa grupoEmpresa, Date dataInicial, Date dataFinal, HashMap hash) {
        Session s = CoreBdUtil.getInstance().getSession();

        // Situation codes are compared as strings through five OR'd parameters. BETWEEN includes
        // both ends of the period.
        String hql = " select sum(i.itemNotaLivroFiscal.valorTotal) as VALOR, i.notaFiscalPropria.empresa.identificador as ID_EMPRESA"
                + " from ItemNotaFiscalPropria i "
                + " where "
                + "     i.itemNotaLivroFiscal.cfop.cfopReceitaVenda = :cfopReceitaVenda "
                + " and i.itemNotaLivroFiscal.cfop.codigo.cfopDevolucaoVenda = :naoCfopDevolucaoVenda"
                + " and i.notaFiscalPropria.dataEmissaoNota between :dataIn and :dataFim "
                + " and (   i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc1 "
                + "      or i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc2 "
                + "      or i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc3 "
                + "      or i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc4 "
                + "      or i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc5) "
                + " and i.notaFiscalPropria.empresa.empresaDados.grupoEmpresa = :grupoEmpresa"
                + " group by i.notaFiscalPropria.empresa.identificador";

        Query q = s.createQuery(hql);

        // The short flags 1 and 0 are matched against cfopReceitaVenda and cfopDevolucaoVenda; the
        // returns queries use the same flags swapped.
        q.setShort("cfopReceitaVenda", (short) 1);
        q.setShort("naoCfopDevolucaoVenda", (short) 0);
        // setDate binds only the date part, so the comparison ignores time of day.
        q.setDate("dataIn", dataInicial);
        q.setDate("dataFim", dataFinal);
        q.setEntity("grupoEmpresa", grupoEmpresa);
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");

        // Makes each result row a map keyed by the HQL aliases VALOR and ID_EMPRESA, which the
        // loop below reads back.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List lista = q.list();
        for (Object o : lista) {
            HashMap h = (HashMap) o;
            Double valor = (Double) h.get("VALOR");
            Long idEmpresa = (Long) h.get("ID_EMPRESA");

            // A company's group can sum to null; skipping it leaves no entry instead of storing
            // null.
            if (valor != null) {
                hash.put(idEmpresa, valor);
            }

        }

    }

    /**
     * Sums NFCe item totals with the same CFOP flags and situation codes as own notes, but only
     * for items whose status equals 1, filtering by the NFCe emission date.
     */
    private void getRegistrosNFCeY540(GrupoEmpresa grupoEmpresa, Date dataInicial, Date dataFinal, HashMap hash) {
        Session s = CoreBdUtil.getInstance().getSession();

        String hql = " select sum(i.valorTotal) as VALOR, i.nfce.empresa.identificador as ID_EMPRESA"
                + " from NFCe n "
                + " inner join n.itens i "
                + "  where "
                + "     i.cfop.cfopReceitaVenda = :cfopReceitaVenda "
                + " and i.cfop.codigo.cfopDevolucaoVenda = :naoCfopDevolucaoVenda"
                + " and i.status = :ativo"
                + " and i.nfce.dataEmissao between :dataIn and :dataFim "
                + " and (   i.nfce.situacaoDocumento.codigo = :codSitDoc1 "
                + "      or i.nfce.situacaoDocumento.codigo = :codSitDoc2 "
                + "      or i.nfce.situacaoDocumento.codigo = :codSitDoc3 "
                + "      or i.nfce.situacaoDocumento.codigo = :codSitDoc4 "
                + "      or i.nfce.situacaoDocumento.codigo = :codSitDoc5) "
                + " and i.nfce.empresa.empresaDados.grupoEmpresa = :grupoEmpresa"
                + " group by i.nfce.empresa.identificador";

        Query q = s.createQuery(hql);

        q.setShort("cfopReceitaVenda", (short) 1);
        q.setShort("naoCfopDevolucaoVenda", (short) 0);
        q.setShort("ativo", (short) 1);
        q.setDate("dataIn", dataInicial);
        q.setDate("dataFim", dataFinal);
        q.setEntity("grupoEmpresa", grupoEmpresa);
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List lista = q.list();
        for (Object o : lista) {
            HashMap h = (HashMap) o;
            Double valor = (Double) h.get("VALOR");
            Long idEmpresa = (Long) h.get("ID_EMPRESA");

            // Adds to any total already stored for the company, so NFCe revenue is combined with
            // the own-note sum computed earlier.
            if (valor != null) {
                if (hash.get(idEmpresa) != null) {
                    Double valorHash = (Double) hash.get(idEmpresa);
                    hash.put(idEmpresa, valorHash + valor);
                } else {
                    hash.put(idEmpresa, valor);
                }
            }

        }

    }

    /**
     * Sums CupomFiscal totals that are not flagged as cancelled, dated by the parent cupom's
     * dataMovimentacao. No CFOP or situation filter applies here.
     */
    private void getRegistrosCuponsFiscaisY540(GrupoEmpresa grupoEmpresa, Date dataInicial, Date dataFinal, HashMap hash) {
        Session s = CoreBdUtil.getInstance().getSession();

        String hql = " select sum(c.valorTotal) as VALOR, c.cupom.empresa.identificador as ID_EMPRESA"
                + " from CupomFiscal c "
                + " where "
                + "     c.cancelado = :nao"
                + " and c.cupom.dataMovimentacao between :dataIn and :dataFim "
                + " and c.cupom.empresa.empresaDados.grupoEmpresa = :grupoEmpresa"
                + " group by c.cupom.empresa.identificador";
        Query q = s.createQuery(hql);

        q.setDate("dataIn", dataInicial);
        q.setDate("dataFim", dataFinal);
        q.setEntity("grupoEmpresa", grupoEmpresa);
        // Binds 0 to the cancelado test, keeping only coupons whose flag is 0.
        q.setShort("nao", (short) 0);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List lista = q.list();
        for (Object o : lista) {
            HashMap h = (HashMap) o;
            Double valor = (Double) h.get("VALOR");
            Long idEmpresa = (Long) h.get("ID_EMPRESA");

            // Accumulates into the shared revenue map. Unlike the note queries, this loop does not
            // check VALOR for null first.
            if (hash.get(idEmpresa) != null) {
                Double valorHash = (Double) hash.get(idEmpresa);
                hash.put(idEmpresa, valorHash + valor);
            } else {
                hash.put(idEmpresa, valor);
            }

        }
    }

    /**
     * Sums the vrReceber amount of each Cte's cteVlrImpostos, filtered by emission date and the
     * same five situation codes as the notes.
     */
    private void getRegistrosCTeY540(GrupoEmpresa grupoEmpresa, Date dataInicial, Date dataFinal, HashMap hash) {
        Session s = CoreBdUtil.getInstance().getSession();

        String hql = " select sum(c.cteVlrImpostos.vrReceber) as VALOR, c.empresa.identificador as ID_EMPRESA"
                + " from Cte c "
                + " where "
                + "     c.dataEmissao between :dataIn and :dataFim "
                + " and (   c.situacaoDocumento.codigo = :codSitDoc1 "
                + "      or c.situacaoDocumento.codigo = :codSitDoc2 "
                + "      or c.situacaoDocumento.codigo = :codSitDoc3 "
                + "      or c.situacaoDocumento.codigo = :codSitDoc4 "
                + "      or c.situacaoDocumento.codigo = :codSitDoc5) "
                + " and c.empresa.empresaDados.grupoEmpresa = :grupoEmpresa"
                + " group by c.empresa.identificador";
        Query q = s.createQuery(hql);

        q.setDate("dataIn", dataInicial);
        q.setDate("dataFim", dataFinal);
        q.setEntity("grupoEmpresa", grupoEmpresa);
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List lista = q.list();
        for (Object o : lista) {
            HashMap h = (HashMap) o;
            Double valor = (Double) h.get("VALOR");
            Long idEmpresa = (Long) h.get("ID_EMPRESA");

            // Adds to the running revenue total for the company, or starts it when the company has
            // no entry yet.
            if (hash.get(idEmpresa) != null) {
                Double valorHash = (Double) hash.get(idEmpresa);
                hash.put(idEmpresa, valorHash + valor);
            } else {
                hash.put(idEmpresa, valor);
            }

        }

    }

    /**
     * Sums valorServico of Rps records in the period for the group, with no situation or CFOP
     * filter.
     */
    private void getRegistrosRpsY540(GrupoEmpresa grupoEmpresa, Date dataInicial, Date dataFinal, HashMap hash) {
        Session s = CoreBdUtil.getInstance().getSession();

        String hql = " select sum(c.valorServico) as VALOR, c.empresa.identificador as ID_EMPRESA"
                + " from Rps c "
                + " where "
                + "     c.dataEmissao between :dataIn and :dataFim "
                + " and c.empresa.empresaDados.grupoEmpresa = :grupoEmpresa"
                + " group by c.empresa.identificador";
        Query q = s.createQuery(hql);

        q.setDate("dataIn", dataInicial);
        q.setDate("dataFim", dataFinal);
        q.setEntity("grupoEmpresa", grupoEmpresa);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List lista = q.list();
        for (Object o : lista) {
            HashMap h = (HashMap) o;
            Double valor = (Double) h.get("VALOR");
            Long idEmpresa = (Long) h.get("ID_EMPRESA");

            // Last revenue source: after this loop the revenue map holds each company's full
            // total.
            if (hash.get(idEmpresa) != null) {
                Double valorHash = (Double) hash.get(idEmpresa);
                hash.put(idEmpresa, valorHash + valor);
            } else {
                hash.put(idEmpresa, valor);
            }

        }

    }

    /**
     * Mirror of the own-notes revenue query: the flags are swapped to select items whose CFOP is
     * flagged as a sales return, under the same situation codes and emission-date range.
     */
    private void getRegistrosNotasPropriasDevolucaoY540(GrupoEmpresa grupoEmpresa, Date dataInicial, Date dataFinal, HashMap hashDevolucao) {
        Session s = CoreBdUtil.getInstance().getSession();

        String hql = " select sum(i.itemNotaLivroFiscal.valorTotal) as VALOR, i.notaFiscalPropria.empresa.identificador as ID_EMPRESA"
                + " from ItemNotaFiscalPropria i "
                + " where "
                + "     i.itemNotaLivroFiscal.cfop.cfopReceitaVenda = :nao "
                + " and i.itemNotaLivroFiscal.cfop.codigo.cfopDevolucaoVenda = :sim"
                + " and i.notaFiscalPropria.dataEmissaoNota between :dataIn and :dataFim "
                + " and (   i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc1 "
                + "      or i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc2 "
                + "      or i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc3 "
                + "      or i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc4 "
                + "      or i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc5) "
                + " and i.notaFiscalPropria.empresa.empresaDados.grupoEmpresa = :grupoEmpresa"
                + " group by i.notaFiscalPropria.empresa.identificador";

        Query q = s.createQuery(hql);

        q.setShort("nao", (short) 0);
        q.setShort("sim", (short) 1);
        q.setDate("dataIn", dataInicial);
        q.setDate("dataFim", dataFinal);
        q.setEntity("grupoEmpresa", grupoEmpresa);
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List lista = q.list();
        for (Object o : lista) {
            HashMap h = (HashMap) o;
            Double valor = (Double) h.get("VALOR");
            Long idEmpresa = (Long) h.get("ID_EMPRESA");

            // Plain put; this runs first on the returns map, so nothing is lost.
            if (valor != null) {
                hashDevolucao.put(idEmpresa, valor);
            }

        }

    }

    /**
     * Sums third-party note items with return-flagged CFOPs, dated by dataEntrada rather than
     * emission date, and with no situation-code filter.
     */
    private void getRegistrosNotasTerceirosDevolucaoY540(GrupoEmpresa grupoEmpresa, Date dataInicial, Date dataFinal, HashMap hashDevolucao) {
        Session s = CoreBdUtil.getInstance().getSession();

        String hql = " select sum(i.itemNotaLivroFiscal.valorTotal) as VALOR, i.notaFiscalTerceiros.empresa.identificador as ID_EMPRESA"
                + " from ItemNotaTerceiros i "
                + " where "
                + "     i.itemNotaLivroFiscal.cfop.cfopReceitaVenda = :nao "
                + " and i.itemNotaLivroFiscal.cfop.codigo.cfopDevolucaoVenda = :sim"
                + " and i.notaFiscalTerceiros.dataEntrada between :dataIn and :dataFim "
                + " and i.notaFiscalTerceiros.empresa.empresaDados.grupoEmpresa = :grupoEmpresa"
                + " group by i.notaFiscalTerceiros.empresa.identificador";

        Query q = s.createQuery(hql);

        q.setShort("nao", (short) 0);
        q.setShort("sim", (short) 1);
        q.setDate("dataIn", dataInicial);
        q.setDate("dataFim", dataFinal);
        q.setEntity("grupoEmpresa", grupoEmpresa);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List lista = q.list();
        for (Object o : lista) {
            HashMap h = (HashMap) o;
            Double valor = (Double) h.get("VALOR");
            Long idEmpresa = (Long) h.get("ID_EMPRESA");

            // Adds to the own-note returns already stored for the company, and skips a null group
            // sum.
            if (valor != null) {
                if (hashDevolucao.get(idEmpresa) != null) {
                    Double valorHash = (Double) hashDevolucao.get(idEmpresa);
                    hashDevolucao.put(idEmpresa, valorHash + valor);
                } else {
                    hashDevolucao.put(idEmpresa, valor);
                }
            }

        }

    }

}
