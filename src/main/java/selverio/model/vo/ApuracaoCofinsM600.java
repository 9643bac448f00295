/*
 * Maps the ApuracaoCofinsM600 row held in an ApuracaoCofins list. It holds a flat set of Double
 * amounts in a non-cumulative block, a cumulative block and an overall total, plus two cascaded
 * child lists, M605 and M610. The class computes nothing: each amount is stored exactly as a
 * caller sets it. Each amount starts at 0d, so one left unfilled persists as zero rather than
 * null. Identity follows the generated identificador, as in ApuracaoCofins.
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
@Table(name="APURACAO_COFINS_M600")
@DinamycReportClass(name = "Apuracao Cofins M600")
public class ApuracaoCofinsM600 implements Serializable {
	
	private Long identificador;
	/**
	 * Back reference that owns the id_apuracao_cofins foreign key; ApuracaoCofins maps its list
	 * with mappedBy on this property, so it must point at the parent for the row to be linked.
	 */
	private ApuracaoCofins apuracaoCofins;
	/**
	 * First field of the non-cumulative block, which runs through
	 * valorContribNaoCumulativaRecolher; the cumulative block follows, from
	 * valorContribCumulativaPeriodo to valorContribCumulativaRecolher.
	 */
	private Double valorContribNaoCumulativaPeriodo = 0d;
	private Double valorCreditoDescontado = 0d;
	private Double valorCreditoDescontadoAnterior = 0d;
	private Double valorContribNaoCumulativaDevida = 0d;
	private Double valorRetidoFonteNaoCumulativo = 0d;
	private Double valorOutrasDeducoesNaoCumulativo =0d;
	private Double valorContribNaoCumulativaRecolher = 0d;
	private Double valorContribCumulativaPeriodo = 0d;
	private Double valorRetidoFonteCumulativo = 0d;
	private Double valorOutrasDeducoesCumulativo = 0d;
	private Double valorContribCumulativaRecolher = 0d;
	/**
	 * Stored on its own; nothing here derives it from the two Recolher amounts, so any sum must be
	 * set by the caller.
	 */
	private Double valorTotalRecolher = 0d;
	/**
	 * Created in the constructor, whereas apuracaoCofinsM605 is created at its declaration; either
	 * way both lists are non-null on a new instance.
	 */
	private List<ApuracaoCofinsM610> apuracaoCofinsM610;
	private List<ApuracaoCofinsM605> apuracaoCofinsM605 = new ArrayList<ApuracaoCofinsM605>();
	
	
	/**
	 * Runs after the field initializers, so all Double amounts are already 0d when it creates the
	 * M610 list.
	 */
	public ApuracaoCofinsM600(){
		apuracaoCofinsM610 = new ArrayList<ApuracaoCofinsM610>();
	}
	/**
	 * Null until the provider assigns it from sequence GEN_APURACAO_COFINS_M600 on persist.
	 */
	@Id
	@Column(name = "ID_APURACAO_COFINS_M600", nullable=false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_APURACAO_COFINS_M600")
	@DinamycReportMethods(name = "Identificador")	
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	/**
	 * Lazy, so the parent may come back as a proxy; the join column is not declared non-null, so
	 * the mapping lets a row be saved before it is attached.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="id_apuracao_cofins")
	@DinamycReportMethods(name = "Apuracao Cofins")
	@ForeignKey(name = "FK_APUR_COFINS_M600_AP_COFINS")
	public ApuracaoCofins getApuracaoCofins() {
		return apuracaoCofins;
	}
	public void setApuracaoCofins(ApuracaoCofins apuracaoCofins) {
		this.apuracaoCofins = apuracaoCofins;
	}
	/**
	 * Setters accept null; the 0d default only covers amounts a caller never touches.
	 */
	@Column(name="vr_contr_nao_cumul_periodo", scale=15, precision=2)
	@DinamycReportMethods(name = "Vr Contrib. Nao Cumulativa Periodo")
	public Double getValorContribNaoCumulativaPeriodo() {
		return valorContribNaoCumulativaPeriodo;
	}
	public void setValorContribNaoCumulativaPeriodo(
			Double valorContribNaoCumulativaPeriodo) {
		this.valorContribNaoCumulativaPeriodo = valorContribNaoCumulativaPeriodo;
	}
	@Column(name="vr_cred_descontado", scale=15, precision=2)
	@DinamycReportMethods(name = "Vr Credito Descontado")
	public Double getValorCreditoDescontado() {
		return valorCreditoDescontado;
	}
	public void setValorCreditoDescontado(Double valorCreditoDescontado) {
		this.valorCreditoDescontado = valorCreditoDescontado;
	}
	@Column(name="vr_cred_descontado_anterior", scale=15, precision=2)
	@DinamycReportMethods(name = "Vr Credito Descontado Anterior")
	public Double getValorCreditoDescontadoAnterior() {
		return valorCreditoDescontadoAnterior;
	}
	public void setValorCreditoDescontadoAnterior(
			Double valorCreditoDescontadoAnterior) {
		this.valorCreditoDescontadoAnterior = valorCreditoDescontadoAnterior;
	}
	@Column(name="vr_contr_nao_cumul_devida", scale=15, precision=2)
	@DinamycReportMethods(name = "Vr Contrib. Nao Cumulativa Devida")
	public Double getValorContribNaoCumulativaDevida() {
		return valorContribNaoCumulativaDevida;
	}
	public void setValorContribNaoCumulativaDevida(
			Double valorContribNaoCumulativaDevida) {
		this.valorContribNaoCumulativaDevida = valorContribNaoCumulativaDevida;
	}
	@Column(name="vr_retido_fonte_nao_cumul", scale=15, precision=2)
	@DinamycReportMethods(name = "Vr Retido Fonte Nao Cumulativa")
	public Double getValorRetidoFonteNaoCumulativo() {
		return valorRetidoFonteNaoCumulativo;
	}
	public void setValorRetidoFonteNaoCumulativo(
			Double valorRetidoFonteNaoCumulativo) {
		this.valorRetidoFonteNaoCumulativo = valorRetidoFonteNaoCumulativo;
	}
	@Column(name="vr_outras_ded_nao_cumul", scale=15, precision=2)
	@DinamycReportMethods(name = "Vr Outras Deducoes Nao Cumulativa")
	public Double getValorOutrasDeducoesNaoCumulativo() {
		return valorOutrasDeducoesNaoCumulativo;
	}
	public void setValorOutrasDeducoesNaoCumulativo(
			Double valorOutrasDeducoesNaoCumulativo) {
		this.valorOutrasDeducoesNaoCumulativo = valorOutrasDeducoesNaoCumulativo;
	}
	/**
	 * Closing figure of the non-cumulative block; it is stored as given, not computed from the
	 * period, credit, withholding and deduction fields above.
	 */
	@Column(name="vr_contrib_nao_cumul_recolher", scale=15, precision=2)
	@DinamycReportMethods(name = "Vr Contrib Nao Cumulativa Recolher/Pagar")
	public Double getValorContribNaoCumulativaRecolher() {
		return valorContribNaoCumulativaRecolher;
	}
	public void setValorContribNaoCumulativaRecolher(
			Double valorContribNaoCumulativaRecolher) {
		this.valorContribNaoCumulativaRecolher = valorContribNaoCumulativaRecolher;
	}
	@Column(name = "vr_contrib_cumul_periodo", scale=15, precision=2)
	@DinamycReportMethods(name = "Vr Contrib Cumulativa Periodo")
	public Double getValorContribCumulativaPeriodo() {
		return valorContribCumulativaPeriodo;
	}
	public void setValorContribCumulativaPeriodo(
			Double valorContribCumulativaPeriodo) {
		this.valorContribCumulativaPeriodo = valorContribCumulativaPeriodo;
	}
	@Column(name = "vr_retido_fonte_cumul", scale=15, precision=2)
	@DinamycReportMethods(name = "Vr Retido Fonte Cumulativo")
	public Double getValorRetidoFonteCumulativo() {
		return valorRetidoFonteCumulativo;
	}
	public void setValorRetidoFonteCumulativo(Double valorRetidoFonteCumulativo) {
		this.valorRetidoFonteCumulativo = valorRetidoFonteCumulativo;
	}
	@Column(name="vr_outras_ded_cumul", scale=15, precision=2)
	@DinamycReportMethods(name = "Vr Outras Deducoes Cumulativo")
	public Double getValorOutrasDeducoesCumulativo() {
		return valorOutrasDeducoesCumulativo;
	}
	public void setValorOutrasDeducoesCumulativo(
			Double valorOutrasDeducoesCumulativo) {
		this.valorOutrasDeducoesCumulativo = valorOutrasDeducoesCumulativo;
	}
	/**
	 * Closing figure of the cumulative block, likewise stored as given rather than derived from
	 * the three amounts before it.
	 */
	@Column(name = "vr_contrib_cumul_recolher", scale=15, precision=2)
	@DinamycReportMethods(name = "Vr Contrib Cumulativa Recolher/Pagar")
	public Double getValorContribCumulativaRecolher() {
		return valorContribCumulativaRecolher;
	}
	public void setValorContribCumulativaRecolher(
			Double valorContribCumulativaRecolher) {
		this.valorContribCumulativaRecolher = valorContribCumulativaRecolher;
	}
	@Column(name="vr_total_recolher", scale=15, precision=2)
	@DinamycReportMethods(name = "Vr Total Recolher")
	public Double getValorTotalRecolher() {
		return valorTotalRecolher;
	}
	public void setValorTotalRecolher(Double valorTotalRecolher) {
		this.valorTotalRecolher = valorTotalRecolher;
	}
	
	/**
	 * Each M610 row's apuracaoCofinsM600 property owns the foreign key; setting it is what links a
	 * row added here, and with delete-orphan a row removed from this list is deleted at flush.
	 */
	@OneToMany(mappedBy="apuracaoCofinsM600", fetch=FetchType.LAZY, cascade={CascadeType.ALL})
	@Cascade( {org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL}	)
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Apuracao Cofins M610")
	public List<ApuracaoCofinsM610> getApuracaoCofinsM610() {
		return apuracaoCofinsM610;
	}
	public void setApuracaoCofinsM610(
			List<ApuracaoCofinsM610> apuracaoCofinsM610) {
		this.apuracaoCofinsM610 = apuracaoCofinsM610;
	}
	
	@Override
	public String toString() {
		return super.toString();
	}
	/**
	 * Uses getters so a proxy answers with its real identifier; two unsaved rows, both with null
	 * identifiers, are equal only if they are the same instance, even though both hash to 629.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ApuracaoCofinsM600))
			return false;
		ApuracaoCofinsM600 castOther = (ApuracaoCofinsM600) other;
		if ((this.getIdentificador() == null)
				|| (castOther.getIdentificador() == null)) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}
	/**
	 * Depends only on identificador, so the value changes when the provider assigns it; a row
	 * placed in a hash set before persisting stays filed under its old hash.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
	/**
	 * Mapped like the M610 list: cascaded, orphan-deleted and loaded lazily by a separate select,
	 * with the foreign key owned by each M605 row's apuracaoCofinsM600 property.
	 */
	@OneToMany(mappedBy="apuracaoCofinsM600", fetch=FetchType.LAZY, cascade={CascadeType.ALL})
	@Cascade( {org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL}	)
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Apuracao Cofins M605")
	public List<ApuracaoCofinsM605> getApuracaoCofinsM605() {
		return apuracaoCofinsM605;
	}
	public void setApuracaoCofinsM605(
			List<ApuracaoCofinsM605> apuracaoCofinsM605) {
		this.apuracaoCofinsM605 = apuracaoCofinsM605;
	}
}
