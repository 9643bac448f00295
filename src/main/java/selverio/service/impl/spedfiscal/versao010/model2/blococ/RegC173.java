/*
 * Holds one entry of the list carried by RegC170: a lot string, a quantity, manufacture and expiry
 * dates, two Short reference codes and a maximum value. It has no constructor, so every field
 * starts null, unlike RegC170's zeroed amounts.
 */
package selverio.service.impl.spedfiscal.versao010.model2.blococ;

import java.util.Date;

public class RegC173 {
	private String loteFabricacao;
	private Double quantidade;
	private Date dataFabricacao;
	private Date dataValidade;
	private Short indTipoReferencia;
	private Short tipoReferencia;	
	private Double valorMaximo;

	public String getLoteFabricacao() {
		return loteFabricacao;
	}

	public void setLoteFabricacao(String loteFabricacao) {
		this.loteFabricacao = loteFabricacao;
	}

	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	public Date getDataFabricacao() {
		return dataFabricacao;
	}

	/**
	 * Stores the Date reference as given, so if the caller later mutates that Date object, this
	 * record changes too.
	 */
	public void setDataFabricacao(Date dataFabricacao) {
		this.dataFabricacao = dataFabricacao;
	}

	public Date getDataValidade() {
		return dataValidade;
	}

	public void setDataValidade(Date dataValidade) {
		this.dataValidade = dataValidade;
	}

	public Short getIndTipoReferencia() {
		return indTipoReferencia;
	}

	public void setIndTipoReferencia(Short indTipoReferencia) {
		this.indTipoReferencia = indTipoReferencia;
	}

	public Short getTipoReferencia() {
		return tipoReferencia;
	}

	public void setTipoReferencia(Short tipoReferencia) {
		this.tipoReferencia = tipoReferencia;
	}

	public Double getValorMaximo() {
		return valorMaximo;
	}

	public void setValorMaximo(Double valorMaximo) {
		this.valorMaximo = valorMaximo;
	}
	
	
}
