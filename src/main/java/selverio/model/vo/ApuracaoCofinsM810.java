/*
 * Maps one row of table APURACAO_COFINS_M810 as a JPA entity. Each row holds a gross revenue
 * amount and a complementary description, and links by many-to-one foreign keys to an
 * ApuracaoCofinsM800 parent, a NaturezaReceitaPisCofins and a PlanoConta. The mapping annotations
 * sit on the getters, so the persistence provider reads and writes state through the getter/setter
 * pairs, and each pair must stay matched. Equality and hashing rest on the generated identifier.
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
@Table(name = "APURACAO_COFINS_M810")
@DinamycReportClass(name = "Apuracao Cofins M810")
public class ApuracaoCofinsM810 implements Serializable {

	/**
	 * Null until the entity is first persisted; the value then comes from the sequence
	 * GEN_APURACAO_COFINS_M810 named on the getter's generator.
	 */
	private Long identificador;
	private ApuracaoCofinsM800 apuracaoCofinsM800;
	/**
	 * Starts at 0.0 so a new row has a numeric amount, but the setter accepts null, so readers
	 * cannot assume it is non-null.
	 */
	private Double valorReceitaBruta = 0.0;
	private String descricaoComplementar;
	private NaturezaReceitaPisCofins naturezaReceitaPisCofins;
	private PlanoConta planoConta;

	public ApuracaoCofinsM810() {
	}

	@Id
	@Column(name = "ID_APURACAO_COFINS_M810", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_APURACAO_COFINS_M810")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy fetch means the parent may be a proxy that loads on first access, which needs an open
	 * session; the link is stored in column id_apuracao_cofins_m800.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_apuracao_cofins_m800")
	@DinamycReportMethods(name = "Apuracao Cofins M800")
	@ForeignKey(name = "FK_APUR_COFINS_M810_AP_M800")
	public ApuracaoCofinsM800 getApuracaoCofinsM800() {
		return apuracaoCofinsM800;
	}

	public void setApuracaoCofinsM800(ApuracaoCofinsM800 apuracaoCofinsM800) {
		this.apuracaoCofinsM800 = apuracaoCofinsM800;
	}

	@Column(name = "vr_receita_bruta", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr Receita Bruta")
	public Double getValorReceitaBruta() {
		return valorReceitaBruta;
	}

	public void setValorReceitaBruta(Double valorReceitaBruta) {
		this.valorReceitaBruta = valorReceitaBruta;
	}

	@Column(name = "descricao_compl", length = 200)
	@DinamycReportMethods(name = "Descricao Complementar")
	public String getDescricaoComplementar() {
		return descricaoComplementar;
	}

	public void setDescricaoComplementar(String descricaoComplementar) {
		this.descricaoComplementar = descricaoComplementar;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_nat_receita_pis_cofins")
	@DinamycReportMethods(name = "Nat Receita Pis Cofinss")
	@ForeignKey(name = "FK_APUR_COFINS_M810_NAT_RECEITA")
	public NaturezaReceitaPisCofins getNaturezaReceitaPisCofins() {
		return naturezaReceitaPisCofins;
	}

	public void setNaturezaReceitaPisCofins(NaturezaReceitaPisCofins naturezaReceitaPisCofins) {
		this.naturezaReceitaPisCofins = naturezaReceitaPisCofins;
	}

	/**
	 * Delegates to Object.toString, which combines the class name with hashCode(), so the text
	 * reflects the identifier-based hash below.
	 */
	@Override
	public String toString() {
		return super.toString();
	}

	@Override
	public boolean equals(Object other) {

		// The instanceof test also rejects null, so equals(null) returns false, while a
		// lazy-loading proxy subclass still passes.
		if (!(other instanceof ApuracaoCofinsM810)) {
			return false;
		}

		// Identifiers are compared only when both sides have one, so ids 7 and 7 are equal and 7
		// and 8 are not; if either is null, the check falls back to Object identity, so an unsaved
		// instance equals only itself.
		if (this.getIdentificador() != null && ((ApuracaoCofinsM810) other).getIdentificador() != null) {
			ApuracaoCofinsM810 castOther = (ApuracaoCofinsM810) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			return super.equals(other);
		}

	}

	@Override
	public int hashCode() {
		// Built from the identifier alone, which matches equals: equal identifiers give equal
		// hashes, and an instance that is equal only by identity has the same identifier as
		// itself.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_plano_conta")
	@DinamycReportMethods(name = "Plano Conta")
	@ForeignKey(name = "FK_APURACAO_COFINS_M810_PC")
	public PlanoConta getPlanoConta() {
		return planoConta;
	}

	public void setPlanoConta(PlanoConta planoConta) {
		this.planoConta = planoConta;
	}
}
