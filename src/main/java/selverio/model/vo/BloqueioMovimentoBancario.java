/*
 * Maps one row of table BLOQUEIO_MOV_BANCARIO: a sequence-generated identifier, a company
 * reference, an inclusive-looking pair of dates and a BloqueioGeral reference. Mapping sits on the
 * getters, so the provider loads and saves through the accessors. The identifier and both dates
 * are registered with QueryFieldsFinder and DinamycReportMethods under the labels given, and both
 * references only with DinamycReportMethods. Equality is left as object identity, since equals and
 * hashCode are not overridden.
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
@Table(name = "BLOQUEIO_MOV_BANCARIO")
@DinamycReportClass(name = "Bloqueio Movimento Bancário")
public class BloqueioMovimentoBancario  implements Serializable {
	
	/**
	 * Stays null until the provider draws a value from GEN_BLOQUEIO_MOV_BANCARIO when the entity
	 * is persisted.
	 */
	private Long identificador;
	private Empresa empresa;
	private Date dataInicial;
	private Date dataFinal;
	private BloqueioGeral bloqueioGeral;
	
	/**
	 * Placing these on the getter selects property access, so the provider calls setIdentificador
	 * when it assigns the generated key.
	 */
	@Id
	@Column(name = "ID_BLOQUEIO_MOV_BANCARIO")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_BLOQUEIO_MOV_BANCARIO")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})	
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}	
	
	
	/**
	 * Lazy loading: the getter may hand back a proxy that loads the Empresa when first used, which
	 * requires an open session.
	 */
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name="Empresa")
	@ForeignKey(name = "FK_bloqueio_mov_banc_emp")
	public Empresa getEmpresa() {
		return empresa;
	}
	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}	
	
	/**
	 * Only the day survives storage as DATE; for example, a value of 23:59 on some day is read
	 * back as 00:00 on that day.
	 */
	@Column(name = "DATA_INICIAL")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "dataInicial", name = "Data Inicial")})
	@DinamycReportMethods(name = "Data Inicial")
	public Date getDataInicial() {
		return dataInicial;
	}

	/**
	 * No check against dataFinal or against null is made here; the value is stored by reference.
	 */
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

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}
	/**
	 * Foreign key column id_bloqueio_geral links each row to at most one BloqueioGeral, fetched
	 * lazily like the company.
	 */
	@JoinColumn(name = "id_bloqueio_geral")
	@ManyToOne(fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Bloqueio Geral")
	@ForeignKey(name = "FK_bloqueio_mov_banc_bl_geral")
	public BloqueioGeral getBloqueioGeral() {
		return bloqueioGeral;
	}

	public void setBloqueioGeral(BloqueioGeral bloqueioGeral) {
		this.bloqueioGeral = bloqueioGeral;
	}	
	
}
