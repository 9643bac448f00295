/*
 * Builds block Y records of the ECF file from HQL queries run on the current CoreBdUtil session,
 * and turns the aggregate rows into RegY550 and RegY540 objects for the writer. getRegistroY550
 * sums item values per client CNPJ and NCM across the whole company group. getRegistrosY540 adds
 * four single-company totals (own invoices, fiscal coupons, CT-e and RPS) into at most one record.
 * Every query takes its period and company from the same SpedEcf. Each one returns rows as maps
 * through AliasToEntityMapResultTransformer, so every value is read back by its select alias.
 */
package selverio.service.impl.spedecf.versao002.util.blocoy;

import com.touchcomp.basementor.constants.enums.nfe.EnumConstNFeStatus;
import selverio.model.vo.SpedEcf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedecf.versao002.SpedEcfFormat002;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY540;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY550;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDConsultBlocoY {

    SpedEcfFormat002 form = new SpedEcfFormat002();

    /**
     * Returns one RegY550 for each distinct pair of client CNPJ and product NCM, holding the
     * summed item totals of authorized own invoices issued in the period. For example, two
     * matching items of 100.00 and 50.00 for the same CNPJ and NCM come back as one record of
     * 150.00. When no items match, the list is empty.
     */
    public List<RegY550> getRegistroY550(SpedEcf vo) {
        String query = ""
                + "select "
                + "n.unidadeFatCliente.cliente.pessoa.complemento.cnpj as CNPJ_CLIENTE, "
                + "i.produto.ncm.codigo as NCM, "
                + "sum(i.itemNotaLivroFiscal.valorTotal) as VALOR_TOTAL "
                + "from NotaFiscalPropria n "
                + "inner join n.itensNotaPropria i "
                + "where n.dataEmissaoNota between :dataInicial and :dataFinal "
                + "and n.status IN(:nfeAutorizada) "
                + "and n.empresa.empresaDados.grupoEmpresa = :grupoEmpresa "
                + "and n.naturezaOperacao.entradaSaida = :saida "
                + "and i.itemNotaLivroFiscal.cfop.cfopComercialExportadora = :sim "
                + "group by n.unidadeFatCliente.cliente.pessoa.complemento.cnpj, i.produto.ncm.codigo ";
        Query q = CoreBdUtil.getInstance().getSession().createQuery(query);
        q.setDate("dataInicial", vo.getDataInicial());
        q.setDate("dataFinal", vo.getDataFinal());
        // Filters by the company group of the declaring company, so invoices from every company in
        // that group are included, while the Y540 queries bind a single company.
        q.setEntity("grupoEmpresa", vo.getEmpresa().getGrupoEmpresa());
        // Binds the authorized statuses supplied by EnumConstNFeStatus to the IN list of the
        // query.
        q.setParameter("nfeAutorizada", EnumConstNFeStatus.getStatusAutorizadaShort());
        // Both flags are the short value 1: saida keeps operations whose entradaSaida is 1, and
        // sim keeps CFOPs whose cfopComercialExportadora is 1.
        q.setShort("saida", (short) 1);
        q.setShort("sim", (short) 1);
        // Each row becomes a map keyed by the aliases CNPJ_CLIENTE, NCM and VALOR_TOTAL, and the
        // loop below reads those same keys, so renaming an alias in the HQL needs the same change
        // there.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap> lista = q.list();
        List<RegY550> registrosY550 = new ArrayList<RegY550>();
        if (lista != null) {
            for (HashMap h : lista) {
                RegY550 r = new RegY550();
                r.setCnpj((String) h.get("CNPJ_CLIENTE"));
                r.setNcm((String) h.get("NCM"));
                // The cast expects the summed total to arrive as a Double.
                r.setValor((Double) h.get("VALOR_TOTAL"));
                registrosY550.add(r);
            }
        }
        return registrosY550;
    }

    /**
     * Adds the four revenue totals of the declaring company and emits one RegY540 carrying that
     * company's CNAE and CNPJ, or an empty list. For example, 1000.00 from invoices, 0 from
     * coupons, 250.50 from CT-e and 0 from RPS give one record of 1250.50.
     */
    public List<RegY540> getRegistrosY540(SpedEcf vo) {
        List<RegY540> lista = new ArrayList<RegY540>();
        Double valorTotal = 0.0;
        valorTotal += getRegistrosNotasPropriasY540(vo);
        valorTotal += getRegistrosCuponsFiscaisY540(vo);
        valorTotal += getRegistrosCTeY540(vo);
        valorTotal += getRegistrosRpsY540(vo);
        // A zero total (every source empty) or a negative one produces no Y540 record at all.
        if (valorTotal > 0.0) {
            RegY540 r = new RegY540();
            r.setCnae(vo.getEmpresa().getEmpresaDados().getCnae().getCodigo());
            r.setCnpj(vo.getEmpresa().getPessoa().getComplemento().getCnpj());
            r.setValor(valorTotal);
            lista.add(r);
        }
        return lista;
    }

    /**
     * Sums item values of own invoices of the declaring company whose CFOP has cfopReceitaVenda 1
     * and cfopDevolucaoVenda 0, issued in the period, with one of the five listed document
     * situation codes.
     */
    private Double getRegistrosNotasPropriasY540(SpedEcf vo) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = " select "
                + "sum(i.itemNotaLivroFiscal.valorTotal) as VALOR "
                + "from ItemNotaFiscalPropria i "
                + " where "
                + "     i.itemNotaLivroFiscal.cfop.cfopReceitaVenda = :cfopReceitaVenda "
                + " and i.itemNotaLivroFiscal.cfop.codigo.cfopDevolucaoVenda = :naoCfopDevolucaoVenda"
                + " and i.notaFiscalPropria.dataEmissaoNota between :dataIn and :dataFim "
                + " and (   i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc1 "
                + "      or i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc2 "
                + "      or i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc3 "
                + "      or i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc4 "
                + "      or i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc5)"
                + " and i.notaFiscalPropria.empresa = :empresa";
        Query q = s.createQuery(hql);
        q.setShort("cfopReceitaVenda", (short) 1);
        q.setShort("naoCfopDevolucaoVenda", (short) 0);
        q.setDate("dataIn", vo.getDataInicial());
        q.setDate("dataFim", vo.getDataFinal());
        q.setEntity("empresa", vo.getEmpresa());
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        // An aggregate without group by yields a single row, and its sum is null when nothing
        // matches; the null check keeps the result at 0.0 instead of failing when the value is
        // unboxed.
        List lista = q.list();
        Double valorTotal = 0.0;
        for (Object o : lista) {
            HashMap h = (HashMap) o;
            Double valor = (Double) h.get("VALOR");
            if (valor != null) {
                valorTotal += valor;
            }
        }
        return valorTotal;
    }

    /**
     * Sums coupon totals of the declaring company whose parent cupom has its movement date in the
     * period, keeping only coupons with cancelado equal to 0.
     */
    private Double getRegistrosCuponsFiscaisY540(SpedEcf vo) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = " select "
                + "sum(c.valorTotal) as VALOR "
                + "from CupomFiscal c "
                + " where "
                + "     c.cancelado = :nao"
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
                valorTotal += valor;
            }
        }
        return valorTotal;
    }

    /**
     * Sums vrReceber from the tax values of CT-e documents issued by the declaring company in the
     * period, filtered by the same five situation codes as the invoice query.
     */
    private Double getRegistrosCTeY540(SpedEcf vo) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = " select "
                + "sum(c.cteVlrImpostos.vrReceber) as VALOR "
                + "from Cte c "
                + " where "
                + "     c.dataEmissao between :dataIn and :dataFim "
                + " and (c.situacaoDocumento.codigo = :codSitDoc1 "
                + "      or c.situacaoDocumento.codigo = :codSitDoc2 "
                + "      or c.situacaoDocumento.codigo = :codSitDoc3 "
                + "      or c.situacaoDocumento.codigo = :codSitDoc4 "
                + "      or c.situacaoDocumento.codigo = :codSitDoc5)"
                + " and c.empresa = :empresa";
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
                valorTotal += valor;
            }
        }
        return valorTotal;
    }

    /**
     * Sums valorServico of RPS issued by the declaring company in the period, with no situation or
     * cancellation filter.
     */
    private Double getRegistrosRpsY540(SpedEcf vo) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = " select "
                + "sum(c.valorServico) as VALOR "
                + "from Rps c "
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
            // As in the other helpers, a null sum from no matching RPS leaves the total at 0.0.
            if (valor != null) {
                valorTotal += valor;
            }
        }
        return valorTotal;
    }
}
