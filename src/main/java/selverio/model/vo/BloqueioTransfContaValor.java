/*
 * A JPA entity for table BLOQUEIO_TRANSF_CONTA_VALOR: one row holds a start and end day, linked to
 * an Empresa and a BloqueioGeral. Its key comes from sequence GEN_BLOQUEIO_TRANSF_CONTA_VALOR. The
 * mapping annotations sit on the getters, so the persistence provider reads and writes state
 * through the getter/setter pairs, not through the fields. The id and both dates are exposed to
 * the query finder, and every getter is labelled for dynamic reports. Nothing in the class checks
 * that dataInicial comes on or before dataFinal. With no equals or hashCode override, two
 * instances are equal only when they are the same object.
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
@QueryClassFinder(name = "Bloqueio Transferencia Conta Valor")
@Table(name = "BLOQUEIO_TRANSF_CONTA_VALOR")
@DinamycReportClass(name = "Bloqueio Transf. Conta Valor")
public class BloqueioTransfContaValor implements Serializable {

	private Long identificador;
	private Empresa empresa;
	private Date dataInicial;
	private Date dataFinal;
	private BloqueioGeral bloqueioGeral;

	/**
	 * The id is null on a new instance until the provider takes a value from the sequence when the
	 * entity is persisted.
	 */
	@Id
	@Column(name = "ID_BLOQUEIO_TRANSF_CONTA_VALOR")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_BLOQUEIO_TRANSF_CONTA_VALOR")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long idBloqueioTransfContaValor) {
		this.identificador = idBloqueioTransfContaValor;
	}

	/**
	 * Because of the lazy fetch, getEmpresa may return an uninitialized proxy. Reading its state
	 * after the session closes can throw a lazy-initialization error.
	 */
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_bloqueio_tr_con_val_emp")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * Keeps only the day. Rows of different companies may share a start date.
	 */
	@Column(name = "DATA_INICIAL")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataInicial", name = "Data Inicial") })
	@DinamycReportMethods(name = "Data Inicial")
	public Date getDataInicial() {
		return dataInicial;
	}

	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}

	/**
	 * Like the start date, this keeps only the day and may be shared across companies.
	 */
	@Column(name = "DATA_FINAL")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataFinal", name = "Data Final") })
	@DinamycReportMethods(name = "Data Final")
	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}

	/**
	 * No targetEntity is given, so the target type is taken from the getter's return type. Like
	 * empresa, this is lazily loaded.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_bloqueio_geral")
	@DinamycReportMethods(name = "Bloqueio Geral")
	@ForeignKey(name = "FK_bloqueio_tr_con_val_bl_ger")
	public BloqueioGeral getBloqueioGeral() {
		return bloqueioGeral;
	}

	public void setBloqueioGeral(BloqueioGeral bloqueioGeral) {
		this.bloqueioGeral = bloqueioGeral;
	}

}
