/*
 * Turns a commercial-order material write-off into a stock requisition.
 * gerarRequisicaoBaixaMateriais prepares the requisition header, and gerarItensRequisicao expands
 * each order item through its formula lines into requisition items. For each item,
 * getGradesItemRequisicao splits the needed quantity across the product's open lots using per-lot
 * stock balances. findParametrizacaoCtbRequisicao fills the accounting accounts when a setup is
 * found. Lots, balances and accounting setups come from other services through CoreRequestContext
 * attributes, and the write-off and requisition end up referencing each other.
 */
package selverio.service.impl.baixamateriaisitens;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import selverio.exceptions.ExceptionService;
import selverio.model.impl.SaldoEstoqueGeral;
import selverio.model.vo.BaixaMateriaisPedCom;
import selverio.model.vo.BaixaMateriaisPedComItem;
import selverio.model.vo.CentroEstoque;
import selverio.model.vo.Empresa;
import selverio.model.vo.GradeCor;
import selverio.model.vo.GradeItemRequisicao;
import selverio.model.vo.ItemGradeFormulaProduto;
import selverio.model.vo.ItemRequisicao;
import selverio.model.vo.LoteFabricacao;
import selverio.model.vo.NaturezaRequisicao;
import selverio.model.vo.ParametrizacaoCtbRequisicao;
import selverio.model.vo.Produto;
import selverio.model.vo.Requisicao;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;
import selverio.utilities.CoreUtilityFactory;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoQTD;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoTIPOCARREGAMENTO;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoTIPOSALDO;
import selverio.utilities.impl.saldoestoque.SaldoEstoqueUtilities;

class UtilBaixaMateriaisPedCom {

	/**
	 * Reuses the requisition already attached to the write-off or creates one, and stamps both of
	 * its dates with the same current instant. The company and date are set before item generation
	 * because the lot, balance and accounting lookups read them.
	 */
	public BaixaMateriaisPedCom gerarRequisicaoBaixaMateriais(BaixaMateriaisPedCom vo) throws ExceptionService {
		Requisicao r = vo.getRequisicao();
		if (r == null) r = new Requisicao();
		r.setDataCadastro(new Date());
		r.setDataRequisicao(r.getDataCadastro());
		r.setEmpresa(vo.getEmpresa());
		gerarItensRequisicao(r, vo);
		r.setBaixaMateriaisPedCom(vo);
		vo.setRequisicao(r);
		return vo;
	}

	/**
	 * Existing items are cleared first, so a second call does not duplicate them. One requisition
	 * item is made for each formula line of each order item: two order items whose formulas have
	 * three lines each give six items. The total quantity is computed only after the grade rows
	 * are attached. Accounting accounts stay unset when no parametrization is returned.
	 */
	private void gerarItensRequisicao(Requisicao r, BaixaMateriaisPedCom vo) throws ExceptionService {
		List itens = r.getItensRequisicao();
		if (itens == null){
			itens = new ArrayList();
			r.setItensRequisicao(itens);
		} else{
			itens.clear();
		}
		for (BaixaMateriaisPedComItem item : vo.getItens()) {
			for (ItemGradeFormulaProduto ig : item.getGradeFormulaProduto().getItemGradeFormulaProduto()) {
				ItemRequisicao ir = new ItemRequisicao();
				ir.setRequisicao(r);
				ir.setCentroCusto(vo.getCentroCusto());
				ir.setNaturezaRequisicao(ig.getNaturezaRequisicao());
				ir.setProduto(ig.getGradeCor().getProdutoGrade().getProduto());
				ir.setCentroEstoque(vo.getCentroEstoque());
				ir.setGradeItemRequisicao(getGradesItemRequisicao(ir, item.getQuantidade(), ig, r.getDataRequisicao(), r.getEmpresa()));
				ir.setQuantidadeTotal(CoreUtilityFactory.getUtilityRequisicao().getQuantidadeTotalItemRequisicao(ir));
				ParametrizacaoCtbRequisicao p = findParametrizacaoCtbRequisicao(ir.getProduto(), ir.getNaturezaRequisicao(), r.getEmpresa());
				if (p != null) {
					ir.setPlanoContaDeb(p.getPlanoConta());
					ir.setPlanoContaGerencial(p.getPlanoCtbGerencial());
				}
				itens.add(ir);
			}
		}
	}

	/**
	 * Builds one grade row per lot consumed, taking lots in list order. Example: qtd 2, formula
	 * quantity 3 and 10% extra need 2 × 3.3 = 6.6. With lots A (balance 4) and B (balance 1), A
	 * gets 4 and B, being last, gets its 1 plus the 1.6 left over, so 2.6. A lot whose balance is
	 * missing or covers what remains takes all of it, and the loop stops.
	 */
	private List<GradeItemRequisicao> getGradesItemRequisicao(ItemRequisicao it, Double qtd, ItemGradeFormulaProduto item, Date dataMov, Empresa empresa) throws ExceptionService {
		List ret = new ArrayList();
		List lotes = new ArrayList();
		lotes = findLotesFabricacaoAbertos(item.getGradeCor(), empresa);
		int i = 0;
		// quantidade da formula acrescida do percentual adicional
		double qtdRemas = (qtd * (item.getQuantidade() + ((item.getPercAdicional() / 100.0) * item.getQuantidade())));
		double qtdTotal = 0;
		// distribui a quantidade entre os lotes abertos; o que sobrar fica no ultimo lote
		do {
			GradeItemRequisicao gr = new GradeItemRequisicao();
			gr.setGradeCor(item.getGradeCor());
			gr.setItemRequisicao(it);
			gr.setDataMovimentacao(dataMov);
			ret.add(gr);
			// Runs before any lot is read, so a product with no open lots fails the whole
			// generation with ExceptionService.
			if (lotes.isEmpty()) throw new ExceptionService("Produto/grade sem estoque no centro de estoque informado. " + it.getProduto().getIdentificador() + " - " + it.getProduto().getNome());
			LoteFabricacao l = (LoteFabricacao) lotes.get(i);
			gr.setLoteFabricacao(l);
			// The balance is looked up as of the current moment, not the movement date.
			SaldoEstoqueGeral sal = findSaldoGradeCorLote(item.getGradeCor(), new Date(), l, it.getCentroEstoque(), empresa);
			if (sal != null && sal.getQuantidade() != null && qtdRemas > sal.getQuantidade()) {
				qtdRemas = qtdRemas - sal.getQuantidade();
				gr.setQuantidade(sal.getQuantidade());
			} else {
				gr.setQuantidade(qtdRemas);
				qtdRemas = 0;
			}
			i++;
			if (i >= lotes.size()) {
				gr.setQuantidade(gr.getQuantidade() + qtdRemas);
				break;
			} else {
				qtdTotal += gr.getQuantidade();
			}
		} while (qtdRemas > 0);
		it.setQuantidadeTotal(qtdTotal);
		return ret;
	}

	private ParametrizacaoCtbRequisicao findParametrizacaoCtbRequisicao(Produto produto, NaturezaRequisicao naturezaRequisicao, Empresa empresa) throws ExceptionService {
		CoreRequestContext r = new CoreRequestContext();
		r.setAttribute("produto", produto);
		r.setAttribute("naturezaRequisicao", naturezaRequisicao);
		r.setAttribute("grupoEmpresa", empresa.getEmpresaDados().getGrupoEmpresa());
		ParametrizacaoCtbRequisicao p = (ParametrizacaoCtbRequisicao) CoreServiceFactory.getServiceParametrizacaoCtbRequisicao().execute(r, "findParametrizacaoCtbRequisicao");
		return p;
	}

	public static SaldoEstoqueGeral findSaldoGradeCorLote(GradeCor gradeCor, Date data, LoteFabricacao lote, CentroEstoque centro, Empresa empresa) throws ExceptionService {
		Produto produto = gradeCor != null ? gradeCor.getProdutoGrade().getProduto() : null;
		return SaldoEstoqueUtilities.findSaldoGradeCentroEstoqueLote(produto, gradeCor, data, lote, centro, empresa, EnumConstantsSaldoTIPOSALDO.TIPO_SALDO_GRADE, EnumConstantsSaldoQTD.TIPO_SALDO_QTQ_TUDO, EnumConstantsSaldoTIPOCARREGAMENTO.TIPO_SALDO_QTQ_VLR_SOMENTE_QTD, (short) 9, (short) 9, null);
	}

	/**
	 * Lots are fetched per product, not per grade color, and the order of the returned list
	 * decides which lot is drawn first.
	 */
	private List findLotesFabricacaoAbertos(GradeCor gradeCor, Empresa empresa) throws ExceptionService {
		CoreRequestContext r = new CoreRequestContext();
		r.setAttribute("produto", gradeCor.getProdutoGrade().getProduto());
		r.setAttribute("empresa", empresa);
		List aux = (List) CoreServiceFactory.getServiceSaldoEstProprio().execute(r, "findLotesAbertos");
		return aux;
	}
}
