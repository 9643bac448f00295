/*
 * Links one CupomFiscal to a NotaFiscalPropria or a NotaFiscalTerceiros as a row of
 * CUPOM_FISCAL_NOTA. It owns the foreign key behind CupomFiscal's cuponsFiscaisNota list, so the
 * link exists only once this entity's cupomFiscal is set and the entity is saved. The receipt
 * column is declared not-null, while both nota columns may stay empty, and nothing here checks how
 * many of them are filled. Equality and hashing follow the id alone.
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
@DinamycReportClass(name = "Nota Cupom Fiscal")
@Table(name = "CUPOM_FISCAL_NOTA")
public class CupomFiscalNota implements Serializable {

	/**
	 * Null until persist draws it from sequence GEN_CUPOM_FISCAL_NOTA; the column itself is
	 * declared not-null.
	 */
	private Long identificador;

	private CupomFiscal cupomFiscal;

	private NotaFiscalPropria notaFiscalPropria;

	private NotaFiscalTerceiros notaFiscalTerceiros;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CUPOM_FISCAL_NOTA")
	@Column(name = "ID_CUPOM_FISCAL_NOTA", nullable = false)
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	/**
	 * Owning side of the receipt link, loaded lazily; its join column is declared not-null, so a
	 * CupomFiscal must be set before saving.
	 */
	@ManyToOne(targetEntity = CupomFiscal.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CUPOM_FISCAL", nullable = false)
	@DinamycReportMethods(name = "Cupom Fiscal")
	@ForeignKey(name = "FK_cupom_f_nota_c_fiscal")
	public CupomFiscal getCupomFiscal() {
		return cupomFiscal;
	}

	/**
	 * Each nota reference is optional, lazily loaded and written to its own column.
	 */
	@ManyToOne(targetEntity = NotaFiscalPropria.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_nota_fiscal_propria")
	@DinamycReportMethods(name = "Nota Fiscal Propria")
	@ForeignKey(name = "FK_cupom_f_nota_nf_propria")
	public NotaFiscalPropria getNotaFiscalPropria() {
		return notaFiscalPropria;
	}

	@ManyToOne(targetEntity = NotaFiscalTerceiros.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_NOTA_TERCEIROS")
	@DinamycReportMethods(name = "Nota Fiscal Terceiros")
	@ForeignKey(name = "FK_cupom_f_nota_nf_terceiros")
	public NotaFiscalTerceiros getNotaFiscalTerceiros() {
		return notaFiscalTerceiros;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setCupomFiscal(CupomFiscal cupomFiscal) {
		this.cupomFiscal = cupomFiscal;
	}

	public void setNotaFiscalPropria(NotaFiscalPropria notaFiscalPropria) {
		this.notaFiscalPropria = notaFiscalPropria;
	}

	public void setNotaFiscalTerceiros(NotaFiscalTerceiros notaFiscalTerceiros) {
		this.notaFiscalTerceiros = notaFiscalTerceiros;
	}

	/**
	 * Same id-only rule as CupomFiscal: two instances that are both still unsaved compare equal.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof CupomFiscalNota))
			return false;
		CupomFiscalNota castOther = (CupomFiscalNota) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * Prints the id alone, or Object's default form before persist assigns one.
	 */
	@Override
	public String toString() {
		return (this.getIdentificador() != null) ? this.getIdentificador().toString(): super.toString() ; 	}
}
