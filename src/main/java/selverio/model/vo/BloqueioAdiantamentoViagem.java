/*
 * Maps table BLOQUEIO_ADIANTAMEN_VIAGEM, each row holding an Empresa, a date range from
 * dataInicial to dataFinal, and an optional BloqueioGeral. Both associations are lazy, so their
 * getters may return proxies that load on first use and need an open persistence session at that
 * moment. No equals or hashCode override exists, so instances compare by object identity, and two
 * objects loaded for the same row in different sessions are not equal.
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
@Table(name = "BLOQUEIO_ADIANTAMEN_VIAGEM")
@DinamycReportClass(name = "Bloqueio Adiantamento Viagem")
public class BloqueioAdiantamentoViagem implements Serializable{
	private Long identificador;
	private Empresa empresa;
	private Date dataInicial;
	private Date dataFinal;
	private BloqueioGeral bloqueioGeral;
	
	/**
	 * Only identificador, dataInicial and dataFinal carry QueryFieldFinder entries; the two
	 * associations do not.
	 */
	@Id
	@Column(name = "ID_BLOQUEIO_ADIANTAMEN_VIAGEM")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_BLOQUEIO_ADIANTAMEN_VIAGEM")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "identificador", name = "Identificador")
	})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * With LAZY fetching, loading this row leaves Empresa unloaded until a method on it runs.
	 * Calling such a method after the session has closed makes Hibernate throw
	 * LazyInitializationException.
	 */
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_bloqueio_adiant_viagem_emp")
	public Empresa getEmpresa() {
		return empresa;
	}
	
	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * Both dates are stored as calendar days only; the entity keeps them as given and does not
	 * compare dataInicial with dataFinal.
	 */
	@Column(name = "DATA_INICIAL")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "dataInicial", name = "Data Inicial")
	})
	@DinamycReportMethods(name = "Data Inicial")
	public Date getDataInicial() {
		return dataInicial;
	}

	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}

	@Column(name = "DATA_FINAL")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "dataFinal", name = "Data Final")
	})
	@DinamycReportMethods(name = "Data Final")
	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_bloqueio_geral")
	@DinamycReportMethods(name = "Bloqueio Geral")
	@ForeignKey(name = "FK_bloqueio_adiant_blo_geral")
	public BloqueioGeral getBloqueioGeral() {
		return bloqueioGeral;
	}

	public void setBloqueioGeral(BloqueioGeral bloqueioGeral) {
		this.bloqueioGeral = bloqueioGeral;
	}
	
	
}
