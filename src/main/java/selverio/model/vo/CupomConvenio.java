/*
 * Maps one row of CUPOM_CONVENIO: an emission date, a dataInicial to dataFinal period, required
 * links to NaturezaOperacao, SituacaoDocumento and Empresa, and the ItemCupomConvenio rows it
 * owns. Each mapped getter also carries labels for the query finder and dynamic report
 * annotations. A Timestamp version column gives optimistic locking. Neither equals nor hashCode is
 * overridden, so two instances are equal only when they are the same object.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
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
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "CUPOM_CONVENIO")
@QueryClassFinder(name = "Cupom Convenio")
@DinamycReportClass(name = "Cupom Convênio")
public class CupomConvenio implements Serializable {

	private Long identificador;
	private Date dataEmissao;
	private Date dataInicial;
	private Date dataFinal;
	private NaturezaOperacao naturezaOperacao;
	private SituacaoDocumento situacaoDocumento;
	private Empresa empresa;

	private Date dataCadastro;
	private Timestamp dataAtualizacao;

	/**
	 * Starts empty so items can be added to a new document at once; Hibernate passes its own
	 * collection to the setter on load.
	 */
	private List<ItemCupomConvenio> itemCupomConvenio = new ArrayList<ItemCupomConvenio>();

	@Id
	@Column(name = "ID_CUPOM_CONVENIO", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CUPOM_CONVENIO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * All three dates are stored as DATE, dropping the time of day, and each column is non-null.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_EMISSAO", nullable = false)
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "dataEmissao", name = "Data Emissão N. F.") })
	@DinamycReportMethods(name = "Data Emissão")
	public Date getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_INICIAL", nullable = false)
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "dataInicial", name = "Data Emissão Inicial C. F.") })
	@DinamycReportMethods(name = "Data Inicial")
	public Date getDataInicial() {
		return dataInicial;
	}

	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_FINAL", nullable = false)
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "dataFinal", name = "Data Final C. F.") })
	@DinamycReportMethods(name = "Data Final")
	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}

	@ManyToOne
	@JoinColumn(name = "ID_NATUREZA_OPERACAO", nullable = false)
	@DinamycReportMethods(name = "Natureza Operação")
	@ForeignKey(name = "FK_cupom_c_nat_operacao")
	public NaturezaOperacao getNaturezaOperacao() {
		return naturezaOperacao;
	}

	public void setNaturezaOperacao(NaturezaOperacao naturezaOperacao) {
		this.naturezaOperacao = naturezaOperacao;
	}

	@ManyToOne
	@JoinColumn(name = "ID_SITUACAO_DOCUMENTO", nullable = false)
	@DinamycReportMethods(name = "Situação Documento")
	@ForeignKey(name = "FK_cupom_c_sit_documento")
	public SituacaoDocumento getSituacaoDocumento() {
		return situacaoDocumento;
	}

	public void setSituacaoDocumento(SituacaoDocumento situacaoDocumento) {
		this.situacaoDocumento = situacaoDocumento;
	}

	/**
	 * Fetched lazily as a proxy, unlike the two eager many-to-one links above, so its fields need
	 * an open session on first read.
	 */
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA", nullable = false)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_cupom_c_empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * Declared non-null with no default in this class, so a caller sets it before the first save.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO", nullable = false)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Hibernate writes this timestamp on insert, refreshes it on each update and adds the old
	 * value to the update's where clause; saving a stale copy then fails with an optimistic lock
	 * error instead of overwriting newer data.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO", nullable = false)
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Both JPA and Hibernate cascades apply, so saves and deletes reach the items and an item
	 * removed from the list is deleted. ItemCupomConvenio.cupomConvenio owns the foreign key, so
	 * each added item must point back to this document.
	 */
	@OneToMany(mappedBy = "cupomConvenio", fetch = FetchType.LAZY, cascade = javax.persistence.CascadeType.ALL)
	@Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Itens Cupom Convênio")
	public List<ItemCupomConvenio> getItemCupomConvenio() {
		return itemCupomConvenio;
	}

	/**
	 * On a loaded document mutate the current list rather than passing a new one, since orphan
	 * removal tracks the collection Hibernate supplied.
	 */
	public void setItemCupomConvenio(List<ItemCupomConvenio> itemCupomConvenio) {
		this.itemCupomConvenio = itemCupomConvenio;
	}

}
