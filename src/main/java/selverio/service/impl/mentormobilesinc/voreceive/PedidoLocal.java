/*
 * Carries one order and its item list as a mutable bean that XStream maps to and from XML, with
 * each annotated field bound to the element name in its alias. Fields are only stored and returned
 * by plain accessors, with no checks and no derived values. Totals, discounts and weights
 * therefore hold whatever the caller or the parsed XML supplied. Identity for equals and hashCode
 * rests solely on identificador, which also shapes the toString text.
 */
package selverio.service.impl.mentormobilesinc.voreceive;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * When XStream processes these annotations, the root element is written and read as pedido rather
 * than as the fully qualified class name.
 */
@XStreamAlias("pedido")
public class PedidoLocal implements Serializable {

	/**
	 * Java serialization checks this fixed value, so a stream is accepted only if it carries the
	 * same value and the field layout stays compatible.
	 */
	private static final long serialVersionUID = 6627715938972408520L;

	@XStreamAlias("identificador")
	private Long identificador;
	@XStreamAlias("dataEmissao")
	private Long dataEmissao;
	@XStreamAlias("condicoesPagamento")
	private Integer condicoesPagamento;
	@XStreamAlias("tipoFrete")
	private Integer tipoFrete;
	@XStreamAlias("unidadeFatCliente")
	private Integer unidadeFatCliente;
	@XStreamAlias("nrPedido")
	private String nrPedido;
	@XStreamAlias("observacao")
	private String observacao;
	/**
	 * LinkedList keeps items in the order they were read or added. The getter hands out this same
	 * list, so callers that add or remove items change the order directly.
	 */
	@XStreamAlias("itensPedido")
	private LinkedList<ItemPedidoLocal> itensPedido;
	@XStreamAlias("valorTotal")
	private Double valorTotal;
	@XStreamAlias("valorDesconto")
	private Double valorDesconto;
	@XStreamAlias("empresa")
	private Integer empresa;
	@XStreamAlias("usuario")
	private Integer usuario;
	@XStreamAlias("pesoTotal")
	private Double pesoTotal;
	/**
	 * The XML element is volumerTotal while the field and accessors say volumeTotal; the alias,
	 * not the field name, decides what XStream reads and writes.
	 */
	@XStreamAlias("volumerTotal")
	private Double volumeTotal;
	@XStreamAlias("tipoDesconto")
	private Short tipoDesconto;
	@XStreamAlias("percBonusRep")
	private Double percBonusRep;
	@XStreamAlias("vrBonusRep")
	private Double vrBonusRep;
	@XStreamAlias("idNaturezaOperacao")
	private Long idNaturezaOperacao;
	@XStreamAlias("idMeioPagamento")
	private Long idMeioPagamento;

	/**
	 * These three fields carry no alias, so XStream uses the field names themselves as element
	 * names.
	 */
	private Double percDesconto;
	private Double valorLiquido;
	private String parcelas;

	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public Long getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(Long dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	public Integer getCondicoesPagamento() {
		return condicoesPagamento;
	}

	public void setCondicoesPagamento(Integer condicoesPagamento) {
		this.condicoesPagamento = condicoesPagamento;
	}

	public Integer getTipoFrete() {
		return tipoFrete;
	}

	public void setTipoFrete(Integer tipoFrete) {
		this.tipoFrete = tipoFrete;
	}

	public Integer getUnidadeFatCliente() {
		return unidadeFatCliente;
	}

	public void setUnidadeFatCliente(Integer unidadeFatCliente) {
		this.unidadeFatCliente = unidadeFatCliente;
	}

	public String getNrPedido() {
		return nrPedido;
	}

	public void setNrPedido(String nrPedido) {
		this.nrPedido = nrPedido;
	}

	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	public LinkedList<ItemPedidoLocal> getItensPedido() {
		return itensPedido;
	}

	public void setItensPedido(LinkedList<ItemPedidoLocal> itensPedido) {
		this.itensPedido = itensPedido;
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

	public Double getPercDesconto() {
		return percDesconto;
	}

	public void setPercDesconto(Double percDesconto) {
		this.percDesconto = percDesconto;
	}

	public Double getValorLiquido() {
		return valorLiquido;
	}

	public void setValorLiquido(Double valorLiquido) {
		this.valorLiquido = valorLiquido;
	}

	public String getParcelas() {
		return parcelas;
	}

	public void setParcelas(String parcelas) {
		this.parcelas = parcelas;
	}

	/**
	 * Hashes only identificador, matching equals. With identificador 5 the result is 31 * 1 + 5 =
	 * 36, and with a null identificador it is 31, so every order without an identificador gets the
	 * same hash.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((identificador == null) ? 0 : identificador.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PedidoLocal other = (PedidoLocal) obj;
		// Two orders with null identificador count as equal, and two with the same identificador
		// count as equal whatever their items or totals, so a Set keeps only one of them.
		if (identificador == null) {
			if (other.identificador != null)
				return false;
		} else if (!identificador.equals(other.identificador))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return super.toString();
	}

	public Integer getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Integer empresa) {
		this.empresa = empresa;
	}

	public Integer getUsuario() {
		return usuario;
	}

	public void setUsuario(Integer usuario) {
		this.usuario = usuario;
	}

	public Double getPesoTotal() {
		return pesoTotal;
	}

	public void setPesoTotal(Double pesoTotal) {
		this.pesoTotal = pesoTotal;
	}

	public Double getVolumeTotal() {
		return volumeTotal;
	}

	public void setVolumeTotal(Double volumeTotal) {
		this.volumeTotal = volumeTotal;
	}

	public Short getTipoDesconto() {
		return tipoDesconto;
	}

	public void setTipoDesconto(Short tipoDesconto) {
		this.tipoDesconto = tipoDesconto;
	}

	public Double getPercBonusRep() {
		return percBonusRep;
	}

	public void setPercBonusRep(Double percBonusRep) {
		this.percBonusRep = percBonusRep;
	}

	public Double getVrBonusRep() {
		return vrBonusRep;
	}

	public void setVrBonusRep(Double vrBonusRep) {
		this.vrBonusRep = vrBonusRep;
	}

	public Long getIdNaturezaOperacao() {
		return idNaturezaOperacao;
	}

	public void setIdNaturezaOperacao(Long idNaturezaOperacao) {
		this.idNaturezaOperacao = idNaturezaOperacao;
	}

	public Long getIdMeioPagamento() {
		return idMeioPagamento;
	}

	public void setIdMeioPagamento(Long idMeioPagamento) {
		this.idMeioPagamento = idMeioPagamento;
	}

}
