/*
 * Maps one row of table BLOQUEIO_NOTA_TERCEIROS: a generated identifier, a lazily loaded Empresa,
 * start and end dates and a lazily loaded BloqueioGeral. Because the annotations are on the
 * getters, persistence goes through these accessors. The class itself is also registered with
 * QueryClassFinder under its label, and the identifier and dates with QueryFieldsFinder, so the
 * fields listed there are tied to the property names in quotes. Those names must stay in step with
 * the getters if a property is renamed.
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
@QueryClassFinder(name = "Bloqueio Nota de Terceiros")
@Table(name = "BLOQUEIO_NOTA_TERCEIROS")
@DinamycReportClass(name = "Bloqueio Nota de Terceiros")
public class BloqueioNotaFiscalTerceiros implements Serializable {

	/**
	 * Filled by the provider from GEN_BLOQUEIO_NOTA_TERCEIROS when the entity is first saved,
	 * otherwise null.
	 */
	private Long identificador;
	private Empresa empresa;
	private Date dataInicial;
	private Date dataFinal;
	private BloqueioGeral bloqueioGeral;

	/**
	 * Putting the mapping on this getter fixes property access for the entity, so the provider
	 * sets the generated key through setIdentificador.
	 */
	@Id
	@Column(name = "ID_BLOQUEIO_NOTA_TERCEIROS")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_BLOQUEIO_NOTA_TERCEIROS")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Fetched lazily, so this may be a proxy that queries the Empresa on first use and needs an
	 * open session.
	 */
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_bloqueio_nota_terc_empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * Stored as DATE: a value at 17:40 on some day comes back as 00:00 of that day.
	 */
	@Column(name = "DATA_INICIAL")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataInicial", name = "Data Inicial") })
	@DinamycReportMethods(name = "Data Inicial")
	public Date getDataInicial() {
		return dataInicial;
	}

	/**
	 * The Date is kept by reference, so later changes to the passed object alter this entity.
	 */
	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}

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
	 * The foreign key sits in column id_bloqueio_geral, and the target type is taken from the
	 * return type.
	 */
	@JoinColumn(name = "id_bloqueio_geral")
	@ManyToOne(fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Bloqueio Geral")
	@ForeignKey(name = "FK_bloqueio_nota_terc_bl_geral")
	public BloqueioGeral getBloqueioGeral() {
		return bloqueioGeral;
	}

	public void setBloqueioGeral(BloqueioGeral bloqueioGeral) {
		this.bloqueioGeral = bloqueioGeral;
	}
}
