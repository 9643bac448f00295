/*
 * Persists one M200 summary row in APURACAO_PIS_M200 under a parent ApuracaoPis. It holds twelve
 * monetary amounts, grouped into non-cumulative and cumulative figures plus a total, and owns two
 * child lists, ApuracaoPisM210 and ApuracaoPisM205. The amounts are stored values only: no
 * accessor derives one from another, so whatever computes them must write each field itself.
 * Children point back through their own apuracaoPisM200 property, and cascades save and remove
 * them together with this row. Equality rests on the generated identifier.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "APURACAO_PIS_M200")
@DinamycReportClass(name = "Apuracao Pis M200")
public class ApuracaoPisM200 implements Serializable {

	private Long identificador;
	private ApuracaoPis apuracaoPis;
	/**
	 * Every amount starts at 0d rather than null, so a new record saves zero in each column until
	 * it is set; passing null to a setter replaces that zero with null.
	 */
	private Double valorContribNaoCumulativaPeriodo = 0d;
	private Double valorCreditoDescontado = 0d;
	private Double valorCreditoDescontadoAnterior = 0d;
	private Double valorContribNaoCumulativaDevida = 0d;
	private Double valorRetidoFonteNaoCumulativo = 0d;
	private Double valorOutrasDeducoesNaoCumulativo = 0d;
	private Double valorContribNaoCumulativaRecolher = 0d;
	private Double valorContribCumulativaPeriodo = 0d;
	private Double valorRetidoFonteCumulativo = 0d;
	private Double valorOutrasDeducoesCumulativo = 0d;
	private Double valorContribCumulativaRecolher = 0d;
	/**
	 * Stored as given: nothing here recomputes it when the cumulative or non-cumulative amounts
	 * change, so it has to be set again after they do.
	 */
	private Double valorTotalRecolher = 0d;
	/**
	 * Both lists start empty so callers can add children straight away; when a row is loaded, the
	 * provider passes its own collection to the setter in their place.
	 */
	private List<ApuracaoPisM210> apuracaoPisM210 = new ArrayList<ApuracaoPisM210>();
	private List<ApuracaoPisM205> apuracaoPisM205 = new ArrayList<ApuracaoPisM205>();

	@Id
	@Column(name = "ID_APURACAO_PIS_M200", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_APURACAO_PIS_M200")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(final Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Owning side of the parent link: the id_apuracao_pis column is written from this property.
	 * Because it is fetched lazily, the getter can return an uninitialized proxy.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_apuracao_pis")
	@DinamycReportMethods(name = "Apuracao Pis")
	@ForeignKey(name = "FK_APURACAO_PIS_M200_APUR_PIS")
	public ApuracaoPis getApuracaoPis() {
		return this.apuracaoPis;
	}

	public void setApuracaoPis(final ApuracaoPis apuracaoPis) {
		this.apuracaoPis = apuracaoPis;
	}

	@Column(name = "vr_contr_nao_cumul_periodo", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr Contrib. Nao Cumulativa Periodo")
	public Double getValorContribNaoCumulativaPeriodo() {
		return this.valorContribNaoCumulativaPeriodo;
	}

	public void setValorContribNaoCumulativaPeriodo(final Double valorContribNaoCumulativaPeriodo) {
		this.valorContribNaoCumulativaPeriodo = valorContribNaoCumulativaPeriodo;
	}

	@Column(name = "vr_cred_descontado", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr Credito Descontado")
	public Double getValorCreditoDescontado() {
		return this.valorCreditoDescontado;
	}

	public void setValorCreditoDescontado(final Double valorCreditoDescontado) {
		this.valorCreditoDescontado = valorCreditoDescontado;
	}

	@Column(name = "vr_cred_descontado_anterior", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr Credito Descontado Anterior")
	public Double getValorCreditoDescontadoAnterior() {
		return this.valorCreditoDescontadoAnterior;
	}

	public void setValorCreditoDescontadoAnterior(final Double valorCreditoDescontadoAnterior) {
		this.valorCreditoDescontadoAnterior = valorCreditoDescontadoAnterior;
	}

	@Column(name = "vr_contr_nao_cumul_devida", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr Contrib. Nao Cumulativa Devida")
	public Double getValorContribNaoCumulativaDevida() {
		return this.valorContribNaoCumulativaDevida;
	}

	public void setValorContribNaoCumulativaDevida(final Double valorContribNaoCumulativaDevida) {
		this.valorContribNaoCumulativaDevida = valorContribNaoCumulativaDevida;
	}

	@Column(name = "vr_retido_fonte_nao_cumul", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr Retido Fonte Nao Cumulativa")
	public Double getValorRetidoFonteNaoCumulativo() {
		return this.valorRetidoFonteNaoCumulativo;
	}

	public void setValorRetidoFonteNaoCumulativo(final Double valorRetidoFonteNaoCumulativo) {
		this.valorRetidoFonteNaoCumulativo = valorRetidoFonteNaoCumulativo;
	}

	@Column(name = "vr_outras_ded_nao_cumul", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr Outras Deducoes Nao Cumulativa")
	public Double getValorOutrasDeducoesNaoCumulativo() {
		return this.valorOutrasDeducoesNaoCumulativo;
	}

	public void setValorOutrasDeducoesNaoCumulativo(final Double valorOutrasDeducoesNaoCumulativo) {
		this.valorOutrasDeducoesNaoCumulativo = valorOutrasDeducoesNaoCumulativo;
	}

	@Column(name = "vr_contrib_nao_cumul_recolher", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr Contrib Nao Cumulativa Recolher/Pagar")
	public Double getValorContribNaoCumulativaRecolher() {
		return this.valorContribNaoCumulativaRecolher;
	}

	public void setValorContribNaoCumulativaRecolher(final Double valorContribNaoCumulativaRecolher) {
		this.valorContribNaoCumulativaRecolher = valorContribNaoCumulativaRecolher;
	}

	@Column(name = "vr_contrib_cumul_periodo", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr Contrib Cumulativa Periodo")
	public Double getValorContribCumulativaPeriodo() {
		return this.valorContribCumulativaPeriodo;
	}

	public void setValorContribCumulativaPeriodo(final Double valorContribCumulativaPeriodo) {
		this.valorContribCumulativaPeriodo = valorContribCumulativaPeriodo;
	}

	@Column(name = "vr_retido_fonte_cumul", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr Retido Fonte Cumulativo")
	public Double getValorRetidoFonteCumulativo() {
		return this.valorRetidoFonteCumulativo;
	}

	public void setValorRetidoFonteCumulativo(final Double valorRetidoFonteCumulativo) {
		this.valorRetidoFonteCumulativo = valorRetidoFonteCumulativo;
	}

	@Column(name = "vr_outras_ded_cumul", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr Outras Deducoes Cumulativo")
	public Double getValorOutrasDeducoesCumulativo() {
		return this.valorOutrasDeducoesCumulativo;
	}

	public void setValorOutrasDeducoesCumulativo(final Double valorOutrasDeducoesCumulativo) {
		this.valorOutrasDeducoesCumulativo = valorOutrasDeducoesCumulativo;
	}

	@Column(name = "vr_contrib_cumul_recolher", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr Contrib Cumulativa Recolher/Pagar")
	public Double getValorContribCumulativaRecolher() {
		return this.valorContribCumulativaRecolher;
	}

	public void setValorContribCumulativaRecolher(final Double valorContribCumulativaRecolher) {
		this.valorContribCumulativaRecolher = valorContribCumulativaRecolher;
	}

	@Column(name = "vr_total_recolher", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr Total Recolher")
	public Double getValorTotalRecolher() {
		return this.valorTotalRecolher;
	}

	public void setValorTotalRecolher(final Double valorTotalRecolher) {
		this.valorTotalRecolher = valorTotalRecolher;
	}

	/**
	 * Inverse side: an ApuracaoPisM210 is linked only if its apuracaoPisM200 is set to this
	 * record, because adding it to this list alone writes no key. The cascades pass persist, merge
	 * and delete on to the children and delete a child that is removed from the list.
	 * FetchMode.SELECT loads the list with a separate query on first access.
	 */
	@OneToMany(mappedBy = "apuracaoPisM200", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Apuracao Pis M210")
	public List<ApuracaoPisM210> getApuracaoPisM210() {
		return this.apuracaoPisM210;
	}

	/**
	 * On a loaded record, change the returned list in place instead of passing a new one: with
	 * delete-orphan, Hibernate fails at flush when the collection it manages is no longer
	 * referenced by the entity.
	 */
	public void setApuracaoPisM210(final List<ApuracaoPisM210> apuracaoPisM210) {
		this.apuracaoPisM210 = apuracaoPisM210;
	}

	/**
	 * Prints the class name and the hex of the id-based hashCode, without touching either lazy
	 * list.
	 */
	@Override
	public String toString() {
		return super.toString();
	}

	/**
	 * The identifiers decide only when both are set; otherwise only the same object is equal. That
	 * keeps unsaved rows that sit in the same list distinct.
	 */
	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof ApuracaoPisM200)) {
			return false;
		}
		if ((this.getIdentificador() == null) || (((ApuracaoPisM200) other).getIdentificador() == null))
			return super.equals(other);
		final ApuracaoPisM200 castOther = (ApuracaoPisM200) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * The hash changes once the id is assigned, so place a new row in a hash-based collection only
	 * after it has been saved.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * Same mapping as the M210 list: each ApuracaoPisM205 links back through its own
	 * apuracaoPisM200, and the same cascades and in-place rule apply.
	 */
	@OneToMany(mappedBy = "apuracaoPisM200", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Apuracao Pis M205")
	public List<ApuracaoPisM205> getApuracaoPisM205() {
		return apuracaoPisM205;
	}

	public void setApuracaoPisM205(List<ApuracaoPisM205> apuracaoPisM205) {
		this.apuracaoPisM205 = apuracaoPisM205;
	}

}
