/*
 * Maps one persisted row of stock-analysis figures for a single GradeCor within a
 * GrupoAnaliseEstoque, holding lead time, coverage, minimum, resupply and maximum stock, safety
 * factor, an analysis date range, total quantity and average consumption. JPA reads and writes it
 * through the annotated getters and setters. It owns a list of GrupoAnaliseEstoqueGCPer rows that
 * point back to it, and saves and deletes cascade from this row to them. Equality and hashing use
 * only identificador. The QueryFieldFinder and DinamycReport annotations expose the id and the
 * getters under display names to the query finder and dynamic report features.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "grupo_analise_estoque_gc")
@QueryClassFinder(name = "Grupo Analise Estoque Grade Cor")
@DinamycReportClass(name = "Grupo Analise Estoque Grade Cor")
public class GrupoAnaliseEstoqueGC implements Serializable {

	private Long identificador;
	private GradeCor gradeCor;
	private Short tipoAnalise;
	/**
	 * leadTime, tempoCobertura and estoqueMaximo start at zero here, and the constructor zeroes
	 * most of the other numeric fields. gradeCor, grupoAnaliseEstoque and both dates stay null
	 * until set.
	 */
	private Integer leadTime = 0;
	private Integer tempoCobertura = 0;
	private Double estoqueMinimo;
	private Double estoqueRessuprimento;
	private Double estoqueMaximo = 0.0;
	private Double fatorSeguranca;
	private Integer diasAnalise;
	private Short numeroInteiro;
	private Date dataInicial;
	private Date dataFinal;
	private Double quantidadeTotal;
	private Double mediaConsumo;
	private GrupoAnaliseEstoque grupoAnaliseEstoque;
	private Short tipoLeadTime;
	private Short informarManualmente;
	private List<GrupoAnaliseEstoqueGCPer> periodos;
	
	/**
	 * The zeros keep fator_seguranca, quantidade_total and media_consumo, all declared nullable =
	 * false, filled on a fresh instance. The empty periodos list lets callers add periods without
	 * a null check.
	 */
	public GrupoAnaliseEstoqueGC(){
		this.estoqueMinimo = 0.0;
		this.estoqueRessuprimento = 0.0;
		this.fatorSeguranca = 0.0;
		this.quantidadeTotal = 0.0;
		this.mediaConsumo = 0.0;
		this.numeroInteiro = 0;
		this.informarManualmente = 0;
		this.periodos = new ArrayList<GrupoAnaliseEstoqueGCPer>();
		this.tipoAnalise = 0;
		this.diasAnalise = 0;
		this.tipoLeadTime = 0;
	}

	/**
	 * identificador is null until the entity is persisted, then it is filled from the
	 * GEN_grupo_analise_estoque_gc sequence.
	 */
	@Id
	@Column(name = "ID_grupo_analise_estoque_gc")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_grupo_analise_estoque_gc")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador Grupo")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne
	@JoinColumn(name = "id_grade_cor")
	@DinamycReportMethods(name = "Grade Cor")
	@ForeignKey(name = "FK_GRUPO_ANALISE_ESTOQUE_GC_GC")	
	public GradeCor getGradeCor() {
		return gradeCor;
	}

	public void setGradeCor(GradeCor gradeCor) {
		this.gradeCor = gradeCor;
	}

	@Column(name = "tipo_analise")
	@DinamycReportMethods(name = "Tipo de analise")
	public Short getTipoAnalise() {
		return tipoAnalise;
	}

	public void setTipoAnalise(Short tipoAnalise) {
		this.tipoAnalise = tipoAnalise;
	}

	@Column(name = "lead_time")
	@DinamycReportMethods(name = "Lead Time")
	public Integer getLeadTime() {
		return leadTime;
	}

	public void setLeadTime(Integer leadTime) {
		this.leadTime = leadTime;
	}


	@Column(name = "tempo_cobertura")
	@DinamycReportMethods(name = "Tempo de Cobertura")
	public Integer getTempoCobertura() {
		return tempoCobertura;
	}

	public void setTempoCobertura(Integer tempoCobertura) {
		this.tempoCobertura = tempoCobertura;
	}


	@Column(name = "estoque_minimo", scale=15, precision=6) 
	@DinamycReportMethods(name = "Estoque minimo")
	public Double getEstoqueMinimo() {
		return estoqueMinimo;
	}

	public void setEstoqueMinimo(Double estoqueMinimo) {
		this.estoqueMinimo = estoqueMinimo;
	}

	@Column(name = "estoque_ressuprimento", scale=15, precision=6)  
	@DinamycReportMethods(name = "Estoque Ressuprimento")
	public Double getEstoqueRessuprimento() {
		return estoqueRessuprimento;
	}

	public void setEstoqueRessuprimento(Double estoqueRessuprimento) {
		this.estoqueRessuprimento = estoqueRessuprimento;
	}

	@Column(name = "estoque_maximo", scale=15, precision=6)
	@DinamycReportMethods(name = "Estoque Maximo")
	public Double getEstoqueMaximo() {
		return estoqueMaximo;
	}

	public void setEstoqueMaximo(Double estoqueMaximo) {
		this.estoqueMaximo = estoqueMaximo;
	}
	
	@Column(name = "dias_analise") 
	@DinamycReportMethods(name = "Dias Analise")
	public Integer getDiasAnalise() {
		return diasAnalise;
	}

	public void setDiasAnalise(Integer diasAnalise) {
		this.diasAnalise = diasAnalise;
	}
	
	/**
	 * The setter accepts null, but a null here breaks the nullable = false column when the row is
	 * flushed.
	 */
	@Column(name = "fator_seguranca", scale = 15, precision = 4, nullable = false)
	@DinamycReportMethods(name = "Fator Seguranca")
	public Double getFatorSeguranca() {
		return fatorSeguranca;
	}

	public void setFatorSeguranca(Double fatorSeguranca) {
		this.fatorSeguranca = fatorSeguranca;
	}

	@Column(name = "numero_inteiro")
	@DinamycReportMethods(name = "Numero Inteiro")
	public Short getNumeroInteiro() {
		return numeroInteiro;
	}

	public void setNumeroInteiro(Short numeroInteiro) {
		this.numeroInteiro = numeroInteiro;
	}
	
	/**
	 * TemporalType.DATE stores only the calendar day, so any time of day on the Date is lost after
	 * a save and reload.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "data_inicial")
	@DinamycReportMethods(name = "Data Inicial")
	public Date getDataInicial() {
		return dataInicial;
	}

	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}
	
	@Temporal(TemporalType.DATE)
	@Column(name = "data_final")
	@DinamycReportMethods(name = "Data Final")
	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}
	
	@Column(name = "quantidade_total", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods(name = "Quantidade Total")
	public Double getQuantidadeTotal() {
		return quantidadeTotal;
	}

	public void setQuantidadeTotal(Double quantidadeTotal) {
		this.quantidadeTotal = quantidadeTotal;
	}
	

	@Column(name = "media_consumo", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods(name = "Media Consumo")
	public Double getMediaConsumo() {
		return mediaConsumo;
	}

	public void setMediaConsumo(Double mediaConsumo) {
		this.mediaConsumo = mediaConsumo;
	}
	
	/**
	 * Only identificador feeds the hash. With the builder's defaults, a null id gives 17 * 37 =
	 * 629 and an id of 5 gives 629 + 5 = 634, so every unsaved instance shares the hash 629.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.identificador).hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		// instanceof also rejects null. The comparison then looks only at identificador, so two
		// instances whose ids are both null count as equal.
		if (!(obj instanceof GrupoAnaliseEstoqueGC))
			return false;

		GrupoAnaliseEstoqueGC compareTo = (GrupoAnaliseEstoqueGC) obj;

		return new EqualsBuilder().append(this.identificador, compareTo.getIdentificador()).isEquals();
	}
	
	@ManyToOne
	@JoinColumn(name = "id_grupo_analise_estoque")
	@DinamycReportMethods(name = "Grupo analise estoque")
	@ForeignKey(name = "FK_GRUPO_ANALISE_ESTOQUE_GC_GR")	
	public GrupoAnaliseEstoque getGrupoAnaliseEstoque() {
		return grupoAnaliseEstoque;
	}

	public void setGrupoAnaliseEstoque(GrupoAnaliseEstoque grupoAnaliseEstoque) {
		this.grupoAnaliseEstoque = grupoAnaliseEstoque;
	}
	@Column(name = "tipo_lead_time")
	@DinamycReportMethods(name = "Tipo de Lead Time")
	public Short getTipoLeadTime() {
		return tipoLeadTime;
	}

	public void setTipoLeadTime(Short tipoLeadTime) {
		this.tipoLeadTime = tipoLeadTime;
	}

	@Column(name = "informar_manualmente")
	@DinamycReportMethods(name = "Informar Manualmente")
	public Short getInformarManualmente() {
		return informarManualmente;
	}

	public void setInformarManualmente(Short informarManualmente) {
		this.informarManualmente = informarManualmente;
	}

	/**
	 * The foreign key lives on GrupoAnaliseEstoqueGCPer.grupoAnaliseEstoqueGC, so a period added
	 * to this list is stored with this parent only if its setGrupoAnaliseEstoqueGC was also
	 * called. ALL saves and deletes periods along with this row, and DELETE_ORPHAN deletes a
	 * period once it is removed from the list Hibernate tracks.
	 */
	@OneToMany(mappedBy = "grupoAnaliseEstoqueGC")
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })	
	@DinamycReportMethods(name = "Periodos")
	public List<GrupoAnaliseEstoqueGCPer> getPeriodos() {
		return periodos;
	}

	public void setPeriodos(List<GrupoAnaliseEstoqueGCPer> periodos) {
		this.periodos = periodos;
	}
	
}
