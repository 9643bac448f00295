/*
 * Persists one row of COTACAO_FRETE_DOCUMENTO holding the totals of a freight quote document (item
 * quantity, volumes, weight and goods value), each tied to a single CotacaoFrete. The JPA mappings
 * sit on the getters, so the provider reads and writes state through these accessors rather than
 * the fields. The report annotations give each getter a label for dynamic reports. Equality
 * follows the generated identifier once both sides have one, and the hash is built from that same
 * identifier.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "COTACAO_FRETE_DOCUMENTO")
@DinamycReportClass(name = "Cotacao de Frete de Documento")
public class CotacaoFreteDocumento implements Serializable {

	private Long identificador;
	/**
	 * The four totals start at 0.0 rather than null, so a new document reads as zero before any
	 * setter is called.
	 */
	private Double qtdTotalItens = 0.0;
	private Double qtdTotalVolumes= 0.0;
	private Double pesoTotal= 0.0;
	private Double vrTotalMercadoria= 0.0;
	private CotacaoFrete cotacaoFrete;

	
	/**
	 * @return the identificador
	 */
	@Id
	@Column(name = "ID_COTACAO_FRETE_DOCUMENTO")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_COTACAO_FRETE_DOCUMENTO")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		// Null until the entity is persisted, when the provider fills it from the
		// GEN_COTACAO_FRETE_DOCUMENTO sequence; this is why equals treats a null id separately.
		return identificador;
	}

	/**
	 * @param identificador
	 *            the identificador to set
	 */
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * @return the qtdTotalItens
	 */
	@Column(name = "QTD_TOTAL_ITENS", scale = 15, precision = 6)
	@DinamycReportMethods(name = "Quantidade Total Itens")
	public Double getQtdTotalItens() {
		return qtdTotalItens;
	}

	/**
	 * @param qtdTotalItens
	 *            the qtdTotalItens to set
	 */
	public void setQtdTotalItens(Double qtdTotalItens) {
		this.qtdTotalItens = qtdTotalItens;
	}	
	
	/**
	 * @return the qtdTotalVolumes
	 */
	@Column(name = "QTD_TOTAL_VOLUMES", scale = 15, precision = 6)
	@DinamycReportMethods(name = "Quantidade Total Volumes")
	public Double getQtdTotalVolumes() {
		return qtdTotalVolumes;
	}

	/**
	 * @param qtdTotalVolumes
	 *            the qtdTotalVolumes
	 */
	public void setQtdTotalVolumes(Double qtdTotalVolumes) {
		this.qtdTotalVolumes = qtdTotalVolumes;
	}	
	
	/**
	 * @return the pesoTotal
	 */
	@Column(name = "QTD_PESO_TOTAL", scale = 15, precision = 6)
	@DinamycReportMethods(name = "Quantidade Peso Total")
	public Double getPesoTotal() {
		return pesoTotal;
	}

	/**
	 * @param pesoTotal
	 *            the pesoTotal
	 */
	public void setPesoTotal(Double pesoTotal) {
		this.pesoTotal = pesoTotal;
	}	
	
	/**
	 * @return the vrTotalMercadoria
	 */
	@Column(name = "VR_TOTAL_MERCADORIA", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Total Mercadoria")
	public Double getVrTotalMercadoria() {
		return vrTotalMercadoria;
	}

	/**
	 * @param vrTotalMercadoria
	 *            the vrTotalMercadoria
	 */
	public void setVrTotalMercadoria(Double vrTotalMercadoria) {
		this.vrTotalMercadoria = vrTotalMercadoria;
	}
	
	/**
	 * @return the cotacaoFrete
	 */
	@ManyToOne(targetEntity = CotacaoFrete.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_COTACAO_FRETE", nullable = false)
	@DinamycReportMethods(name = "Cotacao Frete")
	@ForeignKey(name = "FK_cotacao_frete_doc")
	public CotacaoFrete getCotacaoFrete() {
		// Fetched lazily, so this may return an uninitialized proxy whose fields load on first
		// access. The join column is not nullable, so a quote must be set before the document is
		// flushed.
		return cotacaoFrete;
	}

	public void setCotacaoFrete(CotacaoFrete cotacaoFrete) {
		this.cotacaoFrete = cotacaoFrete;
	}


	@Override
	public boolean equals(final Object other) {
		// Compares by id only when both ids are set, and otherwise falls back to Object identity.
		// For example, two separately loaded copies with id 7 are equal, while two new unsaved
		// documents are equal only if they are the same instance.
		if (!(other instanceof CotacaoFreteDocumento)) {
			return false;
		}
		CotacaoFreteDocumento castOther = (CotacaoFreteDocumento) other;
		if (castOther.getIdentificador() != null && this.getIdentificador() != null) {
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			return super.equals(other);
		}
	}

	@Override
	public int hashCode() {
		// Uses only the id, so the hash changes when persisting assigns it; an instance should not
		// be held in a hash-based collection across that step.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

}
