package selverio.service.impl.mentormobilesinc.voreceive;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.LinkedList;

@XStreamAlias("itemPedido")
public class ItemPedidoLocal implements Serializable {
	
	
	/**
	 * A serialVersionUID of 1 stays compatible only as long as the field layout does not change
	 * incompatibly. Bump it if removed or retyped fields must reject older serialized objects.
	 */
	private static final long serialVersionUID = 1L;
	@XStreamAlias("identificador")
	private Integer identificador;
	@XStreamAlias("produto")
	private Integer produto;
	@XStreamAlias("quantidadeTotal")
	private Double quantidadeTotal = 0D;
	@XStreamAlias("valorTotal")
	private Double valorTotal;
	@XStreamAlias("valorUnitario")
	private Double valorUnitario = 0D;
	@XStreamAlias("grades")
	private LinkedList<GradeItemPedidoLocal> gradesItem;
	@XStreamAlias("valorSugerido")
	private Double valorSugerido;
	@XStreamAlias("valorMinimo")
	private Double valorMinimo;
	@XStreamAlias("valorMaximo")
	private Double valorMaximo;
	@XStreamAlias("percComissao")
	private Double percComissao;
	@XStreamAlias("valorComissao")
	private Double valorComissao;
	@XStreamAlias("observacao")
	private String observacao;
	@XStreamAlias("nrItemCliente")
	private Long nrItemCliente;
	@XStreamAlias("percBonusRep")
	private Double percBonusRep;
	@XStreamAlias("vrBonusRep")
	private Double vrBonusRep;

	private Long idAvaliadorPrecos;
	
	private Long idAvaliadorPrecosComissao;
	
	private Short tipoTabPreco;
	

	/**
	 * The constructor starts valorTotal at 0 and the grades list as empty, so callers can add
	 * grades and sum totals without null checks. quantidadeTotal and valorUnitario already default
	 * to 0 in their declarations.
	 */
	public ItemPedidoLocal() {
		valorTotal = 0d;
		this.setGradesItem(new LinkedList<GradeItemPedidoLocal>());
	}

	/**
	 * @return the identificador
	 */
	public Integer getIdentificador() {
		return identificador;
	}

	/**
	 * @param identificador
	 *            the identificador to set
	 */
	public void setIdentificador(Integer identificador) {
		this.identificador = identificador;
	}

	/**
	 * 
	 * @return the produto
	 */
	public Integer getProduto() {
		return produto;
	}

	/**
	 * @param produto
	 *            the produto to set
	 */
	public void setProduto(Integer produto) {
		this.produto = produto;
	}

	/**
	 * @return the quantidadeTotal
	 */
	public Double getQuantidadeTotal() {
		return quantidadeTotal;
	}

	/**
	 * @param quantidadeTotal
	 *            the quantidadeTotal to set
	 */
	public void setQuantidadeTotal(Double quantidadeTotal) {
		this.quantidadeTotal = quantidadeTotal;
	}

	/**
	 * @return the valorTotal
	 */
	public Double getValorTotal() {
		return valorTotal;
	}

	/**
	 * @param valorTotal
	 *            the valorTotal to set
	 */
	public void setValorTotal(Double valorTotal) {
		this.valorTotal = valorTotal;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((identificador == null) ? 0 : identificador.hashCode());
		return result;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ItemPedidoLocal other = (ItemPedidoLocal) obj;
		if (identificador == null) {
			if (other.identificador != null)
				return false;
		} else if (!identificador.equals(other.identificador))
			return false;
		return true;
	}

	/**
	 * @return the valorUnitario
	 */
	public Double getValorUnitario() {
		return valorUnitario;
	}

	/**
	 * @param valorUnitario
	 *            the valorUnitario to set
	 */
	public void setValorUnitario(Double valorUnitario) {
		this.valorUnitario = valorUnitario;
	}

	/**
	 * @return the gradesItem
	 */
	public LinkedList<GradeItemPedidoLocal> getGradesItem() {
		return gradesItem;
	}

	/**
	 * @param gradesItem
	 *            the gradesItem to set
	 */
	public void setGradesItem(LinkedList<GradeItemPedidoLocal> gradesItem) {
		this.gradesItem = gradesItem;
	}

	/**
	 * @return the valorSugerido
	 */
	public Double getValorSugerido() {
		return valorSugerido;
	}

	/**
	 * @param valorSugerido
	 *            the valorSugerido to set
	 */
	public void setValorSugerido(Double valorSugerido) {
		this.valorSugerido = valorSugerido;
	}

	/**
	 * @return the valorMinimo
	 */
	public Double getValorMinimo() {
		return valorMinimo;
	}

	/**
	 * @param valorMinimo
	 *            the valorMinimo to set
	 */
	public void setValorMinimo(Double valorMinimo) {
		this.valorMinimo = valorMinimo;
	}

	/**
	 * @return the valorMaximo
	 */
	public Double getValorMaximo() {
		return valorMaximo;
	}

	/**
	 * @param valorMaximo
	 *            the valorMaximo to set
	 */
	public void setValorMaximo(Double valorMaximo) {
		this.valorMaximo = valorMaximo;
	}

	/**
	 * @return the percComissao
	 */
	public Double getPercComissao() {
		return percComissao;
	}

	/**
	 * @param percComissao
	 *            the percComissao to set
	 */
	public void setPercComissao(Double percComissao) {
		this.percComissao = percComissao;
	}

	/**
	 * @return the valorComissao
	 */
	public Double getValorComissao() {
		return valorComissao;
	}

	/**
	 * @param valorComissao
	 *            the valorComissao to set
	 */
	public void setValorComissao(Double valorComissao) {
		this.valorComissao = valorComissao;
	}

	/**
	 * @return the nrItemCliente
	 */
	public Long getNrItemCliente() {
		return nrItemCliente;
	}

	/**
	 * @param nrItemCliente
	 *            the nrItemCliente to set
	 */
	public void setNrItemCliente(Long nrItemCliente) {
		this.nrItemCliente = nrItemCliente;
	}

	/**
	 * @return the observacao
	 */
	public String getObservacao() {
		return observacao;
	}

	/**
	 * @param observacao
	 *            the observacao to set
	 */
	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	/**
	 * @return the percBonusRep
	 */
	public Double getPercBonusRep() {
		return percBonusRep;
	}

	/**
	 * @param percBonusRep
	 *            the percBonusRep to set
	 */
	public void setPercBonusRep(Double percBonusRep) {
		this.percBonusRep = percBonusRep;
	}

	/**
	 * @return the vrBonusRep
	 */
	public Double getVrBonusRep() {
		return vrBonusRep;
	}

	/**
	 * @param vrBonusRep
	 *            the vrBonusRep to set
	 */
	public void setVrBonusRep(Double vrBonusRep) {
		this.vrBonusRep = vrBonusRep;
	}

	/**
	 * @return the idAvaliadorPrecos
	 */
	public Long getIdAvaliadorPrecos() {
		return idAvaliadorPrecos;
	}

	/**
	 * @param idAvaliadorPrecos
	 *            the idAvaliadorPrecos to set
	 */
	public void setIdAvaliadorPrecos(Long idAvaliadorPrecos) {
		this.idAvaliadorPrecos = idAvaliadorPrecos;
	}

	/**
	 * @return the idAvaliadorPrecosComissao
	 */
	public Long getIdAvaliadorPrecosComissao() {
		return idAvaliadorPrecosComissao;
	}

	/**
	 * @param idAvaliadorPrecosComissao
	 *            the idAvaliadorPrecosComissao to set
	 */
	public void setIdAvaliadorPrecosComissao(Long idAvaliadorPrecosComissao) {
		this.idAvaliadorPrecosComissao = idAvaliadorPrecosComissao;
	}

	/**
	 * @return the tipoTabPreco
	 */
	public Short getTipoTabPreco() {
		return tipoTabPreco;
	}

	/**
	 * @param tipoTabPreco
	 *            the tipoTabPreco to set
	 */
	public void setTipoTabPreco(Short tipoTabPreco) {
		this.tipoTabPreco = tipoTabPreco;
	}

}
