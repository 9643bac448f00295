/*
 * Reads block Y figures for a SpedEcf period from the database through Hibernate HQL and turns
 * them into RegY550 and RegY540 objects. getRegistroY550 returns one record per customer CNPJ and
 * NCM pair, built from grouped item sums of own invoices. getRegistrosY540 adds the totals of four
 * private queries (own invoice items, fiscal coupons, CTe and Rps) and returns at most one record
 * for the company. Every query takes its period and company from the SpedEcf argument and reads
 * result rows as maps keyed by the select aliases.
 */
package selverio.service.impl.spedecf.versao003.util.blocoy;

import com.touchcomp.basementor.constants.enums.nfe.EnumConstNFeStatus;
import selverio.model.vo.SpedEcf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedecf.versao003.SpedEcfFormat003;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY540;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY550;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDConsultBlocoY {

    SpedEcfFormat003 form = new SpedEcfFormat003();

    /**
     * Groups NotaFiscalPropria items by customer CNPJ and product NCM code and sums their fiscal
     * book values. Notes are filtered by the company group of the SpedEcf company, not by that
     * single company. Example: two items for one customer CNPJ and NCM worth 100.00 and 50.50 give
     * one RegY550 with valor 150.50.
     */
    public List<RegY550> getRegistroY550(SpedEcf vo) {
        final String query = "select "
                + " n.unidadeFatCliente.cliente.pessoa.complemento.cnpj as CNPJ_CLIENTE, "
                + " i.produto.ncm.codigo as NCM, "
                + " sum(i.itemNotaLivroFiscal.valorTotal) as VALOR_TOTAL "
                + " from"
                + " NotaFiscalPropria n inner join n.itensNotaPropria i"
                + " where"
                + " n.dataEmissaoNota between :dataInicial and :dataFinal "
                + " and n.status IN(:nfeAutorizada) "
                + " and n.empresa.empresaDados.grupoEmpresa = :grupoEmpresa"
                + " and n.naturezaOperacao.entradaSaida = :saida"
                + " and i.itemNotaLivroFiscal.cfop.cfopComercialExportadora = :sim"
                + " group by n.unidadeFatCliente.cliente.pessoa.complemento.cnpj, i.produto.ncm.codigo ";

        Query q = CoreBdUtil.getInstance().getSession().createQuery(query);
        // Both period ends are bound with setDate and compared with between, so the first and the
        // last day are both included.
        q.setDate("dataInicial", vo.getDataInicial());
        q.setDate("dataFinal", vo.getDataFinal());
        q.setEntity("grupoEmpresa", vo.getEmpresa().getGrupoEmpresa());
        // IN takes the authorized statuses supplied by EnumConstNFeStatus; saida and sim below are
        // the short flag 1, matched against entradaSaida and cfopComercialExportadora.
        q.setParameter("nfeAutorizada", EnumConstNFeStatus.getStatusAutorizadaShort());
        q.setShort("saida", (short) 1);
        q.setShort("sim", (short) 1);
        // With this transformer each row comes back as a map keyed by the select aliases, which is
        // why the loop reads CNPJ_CLIENTE, NCM and VALOR_TOTAL. Renaming an alias in the HQL means
        // renaming the key here too.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap> lista = q.list();
        List<RegY550> registrosY550 = new ArrayList<>();
        // An empty result yields an empty list rather than null.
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
     * Adds the four source totals and emits one RegY540 for the SpedEcf company, or an empty list
     * when the sum is not above zero. Example: notes 1000.00, coupons 0.0, CTe 250.00 and Rps 0.0
     * give one record with valor 1250.00 plus the company CNPJ and CNAE code.
     */
    public List<RegY540> getRegistrosY540(SpedEcf vo) {
        List<RegY540> lista = new ArrayList<>();
        Double valorTotal = 0.0;
        valorTotal = valorTotal + this.getRegistrosNotasPropriasY540(vo);
        valorTotal = valorTotal + this.getRegistrosCuponsFiscaisY540(vo);
        valorTotal = valorTotal + this.getRegistrosCTeY540(vo);
        valorTotal = valorTotal + this.getRegistrosRpsY540(vo);
        // A zero or negative total produces no record, so writterRegisterY540 then writes no Y540
        // line.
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
     * Sums the fiscal book values of own invoice items for the single company. Only items whose
     * CFOP has cfopReceitaVenda 1 and cfopDevolucaoVenda 0 are counted, issued in the period and
     * carrying one of five document situation codes.
     */
    private Double getRegistrosNotasPropriasY540(SpedEcf vo) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = " select sum(i.itemNotaLivroFiscal.valorTotal) as VALOR  "
                + " from ItemNotaFiscalPropria i "
                + " where "
                + "     i.itemNotaLivroFiscal.cfop.cfopReceitaVenda = :cfopReceitaVenda "
                + " and i.itemNotaLivroFiscal.cfop.codigo.cfopDevolucaoVenda = :naoCfopDevolucaoVenda"
                + " and i.notaFiscalPropria.dataEmissaoNota between :dataIn and :dataFim "
                + " and ("
                + "     i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc1 "
                + "     or i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc2"
                + "     or i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc3"
                + "     or i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc4"
                + "     or i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc5"
                + ") and i.notaFiscalPropria.empresa = :empresa";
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

        // The aggregate query has no group by and so returns one row. Its sum is null when no item
        // matches, and the null check then keeps 0.0, so the caller's addition never meets a null.
        List lista = q.list();
        Double valorTotal = 0.0;
        for (Object o : lista) {
            HashMap h = (HashMap) o;
            Double valor = (Double) h.get("VALOR");
            if (valor != null) {
                valorTotal = valorTotal + valor;
            }
        }
        return valorTotal;
    }

    /**
     * Sums valorTotal of CupomFiscal rows whose cancelado flag is 0. Period and company are
     * filtered through the parent cupom rather than through the coupon itself.
     */
    private Double getRegistrosCuponsFiscaisY540(SpedEcf vo) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = " select sum(c.valorTotal) as VALOR "
                + " from CupomFiscal c "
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

        // Same null handling as the note query: when no coupon matches, the result stays 0.0.
        List lista = q.list();
        Double valorTotal = 0.0;
        for (Object o : lista) {
            HashMap h = (HashMap) o;
            Double valor = (Double) h.get("VALOR");
            if (valor != null) {
                valorTotal = valorTotal + valor;
            }
        }
        return valorTotal;
    }

    /**
     * Sums vrReceber from the tax values of each Cte issued in the period by the company, limited
     * to the same five situation codes as the own invoice query.
     */
    private Double getRegistrosCTeY540(SpedEcf vo) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = " select sum(c.cteVlrImpostos.vrReceber) as VALOR  "
                + " from Cte c "
                + " where "
                + "     c.dataEmissao between :dataIn and :dataFim "
                + " and ("
                + "     c.situacaoDocumento.codigo = :codSitDoc1 "
                + "     or c.situacaoDocumento.codigo = :codSitDoc2"
                + "     or c.situacaoDocumento.codigo = :codSitDoc3"
                + "     or c.situacaoDocumento.codigo = :codSitDoc4"
                + "     or c.situacaoDocumento.codigo = :codSitDoc5"
                + ") and c.empresa = :empresa";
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
                valorTotal = valorTotal + valor;
            }
        }
        return valorTotal;
    }

    /**
     * Sums valorServico of Rps issued in the period by the company; unlike the other sources, this
     * query has no cancellation or situation filter.
     */
    private Double getRegistrosRpsY540(SpedEcf vo) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = " select sum(c.valorServico) as VALOR  "
                + " from Rps c "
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
                valorTotal = valorTotal + valor;
            }
        }
        return valorTotal;
    }
}
