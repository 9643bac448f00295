/*
 * Maps an aggregated carrier to TRANSPORTADOR_AGREGADO through getter-level annotations, with one
 * Pessoa per record enforced by a unique ID_PESSOA. Besides dates, notes, company, account plan
 * and payment form, it holds transport codes (rntrc, ciot, an owner-type code) and references to a
 * CIOT responsible person and an MDFe carrier type. It fully owns its TransportadorAgregadoEvento
 * rows: they cascade on every operation and are deleted when removed from the list. Equality uses
 * identificador when both sides have one and object identity otherwise, and toString avoids
 * loading the lazy pessoa.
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

import javax.persistence.CascadeType;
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
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.Hibernate;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "TRANSPORTADOR_AGREGADO", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_TRANSPORTADOR_AGREGADO", columnNames = { "ID_PESSOA" }) })
@QueryClassFinder(name = "Transportador Agregado")
@DinamycReportClass(name = "Transportador Agregado")
public class TransportadorAgregado implements Serializable {

	// Fields hold state only; Hibernate accesses them through the annotated getters and the
	// matching setters.
	private Long identificador;
	private Pessoa pessoa;
	private Date dataContrato;
	private PlanoConta planoConta;
	private String observacao;
	private Timestamp dataAtualizacao;
	private Date dataCadastro;
	private Empresa empresa;
	private FormaPagamento formaPagamento;
	// Initialized empty so events can be added to a new record before it is saved.
	private List<TransportadorAgregadoEvento> eventoTransportadorAgregado = new ArrayList<TransportadorAgregadoEvento>();
	private String rntrc;
	// Defaults to 0; the report label gives the codes as 0 TAC agregado, 1 TAC independente, 2
	// others.
	private Short tipoPropTranspAgreg = 0;

	// Optional data with no nullable = false in their mappings.
	private String ciot;
	private Pessoa responsavelCiot;
	private TipoTransportadorMDFe tipoTransportadorMDFe;
	
	// Null until Hibernate assigns it from the GEN_TRANSPORTADOR_AGREGADO sequence on save.
	@Id
	@Column(name = "ID_TRANSPORTADOR_AGREGADO", unique = true, nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_TRANSPORTADOR_AGREGADO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Transportador Agregado")
	public Long getIdentificador() {
		return this.identificador;
	}

	// Unlike Transportador, pessoa is LAZY here. toString only reads it once it is loaded.
	@ManyToOne(targetEntity = Pessoa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PESSOA", unique = true, nullable = false)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "pessoa.nome", name = "Nome", length = 60),
			@QueryFieldFinder(field = "pessoa.nomeFantasia", name = "Nome Fantasia", length = 60),
			@QueryFieldFinder(field = "pessoa.pessoaContato", name = "Pessoa Contato", length = 60),
			@QueryFieldFinder(field = "pessoa.endereco.logradouro", name = "Logradouro", length = 40),
			@QueryFieldFinder(field = "pessoa.endereco.cidade.descricao", name = "Cidade", length = 40),
			@QueryFieldFinder(field = "pessoa.endereco.cep", name = "Cep", length = 8),
			@QueryFieldFinder(field = "pessoa.endereco.bairro", name = "Bairro", length = 40),
			@QueryFieldFinder(field = "pessoa.endereco.cidade.uf.sigla", name = "UF", length = 2),
			@QueryFieldFinder(field = "pessoa.endereco.numero", name = "Número", length = 10),
			@QueryFieldFinder(field = "pessoa.endereco.complemento", name = "Complemento", length = 40),
			@QueryFieldFinder(field = "pessoa.complemento.cnpj", name = "CNPJ/CPF", length = 18),
			@QueryFieldFinder(field = "pessoa.complemento.inscEst", name = "Insc. Estadual", length = 18),
			@QueryFieldFinder(field = "pessoa.complemento.site", name = "Site", length = 80) })
	@DinamycReportMethods(name = "Pessoa")
	@ForeignKey(name = "FK_TRANSPORTADOR_AGREG_PESSOA")
	public Pessoa getPessoa() {
		// May return an uninitialized proxy; reading properties other than the id loads it, which
		// needs an open session.
		return this.pessoa;
	}

	// Optional contract date; TemporalType.DATE drops the time of day.
	@Column(name = "DATA_CONTRATO")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Contrato")
	public Date getDataContrato() {
		return this.dataContrato;
	}

	// The column holds at most 250 characters.
	@Column(name = "OBSERVACAO", length = 250)
	@DinamycReportMethods(name = "Observacao")
	public String getObservacao() {
		return this.observacao;
	}

	// Version timestamp used for optimistic locking: Hibernate sets it on insert and on each
	// update, and an update against a changed stored value fails.
	@Version
	@Column(name = "DATA_ATUALIZACAO", nullable = false)
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return this.dataAtualizacao;
	}

	// Nullable here, unlike the required registration date in Transportador.
	@Column(name = "DATA_CADASTRO")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return this.dataCadastro;
	}

	// The company is optional for this entity and loaded lazily.
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_TRANSPORTADOR_AGREG_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	// Cascades are declared both in JPA and in Hibernate form; the Hibernate SAVE_UPDATE adds
	// cascading on saveOrUpdate, so a new PlanoConta set here is stored with the carrier.
	@ManyToOne(targetEntity = PlanoConta.class, fetch = FetchType.LAZY, cascade = { CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH })
	@Cascade(value = { org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST,
			org.hibernate.annotations.CascadeType.REFRESH, org.hibernate.annotations.CascadeType.SAVE_UPDATE })
	@JoinColumn(name = "ID_PLANO_CONTA")
	@DinamycReportMethods(name = "Plano Conta")
	@ForeignKey(name = "FK_TRANSPORTADOR_AGREG_PC")
	public PlanoConta getPlanoConta() {
		return planoConta;
	}

	// Without targetEntity, the target type comes from the return type FormaPagamento.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_FORMA_PAGAMENTO")
	@DinamycReportMethods(name = "Forma Pagamento")
	@ForeignKey(name = "FK_TRANSP_AGREGADO_FORM_PAG")
	public FormaPagamento getFormaPagamento() {
		return formaPagamento;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	public void setDataContrato(Date dataContrato) {
		this.dataContrato = dataContrato;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	public void setPlanoConta(PlanoConta planoConta) {
		this.planoConta = planoConta;
	}

	public void setFormaPagamento(FormaPagamento formaPagamento) {
		this.formaPagamento = formaPagamento;
	}

	@Override
	public String toString() {
		// Falls back to the default label when pessoa is null or not loaded.
		if (this.pessoa == null || !Hibernate.isInitialized(this.pessoa)) {
			return super.toString();
		}
		// Reached only with an initialized pessoa, so reading the name does not start a lazy load.
		return this.pessoa.getNome();
	}

	// Example: two new instances with null ids are equal only when they are the same object; once
	// both are saved, ids 5 and 5 compare equal even across different instances or proxies.
	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof TransportadorAgregado)) {
			return false;
		}
		if (this.getIdentificador() != null && ((TransportadorAgregado) other).getIdentificador() != null) {
			TransportadorAgregado castOther = (TransportadorAgregado) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}
		return super.equals(other);
	}

	// A null id gives one fixed hash, which stays consistent with the identity fallback in equals
	// because equal objects still share a hash.
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Transient
	public Long getChavePrimaria() {
		return this.getIdentificador();
	}

	// CascadeType.ALL plus DELETE_ORPHAN: saving or deleting the carrier reaches its events, and
	// an event removed from this list is deleted on flush. The link column belongs to
	// TransportadorAgregadoEvento, so each added event must have its transportadorAgregado set to
	// this record.
	@OneToMany(mappedBy = "transportadorAgregado", fetch = FetchType.LAZY, cascade = { CascadeType.ALL })
	@Cascade(value = { org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Evento Transportador Agregado")
	public List<TransportadorAgregadoEvento> getEventoTransportadorAgregado() {
		return eventoTransportadorAgregado;
	}

	// On a loaded record, change the list returned by the getter rather than passing a new one,
	// since Hibernate tracks orphan removal on the collection instance it supplied.
	public void setEventoTransportadorAgregado(List<TransportadorAgregadoEvento> eventoTransportadorAgregado) {
		this.eventoTransportadorAgregado = eventoTransportadorAgregado;
	}

	// At most 8 characters; this property has no report label.
	@Column(name = "RNTRC", length = 8)
	public String getRntrc() {
		return rntrc;
	}

	public void setRntrc(String rntrc) {
		this.rntrc = rntrc;
	}

	// Stored as a small integer code; see the field default of 0.
	@Column(name = "tipo_prop_transp_agreg")
	@DinamycReportMethods(name = "Tp. Transp. Agregado(0 - TAC agregado, 1 - TAC - Independente, 2 - Outros)")
	public Short getTipoPropTranspAgreg() {
		return tipoPropTranspAgreg;
	}

	public void setTipoPropTranspAgreg(Short tipoPropTranspAgreg) {
		this.tipoPropTranspAgreg = tipoPropTranspAgreg;
	}

	// At most 12 characters in the ciot column.
	@Column(name = "ciot",length=12)
	@DinamycReportMethods(name = "CIOT")
	public String getCiot() {
		return ciot;
	}

	public void setCiot(String ciot) {
		this.ciot = ciot;
	}

	// A second, optional Pessoa link, separate from pessoa and loaded lazily.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PESSOA_RESP_CIOT")
	@DinamycReportMethods(name = "Pessoa Resp CIOT")
	@ForeignKey(name = "FK_TRANSP_AGREG_PEss_resp_ciot")
	public Pessoa getResponsavelCiot() {
		return responsavelCiot;
	}

	public void setResponsavelCiot(Pessoa responsavelCiot) {
		this.responsavelCiot = responsavelCiot;
	}

	// Optional lazy link through ID_TIPO_TRANSPORTADOR_mdfe.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TIPO_TRANSPORTADOR_mdfe")
	@DinamycReportMethods(name = "Tipo Transportador mdfe")
	@ForeignKey(name = "FK_TRANSP_AGRE_TIPO_TRANSP_MDFE")
	public TipoTransportadorMDFe getTipoTransportadorMDFe() {
		return tipoTransportadorMDFe;
	}

	public void setTipoTransportadorMDFe(TipoTransportadorMDFe tipoTransportadorMDFe) {
		this.tipoTransportadorMDFe = tipoTransportadorMDFe;
	}

}
