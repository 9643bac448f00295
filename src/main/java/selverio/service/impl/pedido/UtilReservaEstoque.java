/*
 * Reserves an order's grade/colour quantities from production-lot stock balances by building
 * stock-centre transfers inside the Pedido. The four-argument reservarEstoque allocates the full
 * ordered quantity per grade and centre. The five-argument version reconciles existing transfers
 * with the order, allocating only increases and trimming decreases. Both feed getGradesLote, which
 * splits a quantity across lot balances into maps. gerarTransferencias then merges those maps into
 * the order's transfer list by origin/destination, product, and grade plus lot. Shortfalls collect
 * in warnings, and with BLOQUEAR any warning throws before new allocations are merged.
 */
package selverio.service.impl.pedido;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import selverio.exceptions.ExceptionService;
import selverio.model.impl.SaldoEstoqueGeral;
import selverio.model.vo.CentroEstoque;
import selverio.model.vo.Empresa;
import selverio.model.vo.GradeCor;
import selverio.model.vo.GradeItemPedido;
import selverio.model.vo.GradeItemTransfCentroEstoque;
import selverio.model.vo.ItemPedido;
import selverio.model.vo.ItemTransfCentroEstoque;
import selverio.model.vo.LoteFabricacao;
import selverio.model.vo.Pedido;
import selverio.model.vo.Produto;
import selverio.model.vo.TransferenciaCentroEstoque;
import selverio.service.impl.pedido.model.ItemReserva;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoQTD;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoTIPOCARREGAMENTO;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoTIPOSALDO;
import selverio.utilities.impl.saldoestoque.SaldoEstoqueUtilities;

public class UtilReservaEstoque {
	/**
	 * tipoReserva values: 0 turns any collected warning into an ExceptionService. 1 suppresses the
	 * insufficient-stock warning. 2 collects warnings without throwing. Separately, reservation
	 * runs only when the order's own reservarEstoque flag equals 1.
	 */
	public static final short TIPO_RESERVA_ESTOQUE_BLOQUEAR = 0;
	public static final short TIPO_RESERVA_ESTOQUE_DISPONIVEL = 1;
	public static final short TIPO_RESERVA_ESTOQUE_NAO_RESERVAR = 2;

	/**
	 * Entries are only ever added, so warnings from earlier calls on the same instance remain and
	 * count toward the BLOQUEAR check.
	 */
	private List<String> warnings = new LinkedList<String>();

	public void reservarEstoque(Pedido pedidoNew, CentroEstoque destino, CentroEstoque origem, short tipoReserva, Pedido pedidoOld) throws ExceptionService {
		
		if ((pedidoNew.getReservarEstoque() != null) && (pedidoNew.getReservarEstoque().equals(UtilReservaEstoque.TIPO_RESERVA_ESTOQUE_DISPONIVEL))) {
			// Keyed by GradeCor.toString(); each ItemReserva pairs the quantity already in
			// transfers (qtdeOld) with the quantity now ordered (qtdeNew).
			HashMap hash = new HashMap(); 

			// A null list is replaced with an empty one so the loops below and gerarTransferencias
			// can iterate and append to it.
			if (pedidoNew.getTransferencias() == null) {
				pedidoNew.setTransferencias(new ArrayList<TransferenciaCentroEstoque>());
			}
			if (pedidoNew.getTransferencias() != null) {
				for (TransferenciaCentroEstoque t : pedidoNew.getTransferencias()) {
					for (ItemTransfCentroEstoque i : t.getItemTransfCentroEstoque()) {
						for (GradeItemTransfCentroEstoque g : i.getGradeItemTransCentroEst()) {
							String chave = g.getGradeCor().toString();
							if (hash.get(chave) != null) {
								ItemReserva itemReserva = (ItemReserva) hash.get(chave);
								itemReserva.setQtdeOld(itemReserva.getQtdeOld() + g.getQuantidade());
								// Each later transfer item overwrites the origin, so the last one
								// seen for a key wins.
								itemReserva.setCentroEstoqueOrigem(i.getOrigem());
								itemReserva.setGradeCor(g.getGradeCor());
								hash.put(chave, itemReserva);
							} else {
								ItemReserva itemReserva = new ItemReserva();
								itemReserva.setQtdeOld(g.getQuantidade());
								itemReserva.setCentroEstoqueOrigem(i.getOrigem());
								itemReserva.setGradeCor(g.getGradeCor());
								hash.put(chave, itemReserva);
							}
						}
					}
				}
			}

			// Order quantities accumulate into qtdeNew. The order item's centre replaces any
			// transfer origin, so a key present in both fetches extra stock from the order item's
			// centre.
			for (ItemPedido i : pedidoNew.getItemPedido()) {
				for (GradeItemPedido g : i.getGradeItemPedido()) {
					String chave = g.getGradeCor().toString();
					if (hash.get(chave) != null) {
						ItemReserva itemReserva = (ItemReserva) hash.get(chave);
						itemReserva.setQtdeNew(itemReserva.getQtdeNew() + g.getQuantidade());
						itemReserva.setCentroEstoqueOrigem(g.getItemPedido().getCentroEstoque());
						itemReserva.setGradeCor(g.getGradeCor());
						hash.put(chave, itemReserva);
					} else {
						ItemReserva itemReserva = new ItemReserva();
						itemReserva.setQtdeNew(g.getQuantidade());
						itemReserva.setCentroEstoqueOrigem(g.getItemPedido().getCentroEstoque());
						itemReserva.setGradeCor(g.getGradeCor());
						hash.put(chave, itemReserva);
					}
				}
			}

			Set set = hash.keySet();
			List gradesTrans = new ArrayList();
			for (Object o : set) {
				String chave = (String) o;
				ItemReserva i = (ItemReserva) hash.get(chave);
				// Example: 5 in transfers and 8 ordered means 3 more units are allocated from
				// lots. With 8 in transfers and 5 ordered, the 3 units are trimmed instead, in the
				// branch below.
				if (i.getQtdeNew() > i.getQtdeOld()) {
					Double diferenca = i.getQtdeNew() - i.getQtdeOld();
					gradesTrans.addAll(getGradesLote(i.getGradeCor(), diferenca, pedidoNew.getEmpresa(), tipoReserva, i.getCentroEstoqueOrigem(), pedidoNew.getDataEmissao()));
					
					
				} else if (i.getQtdeNew() < i.getQtdeOld()) {
					Double diferenca = i.getQtdeOld() - i.getQtdeNew();

					// Trimming takes the surplus from matching transfer grades in list order.
					// Example: surplus 3 over grades of 2 and 6 gives 0 (leaving 1 to remove),
					// then 5.
					for (TransferenciaCentroEstoque t : pedidoNew.getTransferencias()) {
						for (ItemTransfCentroEstoque it : t.getItemTransfCentroEstoque()) {
							for (GradeItemTransfCentroEstoque g : it.getGradeItemTransCentroEst()) {

								if (g.getGradeCor().equals(i.getGradeCor())) {
									Double qtde = g.getQuantidade();
									if (qtde >= diferenca) {
										g.setQuantidade(qtde - diferenca);
										diferenca = 0d;
									} else {
										g.setQuantidade(0d);
										diferenca = diferenca - qtde;
									}
								}
							}
						}
					}
				}

			}

			// Atualizando a quantidade total nos itens das transferencias
			for (TransferenciaCentroEstoque t : pedidoNew.getTransferencias()) {
				// Item totals are recomputed because trimming changed grade quantities directly.
				for (ItemTransfCentroEstoque it : t.getItemTransfCentroEstoque()) {
					Double qtde = 0d;
					for (GradeItemTransfCentroEstoque git : it.getGradeItemTransCentroEst()) {
						qtde += git.getQuantidade();
					}
					it.setQuantidadeTotal(qtde);
				}
			}

			
			// The throw comes after trimming, so on BLOQUEAR the order's transfers may already
			// hold the reduced quantities.
			if ((warnings.size() > 0) && (tipoReserva == TIPO_RESERVA_ESTOQUE_BLOQUEAR)) {
				throw new ExceptionService(formatWarnings());
			}
			// New allocations are merged into the order's existing transfer list.
			if ((gradesTrans != null) && (!gradesTrans.isEmpty())) {
				pedidoNew.setTransferencias(gerarTransferencias(gradesTrans, destino, pedidoNew));
			}
		} else {
			pedidoNew.setTransferencias(new ArrayList<TransferenciaCentroEstoque>());
		}

	}
	
	/**
	 * Groups order grades by grade and centre, then allocates each group's total from lot
	 * balances.
	 */
	public void reservarEstoque(Pedido vo, CentroEstoque destino, CentroEstoque origem, short tipoReserva)
			throws ExceptionService {
		
		if ((vo.getReservarEstoque() != null) && (vo.getReservarEstoque() == TIPO_RESERVA_ESTOQUE_DISPONIVEL)) {
			List gradesTrans = new ArrayList();
			List<HashMap> temp = new ArrayList<HashMap>();
			
			for (ItemPedido i : vo.getItemPedido()) {
				for (GradeItemPedido g : i.getGradeItemPedido()) {
					if (origem == null && i.getCentroEstoque() != null) {
						origem = i.getCentroEstoque();
					}
					addGradeTemp(temp, g, i);
				}
			}
			for (HashMap h : temp) {
				GradeCor gc = (GradeCor) h.get("gradeCor");
				CentroEstoque cc = (CentroEstoque) h.get("centroEstoque");
				Double quantidade = (Double) h.get("quantidade");
				gradesTrans.addAll(getGradesLote(gc, quantidade, vo.getEmpresa(), tipoReserva, cc, vo.getDataEmissao()));
				
			}
			if ((warnings.size() > 0) && (tipoReserva == TIPO_RESERVA_ESTOQUE_BLOQUEAR)) {
				throw new ExceptionService(formatWarnings());
			}
			// gerarTransferencias appends into vo.getTransferencias() itself, so that list must be
			// non-null and any transfers already in it are merged into.
			vo.setTransferencias(gerarTransferencias(gradesTrans, destino, vo));
		} else {
			// The list is cleared in place, so it must be non-null here.
			vo.getTransferencias().clear();
		}

	}	
	
	
	/**
	 * Each warning is followed by a newline, including the last one.
	 */
	private String formatWarnings() {
		String st = "";
		for (String str : warnings) {
			st += str + "\n";
		}
		return st;
	}

	/**
	 * Consumes lot balances in the order the query returns them. Each map records the quantity
	 * taken, the lot, the grade, the balance's centre and its average value. Example: 10 requested
	 * over lots of 4 and 8 gives entries of 4 and 6.
	 */
	@SuppressWarnings("unchecked")
	private List<HashMap<String, Serializable>> getGradesLote(GradeCor grade, Double quantidade, Empresa emp , short tipoReserva, CentroEstoque origem, Date dataPedido) throws ExceptionService {
		List<HashMap<String, Serializable>> itens = new ArrayList<HashMap<String, Serializable>>();
		List<SaldoEstoqueGeral> saldosLotes; 
		
		// A null origin leaves the centre unrestricted, so lots from any centre may be used.
		if(origem == null){
			saldosLotes = findSaldosPorLotesFabricacaoAbertos(grade, emp, dataPedido);
		}else{
			saldosLotes = findSaldosPorLotesFabricacaoAbertos(grade, emp, origem, dataPedido);
		}
		

		// A grade with no balances always adds the no-stock warning, whatever tipoReserva is, and
		// yields no entries.
		if (saldosLotes.isEmpty()) {
			warnings.add("Produto sem estoque: " + grade.getCor() + " / " + grade.getProdutoGrade().getProduto().getNome());
			return itens;
		}
		int i = 0;
		double qtdRemas = quantidade;
		do {
			HashMap<String, Serializable> h = new HashMap<String, Serializable>();
			SaldoEstoqueGeral sal = saldosLotes.get(i);
			if (qtdRemas > sal.getQuantidade()) {
				qtdRemas -= (sal.getQuantidade());
				h.put("quantidade", sal.getQuantidade());
			} else {
				h.put("quantidade", qtdRemas);
				qtdRemas = 0d;
			}
			h.put("loteFabricacao", sal.getLoteFabricacao());
			h.put("gradeCor", grade);
			h.put("centroEstoque", sal.getCentroEstoque());
			h.put("valorUnitario", sal.getValorMedio());
			itens.add(h);
			i++;
			// Stopping with quantity still unmet leaves a partial allocation. Example: 10 over
			// lots of 4 and 3 gives entries of 4 and 3, with 3 unmet.
			if (qtdRemas > 0d) {
				if (i >= saldosLotes.size()) {
					if (tipoReserva != TIPO_RESERVA_ESTOQUE_DISPONIVEL)
						warnings.add("Produto sem estoque suficiente: " + grade.getCor() + " / " + grade.getProdutoGrade().getProduto().getNome());
					break;
				}
			} else {
				break;
			}
		} while (true);
		return itens;
	}

	/**
	 * Mutates and returns the order's own transfer list rather than a new one.
	 */
	@SuppressWarnings("unchecked")
	private List<TransferenciaCentroEstoque> gerarTransferencias(List<HashMap> gradesTrans, CentroEstoque centro, Pedido ped) {
		List<TransferenciaCentroEstoque> transf = ped.getTransferencias();
		for (HashMap h : gradesTrans) {
			addToTransferencia(centro, transf, ped, h);
		}

		return transf;
	}

	//adiciona uma transferencia a partir da grade
	private TransferenciaCentroEstoque addToTransferencia(CentroEstoque destino, List<TransferenciaCentroEstoque> transf, Pedido ped, HashMap h) {
		// Reads the map keys that getGradesLote writes.
		CentroEstoque origem = (CentroEstoque) h.get("centroEstoque");
		GradeCor gradeCor = (GradeCor) h.get("gradeCor");
		LoteFabricacao lote = (LoteFabricacao) h.get("loteFabricacao");
		Double quantidade = (Double) h.get("quantidade");
		Double valorUnitario = (Double) h.get("valorUnitario");

		TransferenciaCentroEstoque tr = getTransferencia(transf, origem, destino, ped);

		ItemTransfCentroEstoque it = getItemTransferencia(tr, gradeCor.getProdutoGrade().getProduto());

		getGradeItemTransfCentroEstoque(it, gradeCor, lote, quantidade, valorUnitario);
		return tr;
	}

	
	
	
	/**
	 * Passes the same product, grade and company twice each, with a null centre. The fixed enum
	 * and short arguments select the kind of balance query.
	 */
	@SuppressWarnings("unchecked")
	private List<SaldoEstoqueGeral> findSaldosPorLotesFabricacaoAbertos(GradeCor gradeCor, Empresa emp, Date dataPedido) throws ExceptionService {
		Produto produto = gradeCor != null ? gradeCor.getProdutoGrade().getProduto() : null;
		return SaldoEstoqueUtilities.findSaldoGradeCentroEstoqueLoteLista(produto, produto, gradeCor, gradeCor, dataPedido, null, null, null, emp, emp,
				EnumConstantsSaldoTIPOSALDO.TIPO_SALDO_LOTE_FABRICACAO, EnumConstantsSaldoQTD.TIPO_SALDO_QTQ_MAIOR_0, EnumConstantsSaldoTIPOCARREGAMENTO.TIPO_SALDO_QTQ_VLR_SOMENTE_QTD,
						(short) 0, (short) 1, null);

	}
	
	/**
	 * Same query as the overload above, but with the given centre passed twice to restrict
	 * balances to it.
	 */
	@SuppressWarnings("unchecked")
	private List<SaldoEstoqueGeral> findSaldosPorLotesFabricacaoAbertos(GradeCor gradeCor, Empresa emp, CentroEstoque centroEstoque, Date dataPedido) throws ExceptionService {
		Produto produto = gradeCor != null ? gradeCor.getProdutoGrade().getProduto() : null;
		return SaldoEstoqueUtilities.findSaldoGradeCentroEstoqueLoteLista(produto, produto, gradeCor, gradeCor, dataPedido, null, centroEstoque, centroEstoque, emp, emp,
				EnumConstantsSaldoTIPOSALDO.TIPO_SALDO_LOTE_FABRICACAO, EnumConstantsSaldoQTD.TIPO_SALDO_QTQ_MAIOR_0, EnumConstantsSaldoTIPOCARREGAMENTO.TIPO_SALDO_QTQ_VLR_SOMENTE_QTD,
						(short) 0, (short) 1, null);

	}

	/**
	 * Finds a transfer with equal origin and destination, or creates one. A new transfer is
	 * registered on the current date, takes the order's emission date as its transfer date, and is
	 * appended to the list.
	 */
	private TransferenciaCentroEstoque getTransferencia(List<TransferenciaCentroEstoque> transf, CentroEstoque origem, CentroEstoque destino, Pedido ped) {
		TransferenciaCentroEstoque tr = null;
		for (TransferenciaCentroEstoque tc : transf) {
			if (tc.getOrigem().equals(origem) && tc.getDestino().equals(destino)) {
				tr = tc;				
				break;
			}
		}
		if (tr == null) {
			tr = new TransferenciaCentroEstoque();
			tr.setDataCadastro(new Date());
			tr.setDataTransferencia(ped.getDataEmissao());
			tr.setDestino(destino);
			tr.setEmpresa(ped.getEmpresa());
			tr.setPedido(ped);
			tr.setOrigem(origem);
			transf.add(tr);
		}
		return tr;
	}

	/**
	 * Finds or creates the transfer item for the product; a new item copies its origin and
	 * destination from the transfer.
	 */
	private ItemTransfCentroEstoque getItemTransferencia(TransferenciaCentroEstoque tr, Produto produto) {
		ItemTransfCentroEstoque it = null;
		for (ItemTransfCentroEstoque itAux : tr.getItemTransfCentroEstoque()) {
			if (itAux.getProduto().equals(produto)) {
				it = itAux;
				break;
			}
		}
		if (it == null) {
			it = new ItemTransfCentroEstoque();
			it.setProduto(produto);
			it.setTransfCentroEstoque(tr);
			it.setDestino(tr.getDestino());
			it.setOrigem(tr.getOrigem());
			tr.getItemTransfCentroEstoque().add(it);
		}
		return it;
	}

	/**
	 * Lines are unique per grade and lot: the quantity is added to a matching line, or to a new
	 * one. The item's total is then recomputed over all its lines.
	 */
	private GradeItemTransfCentroEstoque getGradeItemTransfCentroEstoque(ItemTransfCentroEstoque it, GradeCor gradeCor, LoteFabricacao lote, Double quantidade, Double valorUnitario) {
		GradeItemTransfCentroEstoque gr = null;
		for (GradeItemTransfCentroEstoque itAux : it.getGradeItemTransCentroEst()) {
			if (itAux.getGradeCor().equals(gradeCor) && itAux.getLoteFabricacao().equals(lote)) {
				gr = itAux;
				break;
			}
		}
		if (gr == null) {
			gr = new GradeItemTransfCentroEstoque();
			gr.setDataTransferencia(it.getTransfCentroEstoque().getDataTransferencia());
			gr.setGradeCor(gradeCor);
			gr.setItemTransfCentroEst(it);
			gr.setLoteFabricacao(lote);
			it.getGradeItemTransCentroEst().add(gr);
		}
		
		gr.setQuantidade(gr.getQuantidade() + quantidade);
		
		double total = 0;
		for (GradeItemTransfCentroEstoque g : it.getGradeItemTransCentroEst()) {
			total += g.getQuantidade();
		}
		it.setQuantidadeTotal(total);
						
		return gr;
	}
	/**
	 * Groups by grade and centre, with two null centres counting as equal. Example: two order
	 * grades of 2 and 3 for the same grade and centre produce one map with quantity 5.
	 */
	private void addGradeTemp(List<HashMap> temp, GradeItemPedido g, ItemPedido i) {
		HashMap found = null;
		for (HashMap h : temp) {
			GradeCor gc = (GradeCor) h.get("gradeCor");
			CentroEstoque cc = (CentroEstoque) h.get("centroEstoque");
			boolean achou = (i.getCentroEstoque() != null && cc != null && cc.equals(i.getCentroEstoque())) || (i.getCentroEstoque() == null && cc == null);
			
			achou = achou && gc.equals(g.getGradeCor());
			if (achou) {
				found = h;
			}
		}
		if (found == null) {
			found = new HashMap();
			found.put("gradeCor", g.getGradeCor());
			found.put("centroEstoque", i.getCentroEstoque());
			found.put("quantidade", g.getQuantidade());
			temp.add(found);
		}else{
			found.put("quantidade", (Double)found.get("quantidade") + g.getQuantidade()); 
		}
	}
	


}
