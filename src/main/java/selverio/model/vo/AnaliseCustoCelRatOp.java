/*
 * Persists a pair of amounts, custoRateio and custoRateioInicial, linked to one AnaliseCustoProd
 * and typed by an AnaliseCustoCelRatOpTipo. The @Id annotation sits on a getter, so JPA uses
 * property access and Hibernate reads and writes every column through these getters and setters
 * rather than the fields. The class overrides neither equals nor hashCode, so instances compare by
 * identity, and two copies of the same row loaded in different sessions are unequal.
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

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "analise_custo_cel_prod_rat_op")
@DinamycReportClass(name = "Analise Custo Producao Rateio Opcional")
public class AnaliseCustoCelRatOp implements Serializable {

	private Long identificador;
	private AnaliseCustoProd analiseCustoProd;
	/**
	 * Both amounts start at 0, so a new object already has a value for these columns declared
	 * nullable = false. Nothing in this class keeps custoRateio and custoRateioInicial in step, so
	 * callers must set each one.
	 */
	private Double custoRateio = 0d;
	private Double custoRateioInicial = 0d;
	private AnaliseCustoCelRatOpTipo tipoRateio;

	@Id
	@Column(name = "ID_ANAL_CUSTO_CEL_PROD_RAT_OP", nullable = false)
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_anal_custo_cel_prod_rat_op")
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

	/**
	 * No cascade is declared on this join, so the AnaliseCustoProd must already be persistent when
	 * this row is flushed; the type reference below is handled differently.
	 */
	@ManyToOne
	@JoinColumn(name = "id_analise_custo_prod")
	@DinamycReportMethods(name = "Analise Custo Producao")
	@ForeignKey(name = "FK_ANA_C_CEL_P_RAT_ANA_CUST_PRO")
	public AnaliseCustoProd getAnaliseCustoProd() {
		return analiseCustoProd;
	}

	public void setAnaliseCustoProd(AnaliseCustoProd analiseCustoProd) {
		this.analiseCustoProd = analiseCustoProd;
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
	 * Saving or merging this row also saves or merges its type, so a new type can be passed in
	 * without persisting it first. The type's upper-cased description must still be unique in the
	 * type table.
	 */
	@ManyToOne
	@JoinColumn(name = "id_tipo_rateio")
	@DinamycReportMethods(name = "Tipo de rateio")
	@Cascade({org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.SAVE_UPDATE })
	@ForeignKey(name = "FK_ANA_C_CEL_P_RAT_ANA_TP_RAT")
	public AnaliseCustoCelRatOpTipo getTipoRateio() {
		return tipoRateio;
	}

	public void setTipoRateio(AnaliseCustoCelRatOpTipo tipoRateio) {
		this.tipoRateio = tipoRateio;
	}

}
