/*
 * Builds replenishment proposals for stock points from pending product readings and turns them
 * into stock-centre transfers. It starts by loading the route's unprocessed readings up to the
 * given day and a snapshot of positive lot balances at the origin centre. Each reading item is
 * then matched to a balance by grade-colour, which yields a quantity and an operation code. The
 * replenish and withdraw methods later turn items with the right codes into transfers, save the
 * parent record and set its generated flag. The cancel methods undo this by unlinking and deleting
 * those transfers and clearing the flag.
 */
package selverio.service.impl.transfprodativos;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.model.impl.SaldoEstoqueGeral;
import selverio.model.vo.CentroEstoque;
import selverio.model.vo.Empresa;
import selverio.model.vo.GradeCor;
import selverio.model.vo.GradeItemTransfCentroEstoque;
import selverio.model.vo.ItemTransfCentroEstoque;
import selverio.model.vo.LeituraProdAtivos;
import selverio.model.vo.LeituraProdAtivosITSaida;
import selverio.model.vo.LoteFabricacao;
import selverio.model.vo.RotaLeituraAtivos;
import selverio.model.vo.TransfProdAtivos;
import selverio.model.vo.TransfProdAtivosLei;
import selverio.model.vo.TransfProdAtivosLeiItem;
import selverio.model.vo.TransferenciaCentroEstoque;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.CoreServiceFactory;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoQTD;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoTIPOCARREGAMENTO;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoTIPOSALDO;
import selverio.utilities.impl.saldoestoque.SaldoEstoqueUtilities;

import org.hibernate.Query;

class UtilTransfProdAtivos {

	public UtilTransfProdAtivos() {

	}

	/**
	 * Returns one unsaved TransfProdAtivosLei per reading, in query order. The balance snapshot is
	 * loaded once and shared by all readings, so earlier readings consume stock that later
	 * readings then cannot use.
	 */
	List gerarAnalisarItensTransfProdAtivos(CentroEstoque centroEstoqueOrigem, RotaLeituraAtivos rotaLeitura, Empresa emp, Date dataLeitura) {
		List<LeituraProdAtivos> lei = getLeituras(dataLeitura, rotaLeitura, emp);

		List<HashMap> saldosDisponiveisGrade = getSaldosDisponiveis(emp, centroEstoqueOrigem);

		List ret = new LinkedList();

		for (LeituraProdAtivos l : lei) {
			TransfProdAtivosLei tf = new TransfProdAtivosLei();
			tf.setLeituraProdAtivos(l);
			addItensTransfLei(tf, l, saldosDisponiveisGrade);
			ret.add(tf);
		}
		return ret;
	}

	/**
	 * Flattens each SaldoEstoqueGeral into a map keyed by SALDO_QTD, VLR_PRECO_MEDIO,
	 * ID_LOTE_FABRICACAO, ID_GRADE_COR and ID_C_ESTOQUE, so addItensTransfLei can decrement
	 * SALDO_QTD in place. If the lookup throws ExceptionService, it only logs and returns an empty
	 * list, and every item with a product is then marked as out of stock.
	 */
	private List getSaldosDisponiveis(Empresa emp, CentroEstoque centroEstoqueOrigem) {
		List lista = new ArrayList();

		try {
			List saldos = SaldoEstoqueUtilities.findSaldoGradeCentroEstoqueLoteLista(null, null, null, null, new Date(), null, centroEstoqueOrigem, centroEstoqueOrigem, emp, emp, EnumConstantsSaldoTIPOSALDO.TIPO_SALDO_LOTE_FABRICACAO,
					EnumConstantsSaldoQTD.TIPO_SALDO_QTQ_MAIOR_0, EnumConstantsSaldoTIPOCARREGAMENTO.TIPO_SALDO_QTQ_VLR_SOMENTE_QTD, null, null, null);

			for (Object o : saldos) {
				SaldoEstoqueGeral s = (SaldoEstoqueGeral) o;
				HashMap h = new HashMap();
				h.put("SALDO_QTD", s.getQuantidade());
				h.put("VLR_PRECO_MEDIO", s.getValorMedio());
				h.put("ID_LOTE_FABRICACAO", s.getLoteFabricacao().getIdentificador());
				h.put("ID_GRADE_COR", s.getGradeCor().getIdentificador());
				h.put("ID_C_ESTOQUE", s.getCentroEstoque().getIdentificador());
				lista.add(h);
			}

		} catch (ExceptionService ex) {
			Logger.getLogger(UtilTransfProdAtivos.class.getName()).log(Level.SEVERE, null, ex);
		}

		return lista;
	}

	/**
	 * Keeps only readings of the company that are not yet linked to a TransfProdAtivos, are not
	 * deactivated (null counts as active) and whose asset is on the given route.
	 */
	private List<LeituraProdAtivos> getLeituras(Date dataLeitura, RotaLeituraAtivos rotaLeitura, Empresa emp) {

		String query = "select l from LeituraProdAtivos l inner join l.ativoCentroEstoque a left join a.ativoBem ab "
				+ "where l.empresa=:empresa and l.dataHoraLeitura<:dataLeitura and l.transfProdAtivos is null and "
				+ "(l.desativarLeitura <> 1 or l.desativarLeitura is null ) and exists(select r.identificador from RotaLeituraAtivosItem r where r.ativo=ab.ativo and r.rotaLeituraAtivos=:rotaLeitura)";

		Query q = CoreBdUtil.getInstance().getSession().createQuery(query);
		q.setEntity("empresa", emp);
		q.setEntity("rotaLeitura", rotaLeitura);
		// The bound is moved one day ahead and bound with setDate, which carries only the date, so
		// with the strict less-than every reading on the chosen day is included.
		Calendar fimDia = Calendar.getInstance();
		fimDia.setTime(dataLeitura);
		fimDia.add(Calendar.DAY_OF_MONTH, 1);
		q.setDate("dataLeitura", fimDia.getTime());

		return q.list();
	}

	/**
	 * Sets an operation code on every item: 9 when there is no product or no usable balance, 0
	 * when some quantity can be replenished, and 3 when the computed quantity is zero or negative.
	 */
	private void addItensTransfLei(TransfProdAtivosLei tf, LeituraProdAtivos l, List<HashMap> saldosDisponiveisGrade) {

		for (LeituraProdAtivosITSaida i : l.getItensLeitura()) {
			TransfProdAtivosLeiItem it = new TransfProdAtivosLeiItem();
			it.setTransfProdAtivosLei(tf);
			it.setCentroEstoque(i.getCentroEstoque());
			it.setLeituraProdAtivosITSaida(i);
			tf.getItens().add(it);

			it.setGradeCorRepoe(i.getGradeCor());
			it.setGradeCorRetira(i.getGradeCor());

			if (it.getGradeCorRepoe() == null) {
				it.setTipoOperacao((short) 9);
				it.setObservacao("Produto não informado.");
				continue;
			}

			// Only the first balance entry with a matching grade-colour is used, so stock in other
			// lots of the same grade is not reached by this item.
			HashMap saldo = getSaldo(i.getGradeCor(), saldosDisponiveisGrade);
			if (saldo == null) {
				it.setTipoOperacao((short) 9);
				it.setObservacao("Item sem estoque.");
				continue;
			}

			Number qtdSaldoRet = (Number) saldo.get("SALDO_QTD");

			// A missing quantity counts as 0, which leads to the out-of-stock branch unless the
			// requested quantity is also zero or below.
			Double qtdSaldo = (qtdSaldoRet != null ? qtdSaldoRet.doubleValue() : 0D);
			Double qtdRepoe = getQtdRepoe(i);

			// O saldo consumido e abatido para os proximos itens da mesma grade
			if (qtdSaldo >= qtdRepoe) {
				// Example: balance 10, request 4 gives quantity 4 and leaves 6. A second item of
				// the same grade asking 8 then takes the partial branch and gets 6, leaving 0. A
				// negative request, such as maximum 5 and sold 7 giving -2, subtracts nothing,
				// keeping 10.
				saldo.put("SALDO_QTD", qtdSaldo - Math.max(qtdRepoe, 0D));
				it.setQuantidadeRepoe(qtdRepoe);
				it.setTipoOperacao((short) 0);
				it.setObservacao("Item com estoque a repor.");
			} else if (qtdSaldo > 0) {
				saldo.put("SALDO_QTD", 0D);
				it.setQuantidadeRepoe(qtdSaldo);
				it.setTipoOperacao((short) 0);
				it.setObservacao("Item com estoque a repor, porem não suficiente para completar.");
			} else {
				it.setTipoOperacao((short) 9);
				it.setObservacao("Item sem estoque.");
			}

			// A zero or negative request passes the first branch with code 0. This check then
			// changes the code to 3, so the generation methods skip the item.
			if (it.getQuantidadeRepoe() <= 0) {
				it.setTipoOperacao((short) 3);
			}

		}
	}

	private HashMap getSaldo(GradeCor gradeCor, List<HashMap> saldosDisponiveisGrade) {

		for (HashMap hashMap : saldosDisponiveisGrade) {
			Number idGradeCor = (Number) hashMap.get("ID_GRADE_COR");
			if (idGradeCor != null && idGradeCor.intValue() == gradeCor.getIdentificador().longValue()) {
				return hashMap;
			}
		}

		return null;
	}

	// Com quantidade maxima informada, repoe ate completar o maximo; senao repoe o vendido
	private Double getQtdRepoe(LeituraProdAtivosITSaida item) {
		double qtdAd = 0D;
		if (item.getQuantidadeMaxima() != null && item.getQuantidadeMaxima() > 0) {
			qtdAd = item.getQuantidadeMaxima() - item.getQuantidadeVendida();
		} else {
			qtdAd = item.getQuantidadeVendida();
		}
		return qtdAd;
	}

	/**
	 * Items with code 0 or 1 become transfer lines from the parent origin to the item's stock
	 * centre, each with one grade line holding the product's single lot. Then the record is saved
	 * with the replenish flag set.
	 */
	TransfProdAtivos gerarAnalisarItensTransfProdAtivosRepoe(TransfProdAtivos vo) throws ExceptionService {

		for (TransfProdAtivosLei t : vo.getTransfProdAtivosLei()) {
			TransferenciaCentroEstoque trans = t.getTransfCentroEstoqueRep();

			// An existing transfer is reused, but its item list is replaced, so running this again
			// rebuilds the lines instead of adding more.
			if (trans == null) {
				trans = new TransferenciaCentroEstoque();
				trans.setDataCadastro(new Date());
				trans.setDataTransferencia(new Date());
				trans.setEmpresa(vo.getEmpresa());
				trans.setOrigem(vo.getOrigem());
				trans.setItemTransfCentroEstoque(new ArrayList());
			} else {
				trans.setItemTransfCentroEstoque(new ArrayList());
			}

			for (TransfProdAtivosLeiItem item : t.getItens()) {

				if (item.getTipoOperacao().shortValue() == 0 || item.getTipoOperacao().shortValue() == 1) {
					ItemTransfCentroEstoque it = new ItemTransfCentroEstoque();
					it.setDestino(item.getCentroEstoque());
					it.setOrigem(vo.getOrigem());
					it.setProduto(item.getGradeCorRepoe().getProdutoGrade().getProduto());
					it.setQuantidadeTotal(item.getQuantidadeRepoe());
					it.setTransfCentroEstoque(trans);
					trans.getItemTransfCentroEstoque().add(it);

					GradeItemTransfCentroEstoque g = new GradeItemTransfCentroEstoque();
					g.setDataTransferencia(trans.getDataTransferencia());
					g.setGradeCor(item.getGradeCorRepoe());
					g.setItemTransfCentroEst(it);
					g.setLoteFabricacao(getLoteUnico(item.getGradeCorRepoe()));
					g.setQuantidade(item.getQuantidadeRepoe());
					it.getGradeItemTransCentroEst().add(g);
				}
			}

			// A transfer is attached only when it got at least one line, so readings with no
			// eligible item create no new transfer.
			if (trans.getItemTransfCentroEstoque().size() > 0) {
				t.setTransfCentroEstoqueRep(trans);
			}

		}
		vo.setTransfMaqGerada((short) 1);
		vo = (TransfProdAtivos) CoreService.simpleSave(CoreDAOFactory.getInstance().getDAOTransfProdAtivos(), vo);

		return vo;
	}

	/**
	 * Uses the same steps as the replenish path in the opposite direction, from the item's stock
	 * centre back to the parent origin, for items with code 2 or 1. Items with code 1 therefore
	 * appear in both transfers.
	 */
	TransfProdAtivos gerarAnalisarItensTransfProdAtivosRetira(TransfProdAtivos vo) throws ExceptionService {
		for (TransfProdAtivosLei t : vo.getTransfProdAtivosLei()) {
			TransferenciaCentroEstoque trans = t.getTransfCentroEstoqueRet();

			if (trans == null) {
				trans = new TransferenciaCentroEstoque();
				trans.setDataCadastro(new Date());
				trans.setDataTransferencia(new Date());
				trans.setEmpresa(vo.getEmpresa());
				trans.setOrigem(vo.getOrigem());
				trans.setItemTransfCentroEstoque(new ArrayList());
			} else {
				trans.setItemTransfCentroEstoque(new ArrayList());
			}

			for (TransfProdAtivosLeiItem item : t.getItens()) {

				if (item.getTipoOperacao().shortValue() == 2 || item.getTipoOperacao().shortValue() == 1) {
					ItemTransfCentroEstoque it = new ItemTransfCentroEstoque();
					it.setDestino(vo.getOrigem());
					it.setOrigem(item.getCentroEstoque());
					it.setProduto(item.getGradeCorRetira().getProdutoGrade().getProduto());
					it.setQuantidadeTotal(item.getQuantidadeRepoe());
					it.setTransfCentroEstoque(trans);
					trans.getItemTransfCentroEstoque().add(it);

					GradeItemTransfCentroEstoque g = new GradeItemTransfCentroEstoque();
					g.setDataTransferencia(trans.getDataTransferencia());
					g.setGradeCor(item.getGradeCorRetira());
					g.setItemTransfCentroEst(it);
					g.setLoteFabricacao(getLoteUnico(item.getGradeCorRepoe()));
					g.setQuantidade(item.getQuantidadeRepoe());
					it.getGradeItemTransCentroEst().add(g);
				}
			}

			if (trans.getItemTransfCentroEstoque().size() > 0) {
				t.setTransfCentroEstoqueRet(trans);
			}

		}
		vo.setTransfRetGerada((short) 1);
		vo = (TransfProdAtivos) CoreService.simpleSave(CoreDAOFactory.getInstance().getDAOTransfProdAtivos(), vo);

		return vo;
	}

	/**
	 * Asks the lot service for the product's single lot through findCreateLoteUnico, and wraps any
	 * failure with the product's identifier.
	 */
	private LoteFabricacao getLoteUnico(GradeCor gradeCorNova) throws ExceptionService {
		try {
			CoreRequestContext cq = new CoreRequestContext();
			cq.setAttribute("produto", gradeCorNova.getProdutoGrade().getProduto());

			return (LoteFabricacao) CoreServiceFactory.getServiceLoteFabricacao().execute(cq, "findCreateLoteUnico");

		} catch (ExceptionService ex) {
			throw new ExceptionService("Erro ao pesquisar o Lote de Fabricação para o produto: " + gradeCorNova.getProdutoGrade().getProduto().getIdentificador(), ex);
		}
	}

	/**
	 * Unlinks every withdrawal transfer and clears the flag, saves the parent, and only then
	 * deletes the collected transfers. The saved record therefore no longer points at them when
	 * they are deleted.
	 */
	TransfProdAtivos cancelarTransfItensProdAtivosRetira(TransfProdAtivos vo) throws ExceptionService {
		List transf = new ArrayList();
		for (TransfProdAtivosLei t : vo.getTransfProdAtivosLei()) {
			if(t.getTransfCentroEstoqueRet()!= null){
				transf.add(t.getTransfCentroEstoqueRet());
			}
			t.setTransfCentroEstoqueRet(null);
		}
		vo.setTransfRetGerada((short) 0);
		
		vo = (TransfProdAtivos) CoreService.simpleSave(CoreDAOFactory.getInstance().getDAOTransfProdAtivos(), vo);

		for (Object object : transf) {
			CoreService.simpleDelete(CoreDAOFactory.getInstance().getDAOTransfProdAtivos(), object);
		}
		
		return vo;
	}

	/**
	 * Does the same for the replenishment transfers and the replenish flag. Calling either one
	 * leaves the other kind of transfer and its flag untouched.
	 */
	TransfProdAtivos cancelarTransfItensProdAtivosRepoe(TransfProdAtivos vo) throws ExceptionService {
		List transf = new ArrayList();
		for (TransfProdAtivosLei t : vo.getTransfProdAtivosLei()) {
			if(t.getTransfCentroEstoqueRep()!= null){
				transf.add(t.getTransfCentroEstoqueRep());
			}
			t.setTransfCentroEstoqueRep(null);
		}
		vo.setTransfMaqGerada((short) 0);
		
		vo = (TransfProdAtivos) CoreService.simpleSave(CoreDAOFactory.getInstance().getDAOTransfProdAtivos(), vo);

		for (Object object : transf) {
			CoreService.simpleDelete(CoreDAOFactory.getInstance().getDAOTransfProdAtivos(), object);
		}
		
		return vo;
	}
}
