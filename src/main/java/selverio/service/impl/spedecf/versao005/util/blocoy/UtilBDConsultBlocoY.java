/*
 * Queries Hibernate for the values behind two block Y record types of a SpedEcf run and turns them
 * into RegY550 and RegY540 objects for the writer. getRegistroY550 runs one grouped query over
 * outgoing authorised own invoices of the company group and maps each row to a record.
 * getRegistrosY540 adds four single-sum queries for the one company and emits at most one record
 * holding their total: own invoice items, non-cancelled coupons, CTe receivables and RPS services.
 * Every query takes its period and company from the same SpedEcf and runs on the session from
 * CoreBdUtil, with rows read as maps keyed by the select aliases.
 */
package selverio.service.impl.spedecf.versao005.util.blocoy;

import com.touchcomp.basementor.constants.enums.nfe.EnumConstNFeStatus;
import selverio.model.vo.SpedEcf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedecf.versao005.SpedEcfFormat005;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY540;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY550;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDConsultBlocoY {

    SpedEcfFormat005 form = new SpedEcfFormat005();

    /**
     * Returns one RegY550 per distinct pair of client CNPJ and product NCM, carrying the summed
     * item value for that pair. For example, two matching items for the same client and NCM worth
     * 100.0 and 50.0 yield a single record of 150.0. An empty result gives an empty list, never
     * null.
     */
    public List<RegY550> getRegistroY550(SpedEcf vo) {
        // Both grouped columns are also selected, so each row carries its own key. The between
        // filter includes both period dates, and an item counts only when its CFOP has the
        // commercial-exporter flag.
        String query = "select n.unidadeFatCliente.cliente.pessoa.complemento.cnpj as CNPJ_CLIENTE, i.produto.ncm.codigo as NCM, sum(i.itemNotaLivroFiscal.valorTotal) as VALOR_TOTAL from NotaFiscalPropria n "
                + "inner join n.itensNotaPropria i "
                + "where "
                + "n.dataEmissaoNota between :dataInicial and :dataFinal and "
                + "n.status IN(:nfeAutorizada) and "
                + "n.empresa.empresaDados.grupoEmpresa = :grupoEmpresa and "
                + "n.naturezaOperacao.entradaSaida = :saida and "
                + "i.itemNotaLivroFiscal.cfop.cfopComercialExportadora = :sim "
                + "group by "
                + "n.unidadeFatCliente.cliente.pessoa.complemento.cnpj, "
                + "i.produto.ncm.codigo ";
        Query q = CoreBdUtil.getInstance().getSession().createQuery(query);
        q.setDate("dataInicial", vo.getDataInicial());
        q.setDate("dataFinal", vo.getDataFinal());
        // Filters by the company's group rather than the single company, unlike the Y540 queries
        // below, so invoices of every company in the group are summed together.
        q.setEntity("grupoEmpresa", vo.getEmpresa().getGrupoEmpresa());
        q.setParameter("nfeAutorizada", EnumConstNFeStatus.getStatusAutorizadaShort());
        q.setShort("saida", (short) 1);
        q.setShort("sim", (short) 1);
        // Makes each row a map keyed by the select aliases, which is why the loop reads
        // CNPJ_CLIENTE, NCM and VALOR_TOTAL by name; renaming an alias in the HQL needs the same
        // change there.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List<HashMap> lista = q.list();

        List<RegY550> registrosY550 = new ArrayList<>();
        if (lista != null) {
            for (HashMap h : lista) {
                RegY550 r = new RegY550();
                r.setCnpj((String) h.get("CNPJ_CLIENTE"));
                r.setNcm((String) h.get("NCM"));
                r.setValor((Double) h.get("VALOR_TOTAL"));
                registrosY550.add(r);
            }
        }
        return registrosY550;
    }

    /**
     * Adds the four private sums for the same company and period. For example, 1000.0 from
     * invoices, 0.0 from coupons, 250.5 from CTe and 0.0 from RPS give 1250.5 and one record. A
     * total of zero or below gives an empty list.
     */
    public List<RegY540> getRegistrosY540(SpedEcf vo) {
        List<RegY540> lista = new ArrayList<>();
        Double valorTotal = 0.0;

        valorTotal = valorTotal + getRegistrosNotasPropriasY540(vo);
        valorTotal = valorTotal + getRegistrosCuponsFiscaisY540(vo);
        valorTotal = valorTotal + getRegistrosCTeY540(vo);
        valorTotal = valorTotal + getRegistrosRpsY540(vo);

        if (valorTotal > 0.0) {
            RegY540 r = new RegY540();
            // CNAE and CNPJ come from the issuing company, not from the documents, so the whole
            // total is reported under that company.
            r.setCnae(vo.getEmpresa().getEmpresaDados().getCnae().getCodigo());
            r.setCnpj(vo.getEmpresa().getPessoa().getComplemento().getCnpj());
            r.setValor(valorTotal);
            lista.add(r);
        }
        return lista;
    }

    /**
     * Sums own-invoice item values for the one company in the period. An item counts only when its
     * CFOP is marked as sales revenue and not as a sales return, and its invoice situation code is
     * one of the five bound below.
     */
    private Double getRegistrosNotasPropriasY540(SpedEcf vo) {
        Session s = CoreBdUtil.getInstance().getSession();

        String hql = " select sum(i.itemNotaLivroFiscal.valorTotal) as VALOR from ItemNotaFiscalPropria i "
                + " where "
                + "     i.itemNotaLivroFiscal.cfop.cfopReceitaVenda = :cfopReceitaVenda "
                + " and i.itemNotaLivroFiscal.cfop.codigo.cfopDevolucaoVenda = :naoCfopDevolucaoVenda "
                + " and i.notaFiscalPropria.dataEmissaoNota between :dataIn and :dataFim "
                + " and (   i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc1 "
                + "      or i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc2 "
                + "      or i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc3 "
                + "      or i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc4 "
                + "      or i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc5) "
                + "and i.notaFiscalPropria.empresa = :empresa";
        Query q = s.createQuery(hql);
        q.setShort("cfopReceitaVenda", (short) 1);
        q.setShort("naoCfopDevolucaoVenda", (short) 0);
        q.setDate("dataIn", vo.getDataInicial());
        q.setDate("dataFim", vo.getDataFinal());
        q.setEntity("empresa", vo.getEmpresa());
        // The situation codes are bound as two-character strings compared by equality; adding a
        // code needs a new parameter here and a matching or-clause in the HQL.
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        // With only an aggregate selected the query yields a single row, and SUM over no matching
        // rows is null, hence the null check that leaves the total at 0.0.
        List lista = q.list();

        Double valorTotal = 0.0;
        for (Object o : lista) {
            HashMap h = (HashMap) o;
            Double valor = (Double) h.get("VALOR");
            if (valor != null) {
                valorTotal = valorTotal + (valor);
            }
        }

        return valorTotal;
    }

    /**
     * Sums totals of coupons whose cancelled flag is 0, dated by the movement date of their parent
     * cupom and limited to that cupom's company.
     */
    private Double getRegistrosCuponsFiscaisY540(SpedEcf vo) {
        Session s = CoreBdUtil.getInstance().getSession();

        String hql = " select sum(c.valorTotal) as VALOR from CupomFiscal c "
                + " where "
                + "     c.cancelado = :nao "
                + " and c.cupom.dataMovimentacao between :dataIn and :dataFim "
                + " and c.cupom.empresa = :empresa";
        Query q = s.createQuery(hql);
        q.setDate("dataIn", vo.getDataInicial());
        q.setDate("dataFim", vo.getDataFinal());
        q.setEntity("empresa", vo.getEmpresa());
        q.setShort("nao", (short) 0);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List lista = q.list();

        Double valorTotal = 0.0;
        for (Object o : lista) {
            HashMap h = (HashMap) o;
            Double valor = (Double) h.get("VALOR");
            if (valor != null) {
                valorTotal = valorTotal + (valor);
            }
        }
        return valorTotal;
    }

    /**
     * Sums the receivable value of the company's CTe issued in the period, using the same five
     * situation codes as the invoice sum.
     */
    private Double getRegistrosCTeY540(SpedEcf vo) {
        Session s = CoreBdUtil.getInstance().getSession();

        String hql = " select sum(c.cteVlrImpostos.vrReceber) as VALOR from Cte c "
                + " where "
                + "     c.dataEmissao between :dataIn and :dataFim "
                + " and (   c.situacaoDocumento.codigo = :codSitDoc1 "
                + "      or c.situacaoDocumento.codigo = :codSitDoc2 "
                + "      or c.situacaoDocumento.codigo = :codSitDoc3 "
                + "      or c.situacaoDocumento.codigo = :codSitDoc4 "
                + "      or c.situacaoDocumento.codigo = :codSitDoc5) "
                + "and c.empresa = :empresa";
        Query q = s.createQuery(hql);
        q.setDate("dataIn", vo.getDataInicial());
        q.setDate("dataFim", vo.getDataFinal());
        q.setEntity("empresa", vo.getEmpresa());
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List lista = q.list();

        Double valorTotal = 0.0;
        for (Object o : lista) {
            HashMap h = (HashMap) o;
            Double valor = (Double) h.get("VALOR");
            if (valor != null) {
                valorTotal = valorTotal + (valor);
            }
        }
        return valorTotal;
    }

    /**
     * Sums service values of the company's RPS issued in the period; unlike the other three sums,
     * no situation or cancellation filter applies.
     */
    private Double getRegistrosRpsY540(SpedEcf vo) {
        Session s = CoreBdUtil.getInstance().getSession();

        String hql = " select sum(c.valorServico) as VALOR from Rps c "
                + " where "
                + "     c.dataEmissao between :dataIn and :dataFim "
                + " and c.empresa = :empresa";
        Query q = s.createQuery(hql);
        q.setDate("dataIn", vo.getDataInicial());
        q.setDate("dataFim", vo.getDataFinal());
        q.setEntity("empresa", vo.getEmpresa());
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List lista = q.list();

        Double valorTotal = 0.0;
        for (Object o : lista) {
            HashMap h = (HashMap) o;
            Double valor = (Double) h.get("VALOR");
            if (valor != null) {
                valorTotal = valorTotal + (valor);
            }
        }
        return valorTotal;
    }

}
