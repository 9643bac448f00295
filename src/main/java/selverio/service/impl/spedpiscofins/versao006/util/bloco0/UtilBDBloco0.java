/*
 * Runs Hibernate reads, and one save, through the shared session from CoreBdUtil. They supply
 * company lookups, product-description changes mapped to Reg205, the activity codes in force for a
 * period, and the revenue figures of a Reg0145. getBloco0145 adds three revenue sources for the
 * period (own invoice items, coupon items and LancamentoSpedPisCofins rows). It then repeats the
 * three sums restricted to the given activity codes, and derives a remainder when the incidence
 * code is "2". Each private sum returns 0 when its query matches nothing, so the additions that
 * combine them never unbox null.
 */
package selverio.service.impl.spedpiscofins.versao006.util.bloco0;

import selverio.model.vo.CodigoAtividadeEcPisCofins;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.EmpresaDados;
import selverio.model.vo.LogProduto;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.service.impl.spedpiscofins.versao006.model.Reg205;
import selverio.service.impl.spedpiscofins.versao006.model.bloco0.Reg0145;
import selverio.tools.DateUtil;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;

public class UtilBDBloco0 {
	
	/**
	 * Returns the company whose registration data is the given EmpresaDados (the first one, by
	 * identificador, if several share it), or null when none does.
	 */
	public Empresa findEmpresaPorEmpresaDados(EmpresaDados empresaDados) {
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery("from Empresa e where e.empresaDados = :empresaDados order by e.identificador");
		q.setEntity("empresaDados", empresaDados);
		// With the order by, this limit is what stops uniqueResult from throwing when several
		// companies share the same data.
		q.setMaxResults(1);
		return (Empresa) q.uniqueResult();
	}

	/**
	 * Returns the first row of the EmpresaContabilidade DAO's VO class whose empresa equals emp,
	 * or null when there is none. The limit of one avoids a uniqueness error, but no order is
	 * given, so with several rows the row returned is not fixed here.
	 */
	public EmpresaContabilidade getEmpresaContabilidade(Empresa emp) {
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(CoreDAOFactory.getInstance().getEmpresaContabilidadeDAO().getVOClass());
		c.add(Restrictions.eq("empresa", emp));
		c.setMaxResults(1);
		return (EmpresaContabilidade) c.uniqueResult();
	}

	/**
	 * For one product, finds the LogProduto rows whose dataFimUtilDesc lies between dataIn and the
	 * adjusted end bound. The subquery keeps only the row whose identificador is the maximum among
	 * those matches, so the list normally holds one Reg205 or none. Each Reg205 takes the log's
	 * previous content and its usage start and end dates.
	 */
	public List getAlteracoesProduto(Long idProduto, Date dataIn, Date dataFim) throws ExceptionDatabase {
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery("from LogProduto l "
				                + "where l.produto.identificador=:idProduto "
				                + "and l.dataFimUtilDesc  between :dataIn and :dataFim "
				                + "and l.identificador=(select max(lp.identificador) "
				                                         + "from LogProduto lp "
				                                         + " where lp.produto.identificador=:idProduto "
				                                         + "and lp.dataFimUtilDesc between :dataIn and :dataFim)");
		q.setLong("idProduto", idProduto);
		q.setDate("dataIn", dataIn);
		// The upper bound passed is DateUtil.previousDays(dataFim, 1), not dataFim itself. Both
		// the outer query and the subquery use this same shifted bound.
		q.setDate("dataFim", DateUtil.previousDays(dataFim, 1));
		List ret = q.list();
		List toRet = new ArrayList();
		
		LogProduto l = null;
		for (Iterator it = ret.iterator(); it.hasNext();) {
			l = (LogProduto) it.next();
			if(l.getDataFimUtilDesc()==null){
				l.setDataFimUtilDesc(dataFim);
				// The saved instance returned by the DAO replaces l, so the Reg205 below is built
				// from what saveOrUpdate returns.
				l = salvarAtualizarLogProduto(l);
			}
			Reg205 r = new Reg205();
			r.setDescricaoAnterior(l.getConteudoAnterior());
			r.setDataInicial(l.getDataIniUtilDesc());
			r.setDataFinal(l.getDataFimUtilDesc());
			toRet.add(r);
		}
		return toRet;
	}

	private LogProduto salvarAtualizarLogProduto(LogProduto l) throws ExceptionDatabase {		
		return (LogProduto) CoreDAOFactory.getInstance().getDAOLogProduto().saveOrUpdate(l);
	}

	/**
	 * codIncTributaria must not be null, because toString() is called on it. The stored incidence
	 * code is its decimal text, so (short) 2 becomes "2". codigosAtivEc must hold at least one
	 * code; see getValorReceitaAtivBloco0145.
	 */
	public Reg0145 getBloco0145(List codigosAtivEc, Date dataIn, Date dataFim, Short codIncTributaria) throws ExceptionDatabase {
		Double valorReceitaTotal = getValorTotalReceitaBloco0145(dataIn, dataFim);

		Double ValorReceitaAtiv = getValorReceitaAtivBloco0145(dataIn, dataFim, codigosAtivEc);

		Reg0145 r = new Reg0145();
		r.setCodIncidenciaTributaria(codIncTributaria.toString());
		r.setValorReceitaTotal(valorReceitaTotal);
		r.setValorReceitaAtividades(ValorReceitaAtiv);

		// Only incidence "2" fills the remainder, as total minus activity revenue. For example, a
		// total of 1000.0 and activity revenue of 600.0 store 400.0. For any other code,
		// valorReceitaDemaisAtividades is left unset.
		if(r.getCodIncidenciaTributaria().equals("2")){
			// Valor correspondente as demais receitas não oriundas da atividade de venda de produtos.
			r.setValorReceitaDemaisAtividades(valorReceitaTotal - ValorReceitaAtiv);
		}
		return r;
	}


	/**
	 * Each part returns 0 instead of null, so the unboxing additions never meet a null. For
	 * example, invoices 500.0, coupons 300.0 and other entries 0 give 800.0.
	 */
	private Double getValorTotalReceitaBloco0145(Date dataIn, Date dataFim) {
		Double valor = getValorReceitaTotalNotasBloco0145(dataIn, dataFim);
		valor = valor + getValorReceitaTotalCuponsBloco0145(dataIn, dataFim);
		valor = valor + getValorReceitaTotalOutrosLancamentosBloco0145(dataIn, dataFim);
		return valor;
	}

	/**
	 * codigosAtivEc must contain at least one CodigoAtividadeEcPisCofins. Each of the three
	 * helpers opens "and (" and appends the closing parenthesis only with the last code. An empty
	 * list leaves the HQL unbalanced and createQuery fails on it.
	 */
	public Double getValorReceitaAtivBloco0145(Date dataIn, Date dataFim, List codigosAtivEc) {
		Double valor = getValorReceitaAtivNotasBloco0145(dataIn, dataFim, codigosAtivEc);
		valor = valor + getValorReceitaAtivCuponsBloco0145(dataIn, dataFim, codigosAtivEc);
		valor = valor + getValorReceitaAtivOutrosLancamentosBloco0145(dataIn, dataFim, codigosAtivEc);
		return valor;
	}

	/**
	 * Selects the codes whose escrituração window covers the whole range: they start on or before
	 * dataIn and end on or after dataFim. A code valid for only part of the range is not returned.
	 */
	public List getCodigoAtividadeEcPisCofins(Date dataIn, Date dataFim) {
		Session s = CoreBdUtil.getInstance().getSession();
		String query = "from CodigoAtividadeEcPisCofins c "
		             + " where c.dataInicialEscrituracao <= :dataIn "
		             + "   and c.dataFinalEscrituracao   >= :dataFim";
		Query q = s.createQuery(query);
		q.setDate("dataIn", dataIn);
		q.setDate("dataFim", dataFim);
		return q.list();
	}

	
	/////////INTERN///////////////////

	private Double getValorReceitaTotalNotasBloco0145(Date dataIn, Date dataFim) {
		// Sums, for own invoices issued in the range, each item's valorTotal minus both IPI values
		// and ICMS-ST. Only items whose CFOP has cfopReceitaVendaSped 1 and cfopDevolucaoVenda 0
		// count, and only documents in one of five situation codes. For example, items of 100 and
		// 50, with IPI 10 on the first and ICMS-ST 5 on the second, give 150 - 10 - 5 = 135.
		Session s = CoreBdUtil.getInstance().getSession();
		// Null IPI and ICMS-ST values count as zero through coalesce, as in the activity query.
		String hql = " select sum(i.itemNotaLivroFiscal.valorTotal)  -  sum(coalesce(i.itemNotaLivroFiscal.vrIpiIndustria,0) +" +
				" coalesce(i.itemNotaLivroFiscal.vrIpiComercio,0))  -  sum(coalesce(i.itemNotaLivroFiscal.vrIcmsSt,0))" +
				" from ItemNotaFiscalPropria i " +
				" where i.notaFiscalPropria.dataEmissaoNota between :dataIn and :dataFim " +
				" and i.itemNotaLivroFiscal.cfop.cfopReceitaVendaSped = :cfopReceitaVendaSped" +
				" and i.itemNotaLivroFiscal.cfop.cfopDevolucaoVenda = :cfopDevolucaoVenda" +
				" and (   i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc1 " +
				"      or i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc2 " +
				"      or i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc3 " +
				"      or i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc4 " +
				"      or i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc5)";
		Query q = s.createQuery(hql);

		q.setShort("cfopReceitaVendaSped", (short)1);
		q.setShort("cfopDevolucaoVenda", (short)0);
		q.setDate("dataIn", dataIn);
		q.setDate("dataFim", dataFim);

		q.setString("codSitDoc1", "00");
		q.setString("codSitDoc2", "01");
		q.setString("codSitDoc3", "06");
		q.setString("codSitDoc4", "07");
		q.setString("codSitDoc5", "08");

		// A sum over no rows comes back as null, which is mapped to 0 below.
		Double valorReceitaTotal = (Double) q.uniqueResult();
		if(valorReceitaTotal!=null){
			return valorReceitaTotal;
		}
		return 0D;
	}

	/**
	 * Sums valorTotal of coupon items whose movement date lies in the range. Both the item and its
	 * coupon must be uncancelled (flag 0), and the CFOP flags are the same as in the invoice sum.
	 * Unlike the invoice sum, no tax is deducted.
	 */
	private Double getValorReceitaTotalCuponsBloco0145(Date dataIn, Date dataFim) {
		Session s = CoreBdUtil.getInstance().getSession();
		String hql = " select sum(i.valorTotal) " +
				" from ItemCupomFiscal i " +
				" where      i.cupomFiscal.cupom.dataMovimentacao between :dataIn and :dataFim " +
				" and i.cfop.cfopDevolucaoVenda = :naoCfopDevolucaoVenda" +
				" and i.cfop.cfopReceitaVendaSped = :cfopReceitaVendaSped" +
				" and i.cancelado = :naoCancelado" +
				" and i.cupomFiscal.cancelado = :naoCancelado";
		Query q = s.createQuery(hql);

		q.setShort("cfopReceitaVendaSped", (short)1);
		q.setShort("naoCfopDevolucaoVenda", (short)0);
		q.setDate("dataIn", dataIn);
		q.setDate("dataFim", dataFim);
		// This one named parameter binds both cancelado tests in the query.
		q.setShort("naoCancelado", (short)0);

		Double valorReceitaTotal = (Double) q.uniqueResult();
		if(valorReceitaTotal!=null){
			return valorReceitaTotal;
		}
		return 0D;
	}

	/**
	 * Sums vrOper of every LancamentoSpedPisCofins dated in the range. There is no other filter,
	 * so this total does not depend on products or codes.
	 */
	private Double getValorReceitaTotalOutrosLancamentosBloco0145(Date dataIn, Date dataFim) {
		Session s = CoreBdUtil.getInstance().getSession();
		String hql = " select sum(i.vrOper) " +
				" from LancamentoSpedPisCofins i " +
				" where i.dataOper between :dataIn and :dataFim ";

		Query q = s.createQuery(hql);

		q.setDate("dataIn", dataIn);
		q.setDate("dataFim", dataFim);

		Double valorReceitaTotal = (Double) q.uniqueResult();
		if(valorReceitaTotal!=null){
			return valorReceitaTotal;
		}
		return 0D;
	}

	/**
	 * Applies the same filters and tax deduction as the invoice total, plus a group of EXISTS
	 * clauses joined by OR, one per activity code. An item counts when its product's Ncm links to
	 * a CodigoAtividadeEcPisCofins whose codigo starts with one of the given codes. An item
	 * matching several codes is still counted once, because the codes only filter rows.
	 */
	private Double getValorReceitaAtivNotasBloco0145(Date dataIn, Date dataFim, List codigosAtivEc) {
		Session s = CoreBdUtil.getInstance().getSession();
		String hql = " select sum(i.itemNotaLivroFiscal.valorTotal)  - sum(coalesce(i.itemNotaLivroFiscal.vrIpiIndustria,0) +" +
				" coalesce(i.itemNotaLivroFiscal.vrIpiComercio,0))  - sum(coalesce(i.itemNotaLivroFiscal.vrIcmsSt,0))" +
				" from ItemNotaFiscalPropria i " +
				" where      i.itemNotaLivroFiscal.cfop.cfopReceitaVendaSped   = :cfopReceitaVendaSped " +
				" and i.itemNotaLivroFiscal.cfop.cfopDevolucaoVenda = :naoCfopDevolucaoVenda" +
				" and i.notaFiscalPropria.dataEmissaoNota between :dataIn and :dataFim " +
				" and (   i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc1 " +
				"      or i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc2 " +
				"      or i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc3 " +
				"      or i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc4 " +
				"      or i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc5) and (";


		// cont runs from 1 to the list size and names the parameters cod1 to codN. Every clause
		// except the last ends with "or". The last one also closes the group opened by "and (".
		// For example, two codes produce ( (exists ... :cod1)) or (exists ... :cod2)) ).
		int cont = 1;
		for (Iterator it = codigosAtivEc.iterator(); it.hasNext();) {
			CodigoAtividadeEcPisCofins c = (CodigoAtividadeEcPisCofins) it.next();


			if (cont != codigosAtivEc.size()) {
				hql = hql +
				" ( exists (select cc.identificador from Ncm cc " + 
				" where cc.identificador  = i.produto.ncm.identificador " +
				" and cc.codigoAtividadeEcPisCofins.codigo like :cod" + cont +
				")) or";
				}else{
					hql = hql +
					" (exists (select cc.identificador from Ncm cc " +
					" where cc.identificador  = i.produto.ncm.identificador " +
					" and cc.codigoAtividadeEcPisCofins.codigo like :cod" + cont +
					"))) ";
				}
			cont++;
		}

		Query q = s.createQuery(hql);

		q.setShort("cfopReceitaVendaSped", (short)1);
		q.setShort("naoCfopDevolucaoVenda", (short)0);
		q.setDate("dataIn", dataIn);
		q.setDate("dataFim", dataFim);

		q.setString("codSitDoc1", "00");
		q.setString("codSitDoc2", "01");
		q.setString("codSitDoc3", "06");
		q.setString("codSitDoc4", "07");
		q.setString("codSitDoc5", "08");

		// This loop must visit the list in the same order as the building loop, so that codK
		// receives the K-th code.
		cont = 1;
		for (Iterator it = codigosAtivEc.iterator(); it.hasNext();) {
			CodigoAtividadeEcPisCofins c = (CodigoAtividadeEcPisCofins) it.next();			
			// The trailing % turns each code into a prefix match. For example, code 123 matches
			// 123 and 12345.
			q.setString("cod"+cont, c.getCodigo()+"%");
			cont++;
		}

		Double valorReceitaAtiva = (Double) q.uniqueResult();
		if(valorReceitaAtiva!=null){
			return valorReceitaAtiva;
		}
		return 0D;
	}

	/**
	 * Coupon counterpart of the activity sum. It uses the coupon-total filters, plus the same
	 * per-code EXISTS group reached through i.produto.ncm, built and bound in the same order.
	 */
	private Double getValorReceitaAtivCuponsBloco0145(Date dataIn, Date dataFim, List codigosAtivEc) {
		Session s = CoreBdUtil.getInstance().getSession();
		String hql = " select sum(i.valorTotal) " +
				" from ItemCupomFiscal i " +
				" where      i.cfop.cfopReceitaVendaSped = :cfopReceitaVendaSped " +
				" and i.cfop.cfopDevolucaoVenda = :naoCfopDevolucaoVenda" +
				" and i.cupomFiscal.cupom.dataMovimentacao between :dataIn and :dataFim " +
				" and i.cancelado = :naoCancelado" +
				" and i.cupomFiscal.cancelado = :naoCancelado " +
				" and (";

		int cont = 1;
		for (Iterator it = codigosAtivEc.iterator(); it.hasNext();) {
			CodigoAtividadeEcPisCofins c = (CodigoAtividadeEcPisCofins) it.next();


			if (cont != codigosAtivEc.size()) {
				hql = hql +
				" ( exists (select cc.identificador from Ncm cc " + 
				" where cc.identificador  = i.produto.ncm.identificador " +
				" and cc.codigoAtividadeEcPisCofins.codigo like :cod" + cont +
				")) or";
				}else{
					hql = hql +
					" (exists (select cc.identificador from Ncm cc " +
					" where cc.identificador  = i.produto.ncm.identificador " +
					" and cc.codigoAtividadeEcPisCofins.codigo like :cod" + cont +
					"))) ";
				}
			cont++;
		}

		Query q = s.createQuery(hql);

		q.setShort("cfopReceitaVendaSped", (short)1);
		q.setShort("naoCfopDevolucaoVenda", (short)0);
		q.setDate("dataIn", dataIn);
		q.setDate("dataFim", dataFim);
		q.setShort("naoCancelado", (short)0);

		cont = 1;
		for (Iterator it = codigosAtivEc.iterator(); it.hasNext();) {
			CodigoAtividadeEcPisCofins c = (CodigoAtividadeEcPisCofins) it.next();			
			// The binding follows the same order as the clause loop, with % as the prefix
			// wildcard.
			q.setString("cod"+cont, c.getCodigo()+"%");			
			cont++;
		}

		Double valorReceitaAtiva = (Double) q.uniqueResult();
		if(valorReceitaAtiva!=null){
			return valorReceitaAtiva;
		}
		return 0D;
	}

	/**
	 * LancamentoSpedPisCofins counterpart. It keeps only the date filter and adds the per-code
	 * EXISTS group, so each row must have a product whose Ncm carries a matching activity code.
	 */
	private Double getValorReceitaAtivOutrosLancamentosBloco0145(Date dataIn, Date dataFim, List codigosAtivEc) {
		Session s = CoreBdUtil.getInstance().getSession();
		String hql = " select sum(i.vrOper) " +
				" from LancamentoSpedPisCofins i " +
				" where  i.dataOper between :dataIn and :dataFim " +
				" and (";

		int cont = 1;
		for (Iterator it = codigosAtivEc.iterator(); it.hasNext();) {
			CodigoAtividadeEcPisCofins c = (CodigoAtividadeEcPisCofins) it.next();


			if (cont != codigosAtivEc.size()) {
				hql = hql +
				" ( exists (select cc.identificador from Ncm cc " + 
				" where cc.identificador  = i.produto.ncm.identificador " +
				" and cc.codigoAtividadeEcPisCofins.codigo like :cod" + cont +
				")) or";
				}else{
					hql = hql +
					" (exists (select cc.identificador from Ncm cc " +
					" where cc.identificador  = i.produto.ncm.identificador " +
					" and cc.codigoAtividadeEcPisCofins.codigo like :cod" + cont +
					"))) ";
				}
			cont++;
		}

		Query q = s.createQuery(hql);

		q.setDate("dataIn", dataIn);
		q.setDate("dataFim", dataFim);

		cont = 1;
		for (Iterator it = codigosAtivEc.iterator(); it.hasNext();) {
			CodigoAtividadeEcPisCofins c = (CodigoAtividadeEcPisCofins) it.next();			
			q.setString("cod"+cont, c.getCodigo()+"%");
			cont++;
		}

		// No matching rows, for example when no product carries a listed code, gives null here and
		// a result of 0.
		Double valorReceitaAtiva = (Double) q.uniqueResult();
		if(valorReceitaAtiva!=null){
			return valorReceitaAtiva;
		}
		return 0D;
	}
	
}
