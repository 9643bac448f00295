/*
 * Builds stock-center transfers from the asset readings attached to a TransfProdAtivos, without
 * saving them. Each reading becomes one TransferenciaCentroEstoque, dated with the reading date
 * and stamped with the current time as its registration date. Each item read becomes one transfer
 * item holding a single grade line. gerarItemTransf links the item and its grade line both ways to
 * their parents. Each grade line's manufacturing lot comes from the lot service operation
 * findCreateLoteUnico.
 */
package selverio.service.impl.transferenciacentroestoque;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import selverio.exceptions.ExceptionService;
import selverio.model.vo.Empresa;
import selverio.model.vo.GradeItemTransfCentroEstoque;
import selverio.model.vo.ItemTransfCentroEstoque;
import selverio.model.vo.LeituraProdAtivos;
import selverio.model.vo.LeituraProdAtivosITSaida;
import selverio.model.vo.LoteFabricacao;
import selverio.model.vo.Produto;
import selverio.model.vo.TransfProdAtivos;
import selverio.model.vo.TransferenciaCentroEstoque;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;

/**
 * Classe utilitária criada para gerar a transferencia a partir das leituras.
 * 
 * 
 */
class UtilTransfCentroEntradaAtivos {
	/**
	 * Construtor padrão
	 */
	public UtilTransfCentroEntradaAtivos() {
	}

	/**
	 * Returns a raw list with one transfer per reading, in reading order, all sharing the origin
	 * of transferencia; it is empty when there are no readings.
	 */
	List gerarTransferencia(Empresa emp, TransfProdAtivos transferencia, Date dataLeitura) throws ExceptionService {
		List transf = new ArrayList();

		for (LeituraProdAtivos lei : transferencia.getLeituraProdAtivos()) {
			TransferenciaCentroEstoque transfEst = new TransferenciaCentroEstoque();
			transfEst.setDataCadastro(new Date());
			transfEst.setDataTransferencia(dataLeitura);
			transfEst.setOrigem(transferencia.getOrigem());
			transfEst.setEmpresa(emp);

			// The transfer is added before its items are built, but it is held by reference, so
			// items added afterwards still appear in the returned list.
			transf.add(transfEst);

			for (LeituraProdAtivosITSaida item : lei.getItensLeitura())
				gerarItemTransf(item, transfEst);
		}

		return transf;
	}

	/**
	 * The destination comes from each read item's own stock center, so items of one transfer can
	 * go to different destinations.
	 */
	private void gerarItemTransf(LeituraProdAtivosITSaida it, TransferenciaCentroEstoque transf) throws ExceptionService {
		ItemTransfCentroEstoque item = new ItemTransfCentroEstoque();
		item.setDestino(it.getCentroEstoque());
		item.setProduto(it.getGradeCor().getProdutoGrade().getProduto());
		item.setGradeItemTransCentroEst(new ArrayList());
		item.setTransfCentroEstoque(transf);

		transf.getItemTransfCentroEstoque().add(item);

		GradeItemTransfCentroEstoque grade = new GradeItemTransfCentroEstoque();
		grade.setDataTransferencia(transf.getDataTransferencia());
		grade.setGradeCor(it.getGradeCor());
		grade.setItemTransfCentroEst(item);

		item.getGradeItemTransCentroEst().add(grade);

		// A lookup failure throws ExceptionService after the item and grade line are already
		// attached to the transfer.
		grade.setLoteFabricacao(getLoteFabricacao(it.getGradeCor().getProdutoGrade().getProduto()));

		// Example: maximum 10 and sold 3 gives 7; a null or zero maximum makes the quantity the
		// sold amount, e.g. 3.
		if (it.getQuantidadeMaxima() != null && it.getQuantidadeMaxima() > 0)
			grade.setQuantidade(it.getQuantidadeMaxima() - it.getQuantidadeVendida());
		else
			grade.setQuantidade(it.getQuantidadeVendida());

		// The item total equals its single grade line's quantity.
		item.setQuantidadeTotal(grade.getQuantidade());
	}

	private LoteFabricacao getLoteFabricacao(Produto produto) throws ExceptionService {
		try {
			CoreRequestContext cq = new CoreRequestContext();
			cq.setAttribute("produto", produto);

			return (LoteFabricacao) CoreServiceFactory.getServiceLoteFabricacao().execute(cq, "findCreateLoteUnico");
		} catch (ExceptionService ex) {
			// The cause is kept and the product identifier is added to the message.
			throw new ExceptionService("Erro ao pesquisar o Lote de Fabricação para o produto: " + produto.getIdentificador(), ex);
		}
	}
}
