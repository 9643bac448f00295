/*
 * Holds the database work behind production-notice integration. A Hibernate query loads notices by
 * date and company group. A builder turns a notice into an accounting batch, priced from each
 * item's grade rows, with one entry per qualifying item. Native SQL statements cut the links
 * between notices and their generated entries so those entries can then be removed. Nothing here
 * saves the batch it builds.
 */
package selverio.service.impl.integracaocomunicadoproducao;

import java.util.Date;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.ComunicadoProducao;
import selverio.model.vo.Empresa;
import selverio.model.vo.GradeItemComunicadoProducao;
import selverio.model.vo.ItemComunicadoProducao;
import selverio.model.vo.Lancamento;
import selverio.model.vo.LancamentoCentroCusto;
import selverio.model.vo.LancamentoCtbGerencial;
import selverio.model.vo.LoteContabil;

import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;

public class UtilityIntegracaoComunicadoProducao {
	
	/**
	 * Both ends of the range are inclusive, and setDate binds only the date part. The filter is on
	 * the company's group, so notices of every company in that group come back, and distinct drops
	 * repeated rows of the same notice.
	 */
	public List buscarComunicadosProducaoPorPeriodo(Date dataInicial, Date dataFinal, Empresa empresa ) {
		Session s = CoreBdUtil.getInstance().getSession();
		String q = "select distinct c  from ComunicadoProducao c  " +
					"where  c.dataEntradaSaida between :dataInicial and :dataFinal  " +
					"and  c.empresa.empresaDados.grupoEmpresa = :grupo";
		Query query = s.createQuery(q);
		query.setDate("dataInicial", dataInicial);
		query.setDate("dataFinal", dataFinal);
		query.setEntity("grupo", empresa.getEmpresaDados().getGrupoEmpresa());
		return query.list();
	}
	
	public LoteContabil gerarLancamentosContabeisComunicadoProducao( ComunicadoProducao comunicado ) throws ExceptionService{
		// An existing batch is reused with its entries cleared, so regenerating a notice replaces
		// its entries instead of adding to them.
		LoteContabil lote = comunicado.getLoteContabil();
		if(lote == null)
			lote = new LoteContabil();
		else
			lote.getLancamentos().clear();
		
		lote.setDataCadastro(new Date());	
		lote.setEmpresa(comunicado.getEmpresa());
		lote.setCentroResultadoContFin(comunicado.getEmpresa().getEmpresaDados().getCentroResultadoContFin());
		lote.setIndicador(0);
		// The batch date must be set before the entries are built, because each entry copies it as
		// its posting date.
		lote.setDataLote(comunicado.getDataEntradaSaida());
		lote.setLancamentos(getLancamentosComunicadoProducao(comunicado, lote));
		return lote;
	}
	
	private List<Lancamento> getLancamentosComunicadoProducao( ComunicadoProducao vo, LoteContabil lote ) throws ExceptionService{	
		
		// New entries are appended to the batch's own list, and that same list is returned and set
		// back on the batch.
		List lancamentos = lote.getLancamentos();
		
		for(Object objItemRequisicoes : vo.getItemComunicadoProducao()){
			ItemComunicadoProducao itemComunicado = (ItemComunicadoProducao) objItemRequisicoes;
			// Only items whose stock centre has type 1 produce an entry, and other items are
			// skipped without notice.
			if(itemComunicado.getCentroEstoque().getTipoEstProprioTerceiros().shortValue() == 1){
				Double valor = getValorCustoGrade(itemComunicado);
				// A value of zero or less is an error only when the item has a credit or debit
				// account. For example, an empty grade gives 0.0, and with a credit account set
				// that stops the whole batch.
				if( valor <= 0 && (itemComunicado.getPlanoContaCred() != null || itemComunicado.getPlanoContaDeb() != null) )
					throw new ExceptionService(
							"Erro para Contabilizar o Comunicado Produção: " + vo.getIdentificador() +
							" \n Item: " 
							+ itemComunicado.getProduto().getNome().toUpperCase()
							+ "\n Verifique as contas e o Valor do Item."
							);					
				Lancamento lancamento = new Lancamento();
				lancamento.setLoteContabil(lote);			
				lancamento.setDataLancamento(lancamento.getLoteContabil().getDataLote());
				lancamento.setGerado((short)1);
				lancamento.setPlanoContaCred(itemComunicado.getPlanoContaCred());
				lancamento.setPlanoContaDeb(itemComunicado.getPlanoContaDeb());
				lancamento.setHistorico(null);
				lancamento.setDataCadastro(new Date());
				lancamento.setValor(valor);
				lancamento.setHistorico("Vr. comunicado nesta data, conf. comunicado nr. " + vo.getIdentificador().toString());
				lancamentos.add(lancamento);
			}
		}
	
		return lancamentos;
	}	
	
	/**
	 * Returns the sum of quantity × unit price over the grade rows, with nulls counted as 0.
	 * Example: rows (2×10) and (3×5) give 20+15 = 35.
	 */
	private Double getValorCustoGrade( ItemComunicadoProducao itemComunicado ){
		double valorCusto = 0.0;
		for(GradeItemComunicadoProducao g : itemComunicado.getGradeItemComunicadoProducao()){
						
			Double vlrUnit = g.getValorUnitario();
			Double qtd = g.getQuantidade();
			
			vlrUnit = vlrUnit == null ? 0.0 : vlrUnit;
			qtd = qtd == null ? 0.0 : qtd;
			
			valorCusto += vlrUnit * qtd;
		}
		return valorCusto;
	}
	
	
	/**
	 * Clears the batch column of every notice pointing at this batch, so none still references it
	 * when the caller deletes it.
	 */
	public void deletarLoteComunicado(LoteContabil lote){
		String hql = " update comunicado_producao c set c.ID_LOTE_CONTABIL = null where c.ID_LOTE_CONTABIL = :id_lote";
		Session s = CoreBdUtil.getInstance().getSession();
		SQLQuery q = s.createSQLQuery(hql);
		q.setLong("id_lote", lote.getIdentificador());
		q.executeUpdate();
	}
	
	/**
	 * Clears the managerial-entry column of every notice item that points at this entry.
	 */
	public void deletarLancGerencialItemComunicado(LancamentoCtbGerencial l){
		String hql = " update item_comunicado_producao item  set item.id_lancamento_ctb_gerencial = null " +
						 " where  item.id_lancamento_ctb_gerencial = :id_lancamento ";
		Session s = CoreBdUtil.getInstance().getSession();
		SQLQuery q = s.createSQLQuery(hql);
		q.setLong("id_lancamento", l.getIdentificador());
		q.executeUpdate();
	}
	
	/**
	 * Removes the link rows between notices and this cost-centre entry, and leaves the entry
	 * itself to the caller.
	 */
	public void deletarLancCentroCusto(LancamentoCentroCusto l){
		String hql = " delete from comunicado_prod_lanc_custo c " +
					 " where c.id_lanc_custo = :id_lanc_cc ";
		
		Session s = CoreBdUtil.getInstance().getSession();
		SQLQuery q = s.createSQLQuery(hql);
		q.setLong("id_lanc_cc", l.getIdentificador());
		q.executeUpdate();
	}
}
