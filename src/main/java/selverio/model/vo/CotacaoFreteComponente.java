/*
 * Maps one priced component of a freight quote to COTACAO_FRETE_COMPONENTE, pairing a
 * ComponenteFrete with a monetary value. This is the owning side of the quote's component list, so
 * the ID_COTACAO_FRETE key comes from cotacaoFrete here, not from the parent's list.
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
@Table(name = "COTACAO_FRETE_COMPONENTE")
@DinamycReportClass(name = "Cotacao de Frete de Componente")
public class CotacaoFreteComponente implements Serializable {

	private Long identificador;
	private CotacaoFrete cotacaoFrete;
	private ComponenteFrete componenteFrete;
	private Double valor = 0.0;

	@Id
	@Column(name = "ID_COTACAO_FRETE_COMPONENTE")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_COTACAO_FRETE_COMPONENTE")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Must be set before saving: the join column is declared not null, and adding the component to
	 * the quote's list does not assign it.
	 */
	@ManyToOne(targetEntity = CotacaoFrete.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_COTACAO_FRETE", nullable = false)
	@DinamycReportMethods(name = "Cotacao Frete")
	@ForeignKey(name="FK_cotacao_fr_componente")
	public CotacaoFrete getCotacaoFrete() {
		return cotacaoFrete;
	}

	public void setCotacaoFrete(CotacaoFrete cotacaoFrete) {
		this.cotacaoFrete = cotacaoFrete;
	}

	/**
	 * Also required, because the component column is not null and each row needs a
	 * ComponenteFrete.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ComponenteFrete.class)
	@JoinColumn(name = "ID_COMPONENTE_FRETE", nullable = false)
	@DinamycReportMethods(name = "Componente Frete")
	@ForeignKey(name="FK_cotacao_fr_compo_frete")
	public ComponenteFrete getComponenteFrete() {
		return componenteFrete;
	}

	public void setComponenteFrete(ComponenteFrete componenteFrete) {
		this.componenteFrete = componenteFrete;
	}

	/**
	 * Starts at 0.0 so a new component satisfies the not-null column before a value is entered.
	 */
	@Column(name = "VALOR", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor")
	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	/**
	 * Identifiers decide equality only when both components have one, so ids 3 and 3 are equal
	 * across instances; if either is unsaved, only the same instance is equal.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof CotacaoFreteComponente))
			return false;
		CotacaoFreteComponente castOther = (CotacaoFreteComponente) other;
		if (castOther.getIdentificador() != null && this.getIdentificador() != null) {
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			return super.equals(other);
		}
	}

	/**
	 * The hash comes from the identifier alone, so it is the same for all unsaved components and
	 * changes once one is saved.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
}
