/*
 * Persists a link row that ties one CentroCusto to one AnaliseCustoProd, holding nothing but a
 * generated id. Both references are plain many-to-one joins with no cascade, so each referenced
 * entity must already be persistent when this row is flushed. Property access applies because @Id
 * is on the getter. With no equals or hashCode override, instances compare by identity.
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

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "analise_custo_cen_custo")
@DinamycReportClass(name = "Analise Custo Centro Custo")
public class AnaliseCustoCenCusto implements Serializable {
	/**
	 * Null until the row is first persisted, when the GEN_analise_custo_cen_custo sequence
	 * supplies it.
	 */
	private Long identificador;

	private CentroCusto centroCusto;

	private AnaliseCustoProd analiseCustoProd;

	@Id
	@Column(name = "ID_analise_custo_cen_custo", nullable = false)
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_analise_custo_cen_custo")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador"), })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Either reference can be null in Java and in the table, since neither join column is marked
	 * non-null here.
	 */
	@ManyToOne
	@JoinColumn(name = "id_centro_custo")
	@DinamycReportMethods(name = "Centro Custo")
	@ForeignKey(name = "FK_ANA_C_CEN_CUSTO_CEN_CUSTO")
	public CentroCusto getCentroCusto() {
		return centroCusto;
	}

	public void setCentroCusto(CentroCusto centroCusto) {
		this.centroCusto = centroCusto;
	}

	@ManyToOne
	@JoinColumn(name = "id_analise_custo_prod")
	@DinamycReportMethods(name = "Analise Custo producao")
	@ForeignKey(name = "FK_ANA_C_CEN_CUSTO_AN_CUSTO_PR")
	public AnaliseCustoProd getAnaliseCustoProd() {
		return analiseCustoProd;
	}

	public void setAnaliseCustoProd(AnaliseCustoProd analiseCustoProd) {
		this.analiseCustoProd = analiseCustoProd;
	}

}
