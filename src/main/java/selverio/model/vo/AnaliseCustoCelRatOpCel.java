/*
 * Persists the same custoRateio and custoRateioInicial pair as AnaliseCustoCelRatOp, but attached
 * to an AnaliseCustoCelProdRateio instead of an AnaliseCustoProd, with the same cascaded type
 * reference. Property access applies because @Id is on the getter, so Hibernate goes through the
 * accessors. Equality and hashing rest only on the generated identificador. toString shows the
 * type's description instead of the default object text.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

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
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "ANALISE_CUST_PR_RAT_OP_CEL")
@DinamycReportClass(name = "Analise Custo Producao Celula Rateio Opcional")
public class AnaliseCustoCelRatOpCel implements Serializable {

	private Long identificador;
	private AnaliseCustoCelProdRateio analiseCustoCelProdRateio;
	/**
	 * These defaults of 0 cover the non-null amount columns for new objects. The two amounts are
	 * independent, so each must be set separately.
	 */
	private Double custoRateio = 0d;
	private Double custoRateioInicial = 0d;
	private AnaliseCustoCelRatOpTipo tipoRateio;

	@Id
	@Column(name = "ID_ANAL_CUST_CEL_PR_RAT_OP_CE", nullable = false)
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ANALISE_CUSTO_CEL_PR_RAT_OP")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador"), })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "custo_rateio", nullable = false, precision = 2, scale = 15)
	@DinamycReportMethods(name = "Custo Rateio")
	public Double getCustoRateio() {
		return custoRateio;
	}

	public void setCustoRateio(Double custoRateio) {
		this.custoRateio = custoRateio;
	}

	@Column(name = "custo_rateio_inicial", nullable = false, precision = 2, scale = 15)
	@DinamycReportMethods(name = "Custo Rateio Inicial")
	public Double getCustoRateioInicial() {
		return custoRateioInicial;
	}

	public void setCustoRateioInicial(Double custoRateioInicial) {
		this.custoRateioInicial = custoRateioInicial;
	}

	/**
	 * Cascading MERGE, PERSIST and SAVE_UPDATE lets a new type be saved along with this row. The
	 * unique constraint on the type's description still applies.
	 */
	@ManyToOne
	@JoinColumn(name = "id_tipo_rateio")
	@DinamycReportMethods(name = "Tipo de rateio")
	@Cascade({org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.SAVE_UPDATE })
	@ForeignKey(name = "FK_ANA_C_CEL_RAT_OP_CEL_TP_RAT")
	public AnaliseCustoCelRatOpTipo getTipoRateio() {
		return tipoRateio;
	}

	public void setTipoRateio(AnaliseCustoCelRatOpTipo tipoRateio) {
		this.tipoRateio = tipoRateio;
	}

	/**
	 * This join has no cascade, so the referenced AnaliseCustoCelProdRateio must already be
	 * persistent before this row is flushed.
	 */
	@ManyToOne
	@JoinColumn(name = "id_anal_custo_cel_prod_rat")
	@DinamycReportMethods(name = "Analise Custo Producao Celula")
	@ForeignKey(name = "FK_ANA_C_CEL_RAT_OP_CEL_AN_CEL")
	public AnaliseCustoCelProdRateio getAnaliseCustoCelProdRateio() {
		return analiseCustoCelProdRateio;
	}

	public void setAnaliseCustoCelProdRateio(AnaliseCustoCelProdRateio analiseCustoCelProdRateio) {
		this.analiseCustoCelProdRateio = analiseCustoCelProdRateio;
	}

	/**
	 * Delegates to the type's toString, which returns its description. With no type it falls back
	 * to Object's class-and-hash text, and a type without a description yields null.
	 */
	@Override
	public String toString() {
		return this.getTipoRateio() != null ? this.getTipoRateio().toString() : super.toString();
	}

	/**
	 * Compares only identificador through EqualsBuilder, so two saved rows match by id alone. Two
	 * unsaved objects both have null ids and therefore compare equal, so a HashSet keeps only one
	 * of them.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof AnaliseCustoCelRatOpCel))
			return false;
		AnaliseCustoCelRatOpCel rhs = (AnaliseCustoCelRatOpCel) obj;
		return new EqualsBuilder().append(getIdentificador(), rhs.getIdentificador()).isEquals();
	}

	/**
	 * Hashes the same single field that equals compares, so equal objects get equal hashes. The
	 * hash changes once an id is assigned on save.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

}
