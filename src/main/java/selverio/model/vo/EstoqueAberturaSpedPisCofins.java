/*
 * Maps one row of est_abertura_sped_pis_cofins through JPA. The row holds a stock value, its tax
 * bases, the PIS and COFINS IncidenciaPisCofins links, rates and credit amounts, plus links to a
 * SpedPisCofins record and a PlanoConta. The mapping annotations sit on the getters, so Hibernate
 * reads and writes every column through the getters and setters. Numeric fields start at zero, so
 * a new instance inserts zeros rather than nulls for any amount left unset. Equality and hashing
 * follow the generated identifier once it exists.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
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
@Table(name = "est_abertura_sped_pis_cofins")
@DinamycReportClass(name = "Estoque Abert. Sped Pis/Cofins")
public class EstoqueAberturaSpedPisCofins implements Serializable {

	/**
	 * Null until the entity is persisted, then drawn from the gen_est_abert_sped_pis_cofins
	 * sequence; equals and hashCode both depend on it.
	 */
	private Long identificador;
	private SpedPisCofins spedPisCofins;
	private Double vrTotEst = 0.;
	private Double estImp = 0.;
	private Double vrBcEst = 0.;
	private Double vrBcMenEst = 0.;
	/**
	 * Two separate links to the same IncidenciaPisCofins type, one through ID_INCIDENCIA_PIS and
	 * one through ID_INCIDENCIA_COFINS, so they may point to the same row or to different rows.
	 */
	private IncidenciaPisCofins cstPis;
	private IncidenciaPisCofins cstCofins;
	private Double aliqCofins = 0.;
	private Double aliqPis = 0.;
	private Double vrCredPis = 0.;
	private Double vrCredCofins = 0.;
	private String descEst;
	private PlanoConta planoConta;

	@Id
	@Column(name = "ID_est_abertura_sped_pis_cofins")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "gen_est_abert_sped_pis_cofins")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne
	@JoinColumn(name = "id_sped_pis_cofins")
	@DinamycReportMethods(name = "Sped Pis/Cofins")
	@ForeignKey(name = "FK_EST_ABERT_SPED_PIS_COFINS_S")
	public SpedPisCofins getSpedPisCofins() {
		return spedPisCofins;
	}

	public void setSpedPisCofins(SpedPisCofins spedPisCofins) {
		this.spedPisCofins = spedPisCofins;
	}

	@Column(name = "vr_tot_est", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr. Total Estoque")
	public Double getVrTotEst() {
		return vrTotEst;
	}

	public void setVrTotEst(Double vrTotEst) {
		this.vrTotEst = vrTotEst;
	}

	@Column(name = "est_imp", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Est. Imp.")
	public Double getEstImp() {
		return estImp;
	}

	public void setEstImp(Double estImp) {
		this.estImp = estImp;
	}

	@Column(name = "vr_bc_est", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr. Base Cálc. Est.")
	public Double getVrBcEst() {
		return vrBcEst;
	}

	public void setVrBcEst(Double vrBcEst) {
		this.vrBcEst = vrBcEst;
	}

	@Column(name = "vr_bc_men_est", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr. Base Cálc Men. Est.")
	public Double getVrBcMenEst() {
		return vrBcMenEst;
	}

	public void setVrBcMenEst(Double vrBcMenEst) {
		this.vrBcMenEst = vrBcMenEst;
	}

	@ManyToOne
	@JoinColumn(name = "ID_INCIDENCIA_PIS")
	@DinamycReportMethods(name = "Incidência Pis")
	@ForeignKey(name = "FK_EST_ABERT_SPED_PIS_COFINS_I")
	public IncidenciaPisCofins getCstPis() {
		return cstPis;
	}

	public void setCstPis(IncidenciaPisCofins cstPis) {
		this.cstPis = cstPis;
	}

	@ManyToOne
	@JoinColumn(name = "ID_INCIDENCIA_COFINS")
	@DinamycReportMethods(name = "Incidência Cofins")
	@ForeignKey(name = "FK_EST_ABERT_SPED_PIS_COFIN_IP")
	public IncidenciaPisCofins getCstCofins() {
		return cstCofins;
	}

	public void setCstCofins(IncidenciaPisCofins cstCofins) {
		this.cstCofins = cstCofins;
	}

	@Column(name = "aliq_cofins", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Aliq. Cofins")
	public Double getAliqCofins() {
		return aliqCofins;
	}

	public void setAliqCofins(Double aliqCofins) {
		this.aliqCofins = aliqCofins;
	}

	@Column(name = "vr_cred_pis", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr. Cred. Pis")
	public Double getVrCredPis() {
		return vrCredPis;
	}

	public void setVrCredPis(Double vrCredPis) {
		this.vrCredPis = vrCredPis;
	}

	@Column(name = "vr_cred_cofins", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr. Cred. Cofins")
	public Double getVrCredCofins() {
		return vrCredCofins;
	}

	public void setVrCredCofins(Double vrCredCofins) {
		this.vrCredCofins = vrCredCofins;
	}

	@Column(name = "desc_est", length = 100)
	@DinamycReportMethods(name = "Desc. Est.")
	public String getDescEst() {
		return descEst;
	}

	public void setDescEst(String descEst) {
		this.descEst = descEst;
	}

	@ManyToOne
	@JoinColumn(name = "ID_PLANO_CONTA")
	@DinamycReportMethods(name = "Plano Conta")
	@ForeignKey(name = "FK_EST_ABERT_SPED_PIS_COFINS_P")
	public PlanoConta getPlanoConta() {
		return planoConta;
	}

	public void setPlanoConta(PlanoConta planoConta) {
		this.planoConta = planoConta;
	}

	/**
	 * The column is declared non-null. The zero default on the field satisfies that for a new
	 * instance, but a null passed to setAliqPis reaches the insert unchanged.
	 */
	@Column(name = "aliq_pis", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Aliq. Pis")
	public Double getAliqPis() {
		return aliqPis;
	}

	public void setAliqPis(Double aliqPis) {
		this.aliqPis = aliqPis;
	}

	/**
	 * Shows descEst when present. Otherwise it falls back to Object's class-name-plus-hex form,
	 * whose hex part comes from hashCode below.
	 */
	@Override
	public String toString() {
		return getDescEst() != null ? getDescEst() : super.toString();
	}

	/**
	 * Compares by identifier only when both sides have one. If either is unsaved, the check drops
	 * to Object.equals, so an unsaved instance equals only itself. Example: ids 5 and 5 are equal;
	 * ids 5 and null are not; two separate unsaved instances are not.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof EstoqueAberturaSpedPisCofins))
			return false;
		if (getIdentificador() != null && ((EstoqueAberturaSpedPisCofins) other).getIdentificador() != null) {
			EstoqueAberturaSpedPisCofins castOther = (EstoqueAberturaSpedPisCofins) other;
			return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
		} else
			return super.equals(other);
	}

	/**
	 * Built from the identifier alone, so instances with equal ids share a hash. With a null id,
	 * HashCodeBuilder yields 17 times 37, that is 629. The hash changes once the id is assigned,
	 * so an instance placed in a hash-based collection before saving must be re-added afterwards.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
