/*
 * Maps one dated consumption quantity that belongs to a GrupoAnaliseEstoqueGC. This class holds
 * the foreign key column ID_GRUPO_ANALISE_EST_GC, and the parent's periodos collection is read
 * through that column. It keeps Object's equals and hashCode, so two instances are equal only when
 * they are the same object.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "GRUPO_ANAL_ESTOQUE_GC_PER")
@QueryClassFinder(name = "Grupo Analise Estoque Grade Cor Periodo")
@DinamycReportClass(name = "Grupo Analise Estoque Grade Cor Periodo")
public class GrupoAnaliseEstoqueGCPer implements Serializable{

	private Long identificador;
	private Date dataConsumo;
	/**
	 * Starts at 0.0 so a new period satisfies the nullable = false quantidade column without an
	 * explicit set.
	 */
	private Double quantidade = 0.0;
	private GrupoAnaliseEstoqueGC grupoAnaliseEstoqueGC;
	
	/**
	 * identificador stays null until insert and is then taken from the
	 * GEN_GRUPO_ANALISE_ESTOQUE_GC_PE sequence.
	 */
	@Id
	@Column(name = "ID_GRUPO_ANAL_ESTOQUE_GC_PER") 
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_GRUPO_ANALISE_ESTOQUE_GC_PE")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador Grupo")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * Only the day is kept. A time of day on dataConsumo does not survive a save and reload.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name="data_consumo")
	@DinamycReportMethods(name = "Data de consumo")
	public Date getDataConsumo() {
		return dataConsumo;
	}

	public void setDataConsumo(Date dataConsumo) {
		this.dataConsumo = dataConsumo;
	}
	
	@Column(name = "quantidade", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods(name = "Quantidade")
	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}
	
	/**
	 * This is the owning side of the parent link. The ID_GRUPO_ANALISE_EST_GC column is written
	 * from this value, not from the parent's periodos list, so a period with no parent set is
	 * stored without one.
	 */
	@ManyToOne
	@JoinColumn(name="ID_GRUPO_ANALISE_EST_GC")
	@DinamycReportMethods(name = "Grupo Analise Estoque GC")
	@ForeignKey(name = "FK_GRUPO_ANAL_ESTOQUE_GC_PER_GC")
	public GrupoAnaliseEstoqueGC getGrupoAnaliseEstoqueGC() {
		return grupoAnaliseEstoqueGC;
	}

	public void setGrupoAnaliseEstoqueGC(GrupoAnaliseEstoqueGC grupoAnaliseEstoqueGC) {
		this.grupoAnaliseEstoqueGC = grupoAnaliseEstoqueGC;
	}
	
}
