package selverio.model.impl;

import java.util.LinkedList;
import java.util.List;

import selverio.model.vo.LiberacaoPedidoPedItem;
import selverio.model.vo.Pedido;

/**
 * Outcome of validating an order (or a batch of orders) against the order validation rules: the
 * blocking entries raised, the text listing them, and the order(s) validated.
 */
public class ValidacaoPedidoItem {

	private Pedido pedido;
	/**
	 * Both lists start empty rather than null. contemErro iterates itens directly, so itens has to
	 * stay non-null.
	 */
	private List<Pedido> pedidos = new LinkedList<Pedido>();
	private List<LiberacaoPedidoPedItem> itens = new LinkedList<LiberacaoPedidoPedItem>();
	private String problemasEncontrados;

	/**
	 * Whether any entry raised comes from a rule whose kind (tipoValPedidos) is tipo.
	 */
	public boolean contemErro(short tipo) {
		for (LiberacaoPedidoPedItem item : itens) {
			// Null entries, entries without a bloqueio item, and items without a kind are skipped.
			// The first match returns true, and an empty list gives false.
			if (item != null && item.getItemValBloqueio() != null && item.getItemValBloqueio().getTipoValPedidos() != null
					&& item.getItemValBloqueio().getTipoValPedidos().shortValue() == tipo) {
				return true;
			}
		}
		return false;
	}

	public Pedido getPedido() {
		return pedido;
	}

	public void setPedido(Pedido pedido) {
		this.pedido = pedido;
	}

	public List<Pedido> getPedidos() {
		return pedidos;
	}

	public void setPedidos(List<Pedido> pedidos) {
		this.pedidos = pedidos;
	}

	public List<LiberacaoPedidoPedItem> getItens() {
		return itens;
	}

	public void setItens(List<LiberacaoPedidoPedItem> itens) {
		this.itens = itens;
	}

	public String getProblemasEncontrados() {
		return problemasEncontrados;
	}

	public void setProblemasEncontrados(String problemasEncontrados) {
		this.problemasEncontrados = problemasEncontrados;
	}
}
