/*
 * Maps the BLOQUEIO_BAIXA_TITULOS table as a JPA entity that ties an Empresa and a BloqueioGeral
 * to a date range given by dataInicial and dataFinal. Every mapping annotation sits on a getter,
 * so the provider uses property access and reads and writes state through these getters and
 * setters. Any new mapping annotation must therefore also go on a getter. The class declares no
 * equals or hashCode, so instances compare by identity.
 */
package selverio.model.vo;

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
@Table(name="BLOQUEIO_BAIXA_TITULOS")
@DinamycReportClass(name="Bloqueio Baixa Títulos")
public class BloqueioBaixaTitulos implements Serializable{
	
	private Long identificador;
	private Empresa empresa;
	private Date dataInicial;
	private Date dataFinal;
	private BloqueioGeral bloqueioGeral;
	
	/**
	 * The key is drawn from database sequence GEN_BLOQUEIO_BAIXA_TITULOS when the entity is
	 * persisted, so it stays null on a new instance until then.
	 */
	@Id
	@Column(name="ID_BLOQUEIO_BAIXA_TITULOS")
	@GeneratedValue(generator="sequence", strategy=GenerationType.AUTO)
	@SequenceGenerator(name="sequence", sequenceName="GEN_BLOQUEIO_BAIXA_TITULOS")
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
	/**
	 * Loaded lazily: the Empresa is fetched on first access, which needs an open persistence
	 * session. The foreign key is column ID_EMPRESA of this table.
	 */
	@ManyToOne(targetEntity=Empresa.class,fetch=FetchType.LAZY)
	@JoinColumn(name="ID_EMPRESA")
	@DinamycReportMethods(name="Empresa")
	@ForeignKey(name = "FK_bloqueio_bai_tit_empresa")	
	public Empresa getEmpresa() {
		return empresa;
	}
	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	/**
	 * TemporalType.DATE stores only the calendar day, so a time of day set here is lost after a
	 * round trip through the database.
	 */
	@Column(name="DATA_INICIAL")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields={
	@QueryFieldFinder(field="dataInicial", name="Data Inicial")
	})
	@DinamycReportMethods(name="Data Inicial")
	public Date getDataInicial() {
		return dataInicial;
	}
	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}
	
	@Column(name="DATA_FINAL")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields={
	@QueryFieldFinder(field="dataFinal", name="Data Final")
	})	
	@DinamycReportMethods(name="Data Final")
	public Date getDataFinal() {
		return dataFinal;
	}
	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}
	
	/**
	 * Many rows may reference the same BloqueioGeral, which is fetched lazily through column
	 * id_bloqueio_geral.
	 */
	@JoinColumn(name="id_bloqueio_geral")
	@ManyToOne(fetch=FetchType.LAZY)
	@DinamycReportMethods(name="Bloqueio Geral")
	@ForeignKey(name = "FK_bloqueio_bai_tit_bl_geral")	
	public BloqueioGeral getBloqueioGeral() {
		return bloqueioGeral;
	}
	public void setBloqueioGeral(BloqueioGeral bloqueioGeral) {
		this.bloqueioGeral = bloqueioGeral;
	}	
	
}
