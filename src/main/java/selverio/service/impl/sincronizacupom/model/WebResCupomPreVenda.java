/*
 * Data holder for a pre-sale and its item lines: the outer class keeps the header values and a
 * list of ItemPreVendaCupomFiscal, and each item keeps its own values. The item type is an inner,
 * non-static class, so each item holds a reference to the WebResCupomPreVenda instance that built
 * it and can only be created from one. No method computes or checks totals; header and item values
 * are set independently.
 */
package selverio.service.impl.sincronizacupom.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A pre-sale locked for the cash register, with its items.
 */
public class WebResCupomPreVenda {

	private Long identificador;

	private Long numeroPreVenda;

	/**
	 * Stored exactly as given; no CPF or CNPJ format is checked.
	 */
	private String cpfCnpjCliente;

	private String nomeCliente;

	private Long identificadorPessoa;

	private Long identificadorConvenio;

	private Date dataCadastro;

	/**
	 * Total, discount and surcharge are separate values; nothing here derives the total from the
	 * items or applies the discount or surcharge.
	 */
	private Double valorTotal;

	private Double valorDesconto;

	private Double valorAcrescimo;

	/**
	 * Starts as an empty ArrayList, so items can be added on a fresh object without calling
	 * setItens first.
	 */
	private List<ItemPreVendaCupomFiscal> itens = new ArrayList<ItemPreVendaCupomFiscal>();

	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public Long getNumeroPreVenda() {
		return numeroPreVenda;
	}

	public void setNumeroPreVenda(Long numeroPreVenda) {
		this.numeroPreVenda = numeroPreVenda;
	}

	public String getCpfCnpjCliente() {
		return cpfCnpjCliente;
	}

	public void setCpfCnpjCliente(String cpfCnpjCliente) {
		this.cpfCnpjCliente = cpfCnpjCliente;
	}

	public String getNomeCliente() {
		return nomeCliente;
	}

	public void setNomeCliente(String nomeCliente) {
		this.nomeCliente = nomeCliente;
	}

	public Long getIdentificadorPessoa() {
		return identificadorPessoa;
	}

	public void setIdentificadorPessoa(Long identificadorPessoa) {
		this.identificadorPessoa = identificadorPessoa;
	}

	public Long getIdentificadorConvenio() {
		return identificadorConvenio;
	}

	public void setIdentificadorConvenio(Long identificadorConvenio) {
		this.identificadorConvenio = identificadorConvenio;
	}

	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	public Double getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(Double valorTotal) {
		this.valorTotal = valorTotal;
	}

	public Double getValorDesconto() {
		return valorDesconto;
	}

	public void setValorDesconto(Double valorDesconto) {
		this.valorDesconto = valorDesconto;
	}

	public Double getValorAcrescimo() {
		return valorAcrescimo;
	}

	public void setValorAcrescimo(Double valorAcrescimo) {
		this.valorAcrescimo = valorAcrescimo;
	}

	/**
	 * Returns the live list, not a copy: adding to it or removing from it changes this pre-sale.
	 */
	public List<ItemPreVendaCupomFiscal> getItens() {
		return itens;
	}

	/**
	 * Replaces the list outright, null included; after this call getItens returns whatever was
	 * passed.
	 */
	public void setItens(List<ItemPreVendaCupomFiscal> itens) {
		this.itens = itens;
	}

	/**
	 * One item of the pre-sale (built with web.new ItemPreVendaCupomFiscal()).
	 */
	public class ItemPreVendaCupomFiscal {

		private Long idProduto;

		private Long idRepresentante;

		private Long idUsuario;

		/**
		 * A Double, so fractional quantities can be held.
		 */
		private Double quantidade;

		private Double valorUnitario;

		/**
		 * Stored as given, not computed from quantidade and valorUnitario; nothing here checks
		 * that the three values agree.
		 */
		private Double valorTotal;

		private Double valorDesconto;

		private Double valorAcrescimo;

		public Long getIdProduto() {
			return idProduto;
		}

		public void setIdProduto(Long idProduto) {
			this.idProduto = idProduto;
		}

		public Long getIdRepresentante() {
			return idRepresentante;
		}

		public void setIdRepresentante(Long idRepresentante) {
			this.idRepresentante = idRepresentante;
		}

		public Long getIdUsuario() {
			return idUsuario;
		}

		public void setIdUsuario(Long idUsuario) {
			this.idUsuario = idUsuario;
		}

		public Double getQuantidade() {
			return quantidade;
		}

		public void setQuantidade(Double quantidade) {
			this.quantidade = quantidade;
		}

		public Double getValorUnitario() {
			return valorUnitario;
		}

		public void setValorUnitario(Double valorUnitario) {
			this.valorUnitario = valorUnitario;
		}

		public Double getValorTotal() {
			return valorTotal;
		}

		public void setValorTotal(Double valorTotal) {
			this.valorTotal = valorTotal;
		}

		public Double getValorDesconto() {
			return valorDesconto;
		}

		public void setValorDesconto(Double valorDesconto) {
			this.valorDesconto = valorDesconto;
		}

		public Double getValorAcrescimo() {
			return valorAcrescimo;
		}

		public void setValorAcrescimo(Double valorAcrescimo) {
			this.valorAcrescimo = valorAcrescimo;
		}

	}

}
