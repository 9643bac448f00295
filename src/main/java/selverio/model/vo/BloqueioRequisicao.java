/*
 * Maps one row of table BLOQUEIO_REQUISICAO: a generated identifier, a company reference, start
 * and end dates and a BloqueioGeral reference. With annotations on the getters, the provider loads
 * and stores state through the accessors, not the fields. The identifier and dates carry
 * QueryFieldsFinder and DinamycReportMethods labels, and the two lazy references carry
 * DinamycReportMethods labels only. No method validates the dates or compares them.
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
@Table(name = "BLOQUEIO_REQUISICAO")
@DinamycReportClass(name = "Bloqueio de Requisição")
public class BloqueioRequisicao implements Serializable {
	
	/**
	 * Null for a new instance until a value is drawn from the GEN_BLOQUEIO_REQUISICAO sequence on
	 * persist.
	 */
	private Long identificador;
	private Empresa empresa;
	private Date dataInicial;
	private Date dataFinal;
	private BloqueioGeral bloqueioGeral;
	
	/**
	 * Annotating the getter selects property access, which also makes the provider call the setter
	 * when assigning the key.
	 */
	@Id
	@Column(name = "ID_BLOQUEIO_REQUISICAO")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_BLOQUEIO_REQUISICAO")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})	
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}	
	
	/**
	 * Lazy fetch can return a proxy that loads the Empresa on first access, which works only while
	 * the session is open.
	 */
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name="Empresa")
	@ForeignKey(name = "FK_bloqueio_requisicao_empresa")
	public Empresa getEmpresa() {
		return empresa;
	}
	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}	
	
	/**
	 * TemporalType.DATE drops the time of day: a value of 10:05 on some day reloads as midnight of
	 * that day.
	 */
	@Column(name = "DATA_INICIAL")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "dataInicial", name = "Data Inicial")})
	@DinamycReportMethods(name = "Data Inicial")
	public Date getDataInicial() {
		return dataInicial;
	}

	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}

	@Column(name = "DATA_FINAL")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "dataFinal", name = "Data Final")})
	@DinamycReportMethods(name = "Data Final")
	public Date getDataFinal() {
		return dataFinal;
	}

	/**
	 * Stores the caller's Date reference as given; later changes to that object change this
	 * entity.
	 */
	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}
	
	/**
	 * Column id_bloqueio_geral holds the foreign key to the lazily fetched BloqueioGeral.
	 */
	@JoinColumn(name = "id_bloqueio_geral")
	@ManyToOne(fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Bloqueio Geral")
	@ForeignKey(name = "FK_bloqueio_requisicao_bl_geral")
	public BloqueioGeral getBloqueioGeral() {
		return bloqueioGeral;
	}

	public void setBloqueioGeral(BloqueioGeral bloqueioGeral) {
		this.bloqueioGeral = bloqueioGeral;
	}	

}
