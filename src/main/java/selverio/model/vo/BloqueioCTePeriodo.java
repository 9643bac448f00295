/*
 * Maps the BLOQUEIO_CTE_PERIODO table as a JPA entity tying an Empresa and a BloqueioGeral to a
 * date range. It has the same shape and column names as the other dated block entities in this
 * package. Annotations on getters select property access. No equals or hashCode is declared, so
 * instances compare by identity.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.Date;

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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@Entity
@QueryClassFinder (name = "Bloqueio CTe Periodo")
@Table(name="BLOQUEIO_CTE_PERIODO")
@DinamycReportClass (name="Bloqueio Cte Periodo")
public class BloqueioCTePeriodo implements Serializable{

	private Long identificador;
	private Empresa empresa;
	private Date dataInicial;
	private Date dataFinal;
    private BloqueioGeral bloqueioGeral;
	
	// The identifier is null until persist, when it is taken from sequence
	// GEN_BLOQUEIO_CTE_PERIODO.
	@Id
	@Column(name="ID_BLOQUEIO_CTE_PERIODO")
	@GeneratedValue(generator="sequence", strategy=GenerationType.AUTO)
	@SequenceGenerator(name="sequence", sequenceName="GEN_BLOQUEIO_CTE_PERIODO")
	@QueryFieldsFinder(fields={
	@QueryFieldFinder(field="identificador", name="Identificador")
	})
	@DinamycReportMethods(name="Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	// Loaded lazily through foreign key column ID_EMPRESA, named FK_bloqueio_cte_per_empresa in
	// generated DDL.
	@ManyToOne(targetEntity=Empresa.class,fetch=FetchType.LAZY)
	@JoinColumn(name="ID_EMPRESA")
	@DinamycReportMethods(name="Empresa")
	@ForeignKey(name = "FK_bloqueio_cte_per_empresa")	
	public Empresa getEmpresa() {
		return empresa;
	}
	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	// Start date of the blocked period; different empresas may share the same start date.
	@Column(name="DATA_INICIAL")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields={
	@QueryFieldFinder(field="dataInicial", name="Data Inicial")
	})
	@DinamycReportMethods(name="Data Inicial")
	public Date getDataInicial() {
		return dataInicial;
	}
	// Because of TemporalType.DATE, only the day part of the value survives persistence.
	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}
	
	// End date of the blocked period; different empresas may share the same end date.
	@Column(name="DATA_FINAL")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields={
	@QueryFieldFinder(field="dataFinal", name="Data Final")
	})	
	@DinamycReportMethods(name="Data Final")
	public Date getDataFinal() {
		return dataFinal;
	}
	// Nothing here checks that dataFinal falls on or after dataInicial; the two dates are stored
	// exactly as given.
	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}
	
	// Many of these rows may point at the same BloqueioGeral, which is loaded lazily from column
	// id_bloqueio_geral.
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="id_bloqueio_geral")
	@DinamycReportMethods(name="Bloqueio Geral")
	@ForeignKey(name = "FK_bloqueio_cte_bl_geral")	
	public BloqueioGeral getBloqueioGeral() {
		return bloqueioGeral;
	}
	public void setBloqueioGeral(BloqueioGeral bloqueioGeral) {
		this.bloqueioGeral = bloqueioGeral;
	}	
	
}
