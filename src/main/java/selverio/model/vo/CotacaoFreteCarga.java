/*
 * Maps one cargo-measurement line of a freight quote to COTACAO_FRETE_CARGA, pairing a
 * TipoMedidaCargaCte with a quantity. This is the owning side of the quote's cargo list, so the
 * ID_COTACAO_FRETE key written for the row comes from cotacaoFrete here, not from the parent's
 * list.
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
@Table(name = "COTACAO_FRETE_CARGA")
@DinamycReportClass(name = "Cotacao de Frete de Carga")
public class CotacaoFreteCarga implements Serializable {

	private Long identificador;
	private CotacaoFrete cotacaoFrete;
	private TipoMedidaCargaCte tipoMedidaCargaCte;
	private Double quantidade = 0.0;

	@Id
	@Column(name = "ID_COTACAO_FRETE_CARGA")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_COTACAO_FRETE_CARGA")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Must be set before the line is saved: the join column is declared not null, and the parent's
	 * cascade does not fill it in.
	 */
	@ManyToOne(targetEntity = CotacaoFrete.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_COTACAO_FRETE", nullable = false)
	@DinamycReportMethods(name = "Cotacao Frete")
	@ForeignKey(name="FK_cotacao_fr_carga_cot_fr")
	public CotacaoFrete getCotacaoFrete() {
		return cotacaoFrete;
	}

	public void setCotacaoFrete(CotacaoFrete cotacaoFrete) {
		this.cotacaoFrete = cotacaoFrete;
	}

	/**
	 * Also required, since the measure type column is not null and every line needs a
	 * TipoMedidaCargaCte.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoMedidaCargaCte.class)
	@JoinColumn(name = "ID_TIPO_MEDIDA_CARGA_CTE", nullable = false)
	@DinamycReportMethods(name = "Tipo Medida Carga CTe")
	@ForeignKey(name="FK_cotacao_fr_carga_t_m_carga")
	public TipoMedidaCargaCte getTipoMedidaCargaCte() {
		return tipoMedidaCargaCte;
	}

	public void setTipoMedidaCargaCte(TipoMedidaCargaCte tipoMedidaCargaCte) {
		this.tipoMedidaCargaCte = tipoMedidaCargaCte;
	}

	/**
	 * Starts at 0.0 so a new line still satisfies the not-null column when no quantity is entered.
	 */
	@Column(name = "QUANTIDADE", scale = 15, precision = 4, nullable = false)
	@DinamycReportMethods(name = "Quantidade")
	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidadeTotalWeb) {
		this.quantidade = quantidadeTotalWeb;
	}

	/**
	 * Compares identifiers only when both lines have one; if either is unsaved, it falls back to
	 * instance identity, so a saved line and an unsaved line never compare equal.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof CotacaoFreteCarga))
			return false;
		CotacaoFreteCarga castOther = (CotacaoFreteCarga) other;
		if (castOther.getIdentificador() != null && this.getIdentificador() != null) {
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			return super.equals(other);
		}
	}

	/**
	 * Every unsaved line gets the same hash, and the hash changes once the line is saved, which
	 * matters for lines held in hash-based collections across a save.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
}
