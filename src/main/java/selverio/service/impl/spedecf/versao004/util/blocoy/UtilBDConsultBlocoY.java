/*
 * Reads sales data for the current company or company group from the database through the shared
 * Hibernate session and turns it into the Y540 and Y550 record objects of block Y. Each query
 * binds the period from the SpedEcf argument and asks for rows as maps keyed by their select
 * aliases. Y550 yields one record per client CNPJ and NCM pair. Y540 is built from four separate
 * totals (own invoices, fiscal coupons, CT-e and RPS) that are added into a single record. No
 * state is kept between calls, so the methods can be called in any order.
 */
package selverio.service.impl.spedecf.versao004.util.blocoy;

import com.touchcomp.basementor.constants.enums.nfe.EnumConstNFeStatus;
import selverio.model.vo.SpedEcf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedecf.versao004.SpedEcfFormat004;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY540;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY550;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * The methods read the dates and the company from the SpedEcf argument and return new lists each
 * time, so results are never shared between calls.
 */
public class UtilBDConsultBlocoY {

    SpedEcfFormat004 form = new SpedEcfFormat004();

    /*
    Recuperar os dados brutos.
     */
    public List<RegY550> getRegistroY550(SpedEcf vo) {
        // Lists export sales: authorized own invoices that are outgoing, whose item CFOP is
        // flagged as commercial exporter and whose issuing company belongs to the given group.
        // Item totals are summed per client CNPJ and product NCM, so two invoices to the same
        // client with the same NCM collapse into one row.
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
        // The query runs on the session that CoreBdUtil hands out, so it sees whatever that
        // session holds and does not open or close it.
        Query q = CoreBdUtil.getInstance().getSession().createQuery(query);
        q.setDate("dataInicial", vo.getDataInicial());
        q.setDate("dataFinal", vo.getDataFinal());
        // This query filters on the company group, while the Y540 queries below filter on the
        // single company of the SpedEcf.
        q.setEntity("grupoEmpresa", vo.getEmpresa().getGrupoEmpresa());
        // Only the authorized status value is bound to the IN list, so invoices in any other
        // status are left out.
        q.setParameter("nfeAutorizada", EnumConstNFeStatus.AUTORIZADA.getValueShort());
        q.setShort("saida", (short) 1);
        q.setShort("sim", (short) 1);
        // With this transformer each result row is a map from alias to value, which is why the
        // loop reads the values by the names CNPJ_CLIENTE, NCM and VALOR_TOTAL.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap> lista = q.list();

        List<RegY550> registrosY550 = new ArrayList<>();
        // The guard leaves an empty list when the query returns null, and an empty result also
        // gives an empty list rather than null.
        if (lista != null) {
            for (HashMap h : lista) {
                RegY550 r = new RegY550();
                r.setCnpj((String) h.get("CNPJ_CLIENTE"));
                r.setNcm((String) h.get("NCM"));
                // The sum over a double property comes back as a Double, so this cast matches what
                // the select returns.
                r.setValor((Double) h.get("VALOR_TOTAL"));
                registrosY550.add(r);
            }
        }
        return registrosY550;
    }

    /**
     * The four partial totals are added in order, and each one is 0.0 when its source has nothing.
     * For example, invoices 1000.0, coupons 0.0, CT-e 250.5 and RPS 0.0 give 1250.5, which becomes
     * one record carrying the company's CNAE and CNPJ.
     */
    public List<RegY540> getRegistrosY540(SpedEcf vo) {
        List<RegY540> lista = new ArrayList<>();
        Double valorTotal = 0.0;
        valorTotal += getRegistrosNotasPropriasY540(vo);
        valorTotal += getRegistrosCuponsFiscaisY540(vo);
        valorTotal += getRegistrosCTeY540(vo);
        valorTotal += getRegistrosRpsY540(vo);
        //se achou dados no BD, então lista, caso contrario nem retorna o Registro.
        if (valorTotal > 0.0) {
            RegY540 r = new RegY540();
            r.setCnae(vo.getEmpresa().getEmpresaDados().getCnae().getCodigo());
            r.setCnpj(vo.getEmpresa().getPessoa().getComplemento().getCnpj());
            r.setValor(valorTotal);
            lista.add(r);
        }
        return lista;
    }

    private Double getRegistrosNotasPropriasY540(SpedEcf vo) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Sums item values of this company's own invoices issued in the period, keeping items
        // whose CFOP has the sale-revenue flag set to 1 and the return-of-sale flag set to 0, and
        // whose document situation is one of five codes.
        String hql = ""
                + " select sum(i.itemNotaLivroFiscal.valorTotal) as VALOR "
                + " from ItemNotaFiscalPropria i "
                //condicoes de CFOP
                + " where "
                + "     i.itemNotaLivroFiscal.cfop.cfopReceitaVenda = :cfopReceitaVenda "
                + " and i.itemNotaLivroFiscal.cfop.codigo.cfopDevolucaoVenda = :naoCfopDevolucaoVenda"
                //condicoes de nota
                + " and i.notaFiscalPropria.dataEmissaoNota between :dataIn and :dataFim "
                + " and ("
                + "   i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc1"
                + "       or i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc2"
                + "       or i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc3"
                + "       or i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc4"
                + "       or i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc5"
                + ") "
                + "and i.notaFiscalPropria.empresa = :empresa";
        Query q = s.createQuery(hql);
        q.setShort("cfopReceitaVenda", (short) 1);
        q.setShort("naoCfopDevolucaoVenda", (short) 0);
        q.setDate("dataIn", vo.getDataInicial());
        q.setDate("dataFim", vo.getDataFinal());
        q.setEntity("empresa", vo.getEmpresa());
        // The five situation codes are bound as two-character strings, because the query compares
        // them with the code field as text.
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List lista = q.list();
        // An aggregate with no group by gives a single row, whose VALOR is null when nothing
        // matches. The null check turns that case into 0.0 instead of failing on unboxing.
        Double valorTotal = 0.0;
        for (Object o : lista) {
            HashMap h = (HashMap) o;
            Double valor = ((Double) h.get("VALOR"));
            if (valor != null) {
                valorTotal += valor;
            }
        }
        return valorTotal;
    }

    private Double getRegistrosCuponsFiscaisY540(SpedEcf vo) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Adds up the total of fiscal coupons that are not cancelled (flag 0) and whose parent
        // record has a movement date in the period and belongs to the company.
        String hql = ""
                + " select sum(c.valorTotal) as VALOR "
                + " from CupomFiscal c "
                + " where "
                + "     c.cancelado = :nao "
                //condicoes de cupom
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
            Double valor = ((Double) h.get("VALOR"));
            if (valor != null) {
                valorTotal += valor;
            }
        }
        return valorTotal;
    }

    private Double getRegistrosCTeY540(SpedEcf vo) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Sums the receivable value of this company's CT-e issued in the period, keeping the same
        // five situation codes that the own-invoice query uses.
        String hql = ""
                + " select sum(c.cteVlrImpostos.vrReceber) as VALOR "
                + " from Cte c "
                + " where "
                //condicoes de documento
                + " c.dataEmissao between :dataIn and :dataFim "
                + " and ("
                + "   c.situacaoDocumento.codigo = :codSitDoc1"
                + "       or c.situacaoDocumento.codigo = :codSitDoc2"
                + "       or c.situacaoDocumento.codigo = :codSitDoc3"
                + "       or c.situacaoDocumento.codigo = :codSitDoc4"
                + "       or c.situacaoDocumento.codigo = :codSitDoc5"
                + ") "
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
            Double valor = ((Double) h.get("VALOR"));
            if (valor != null) {
                valorTotal += valor;
            }
        }
        return valorTotal;
    }

    private Double getRegistrosRpsY540(SpedEcf vo) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Sums the service value of this company's RPS issued in the period. Unlike the invoice
        // and CT-e queries, it has no filter on document situation.
        String hql = ""
                + " select sum(c.valorServico) as VALOR "
                + " from Rps c "
                + " where "
                //condicoes de documento
                + " c.dataEmissao between :dataIn and :dataFim "
                + "and c.empresa = :empresa";
        Query q = s.createQuery(hql);
        q.setDate("dataIn", vo.getDataInicial());
        q.setDate("dataFim", vo.getDataFinal());
        q.setEntity("empresa", vo.getEmpresa());
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List lista = q.list();
        Double valorTotal = 0.0;
        for (Object o : lista) {
            HashMap h = (HashMap) o;
            Double valor = ((Double) h.get("VALOR"));
            if (valor != null) {
                valorTotal += valor;
            }
        }
        return valorTotal;
    }
}
