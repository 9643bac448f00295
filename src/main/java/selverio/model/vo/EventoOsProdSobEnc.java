/*
 * Hibernate entity for one event row of EVENTO_OS_PROD_sob_enc, mapped through its getters. It
 * points to a company, event type, productive phase and subdivision. It owns the collaborator
 * records and cost component items that point back to it, and optionally a production
 * communication and a requisition, which are saved and deleted along with it. Equality uses only
 * the generated identifier, and the data_atualizacao timestamp acts as the optimistic lock
 * version. The finder and report annotations expose selected getters, including nested paths,
 * under display labels for searching and reporting.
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
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "EVENTO_OS_PROD_sob_enc")
@QueryClassFinder(name = "Evento OS Prod. Sob. Enc.")
@DinamycReportClass(name = "Evento OS Prod. Sob. Enc.")
public class EventoOsProdSobEnc implements Serializable {

	private Long identificador;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Date dataAbertura;
	private Date dataFechamento;
	private TipoEvento tipoEvento;
	private FaseProdutiva faseProdutiva;
	private Double horaEvento;
	private SubdivisaoOSProdSobEnc subdivisaoOSProdSobEnc;
	/**
	 * Both child lists start empty so a new event can take children before it is saved; they are
	 * null only if a setter passes null.
	 */
	private List<ColaboradorEvtOsProdSobEnc> colaboradoresEvtProd = new ArrayList<ColaboradorEvtOsProdSobEnc>();
	private ComunicadoProducao comunicadoProducao;
	private Requisicao requisicao;
	/**
	 * Defaults to 0 only for objects built in code; TIPO_APONT_EVENTO is nullable, so a loaded row
	 * can still yield null.
	 */
	private Short tipoApontEvento = 0;
	private List<ItemCompCustoEvtEnc> itemCompCustoEvtEnc = new ArrayList<ItemCompCustoEvtEnc>();

	/**
	 * HORA_EVENTO is mapped nullable = false, so starting at 0.0 lets an event persist even if no
	 * hour is ever set.
	 */
	public EventoOsProdSobEnc() {
		this.horaEvento = 0.0;
	}

	/**
	 * Null until Hibernate assigns the next value of GEN_EVENTO_OS_PROD_sob_enc on persist, which
	 * also changes equals and hashCode.
	 */
	@Id
	@Column(name = "ID_EVENTO_OS_PROD_sob_enc", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_EVENTO_OS_PROD_sob_enc")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Required and stored with time of day, unlike dataCadastro.
	 */
	@Column(name = "DATA_ABERTURA", nullable = false)
	@Temporal(TemporalType.TIMESTAMP)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataAbertura", name = "Data de Abertura") })
	@DinamycReportMethods(name = "Data Abertura")
	public Date getDataAbertura() {
		return dataAbertura;
	}

	public void setDataAbertura(Date dataAbertura) {
		this.dataAbertura = dataAbertura;
	}

	/**
	 * Hibernate fills and advances this timestamp on each update and checks it in the update's
	 * WHERE clause; a row changed since this object was loaded makes the flush fail with a stale
	 * state error.
	 */
	@Version
	@Column(name = "data_atualizacao", nullable = false)
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * TemporalType.DATE keeps only the calendar day, so any time part is lost on save.
	 */
	@Column(name = "data_cadastro", nullable = false)
	@Temporal(javax.persistence.TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Maps to data_encerramento and is nullable, so an event not yet closed holds null here.
	 */
	@Column(name = "data_encerramento")
	@Temporal(TemporalType.TIMESTAMP)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataFechamento", name = "Data de Fechamento") })
	@DinamycReportMethods(name = "Data Fechamento")
	public Date getDataFechamento() {
		return dataFechamento;
	}

	public void setDataFechamento(Date dataFechamento) {
		this.dataFechamento = dataFechamento;
	}

	@JoinColumn(name = "ID_EMPRESA")
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_EVT_OS_PROD_SOB_ENC_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@JoinColumn(name = "id_tipo_evento")
	@ManyToOne(fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Tipo Evento")
	@ForeignKey(name = "FK_EVT_OS_PROD_SOB_ENC_TP_EVT")
	public TipoEvento getTipoEvento() {
		return tipoEvento;
	}

	public void setTipoEvento(TipoEvento tipoEvento) {
		this.tipoEvento = tipoEvento;
	}

	@Override
	public boolean equals(Object other) {
		// instanceof rather than a class comparison lets Hibernate proxy subclasses of this entity
		// compare equal to loaded instances.
		if (!(other instanceof EventoOsProdSobEnc))
			return false;
		EventoOsProdSobEnc castOther = (EventoOsProdSobEnc) other;
		// Compares through the getter because a lazy proxy's own fields are unset. Two unsaved
		// events both have a null identifier, so they compare equal.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Built from the identifier alone, so the hash of an event placed in a HashSet before
		// saving no longer matches once the id is assigned.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * Not nullable, which is why the constructor seeds 0.0.
	 */
	@Column(name = "HORA_EVENTO", scale = 15, precision = 4, nullable = false)
	@DinamycReportMethods(name = "Hora Evento")
	public Double getHoraEvento() {
		return horaEvento;
	}

	public void setHoraEvento(Double horaEvento) {
		this.horaEvento = horaEvento;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_fase_produtiva")
	@DinamycReportMethods(name = "Fase Produtiva")
	@ForeignKey(name = "FK_EVT_OS_PROD_SOB_ENC_F_PROD")
	public FaseProdutiva getFaseProdutiva() {
		return faseProdutiva;
	}

	public void setFaseProdutiva(FaseProdutiva faseProdutiva) {
		this.faseProdutiva = faseProdutiva;
	}

	/**
	 * mappedBy makes ColaboradorEvtOsProdSobEnc.eventoOsProdSobEnc own the foreign key: a child
	 * added here must also have that property set, or its link column is not written.
	 * CascadeType.ALL saves and deletes children with the event, and DELETE_ORPHAN deletes a child
	 * removed from the list.
	 */
	@OneToMany(mappedBy = "eventoOsProdSobEnc", fetch = FetchType.LAZY)
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Colaboradores Evento Prod.")
	public List<ColaboradorEvtOsProdSobEnc> getColaboradoresEvtProd() {
		return colaboradoresEvtProd;
	}

	/**
	 * With DELETE_ORPHAN, Hibernate tracks removals through the collection instance it loaded, so
	 * on a managed event changing the returned list is the usual path rather than passing in a new
	 * one.
	 */
	public void setColaboradoresEvtProd(List<ColaboradorEvtOsProdSobEnc> colaboradoresEvtProd) {
		this.colaboradoresEvtProd = colaboradoresEvtProd;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_subdivisao_os_prod")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "subdivisaoOSProdSobEnc.nrOrdem", name = "Cód. SUBOS"), @QueryFieldFinder(field = "subdivisaoOSProdSobEnc.ordemServicoProdSobEnc.loteFabricacao.loteFabricacao", name = "Lote Fabricação"), @QueryFieldFinder(field = "subdivisaoOSProdSobEnc.ordemServicoProdSobEnc.codigo", name = "Cód. OS"), @QueryFieldFinder(field = "subdivisaoOSProdSobEnc.ordemServicoProdSobEnc.gradeCor.produtoGrade.produto.identificador", name = "ID. Produto"), @QueryFieldFinder(field = "subdivisaoOSProdSobEnc.ordemServicoProdSobEnc.gradeCor.produtoGrade.produto.nome", name = "Produto") })
	@DinamycReportMethods(name = "Sub Divisão")
	@ForeignKey(name = "FK_EVT_OS_PROD_SOB_ENC_SUB")
	public SubdivisaoOSProdSobEnc getSubdivisaoOSProdSobEnc() {
		return subdivisaoOSProdSobEnc;
	}

	public void setSubdivisaoOSProdSobEnc(SubdivisaoOSProdSobEnc subdivisaoOSProd) {
		this.subdivisaoOSProdSobEnc = subdivisaoOSProd;
	}

	/**
	 * The foreign key id_comunicado_prod lives in this table. Cascading ALL saves a new
	 * communication together with the event and deletes it when the event is deleted.
	 */
	@OneToOne(optional = true, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_comunicado_prod")
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Comunicado Produção")
	@ForeignKey(name = "FK_EVENTO_OS_PROD_SOB_ENC_COM_P")
	public ComunicadoProducao getComunicadoProducao() {
		return comunicadoProducao;
	}

	public void setComunicadoProducao(ComunicadoProducao comunicadoProducao) {
		this.comunicadoProducao = comunicadoProducao;
	}

	/**
	 * Same arrangement as the communication, with the requisition linked through id_requisicao and
	 * cascaded the same way.
	 */
	@OneToOne(optional = true, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_requisicao")
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Requisição")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "requisicao.identificador", name = "Id. Requisição"),
			@QueryFieldFinder(field = "requisicao.dataRequisicao", name = "Data Requisição") })
	@ForeignKey(name = "FK_EVENTO_OS_PROD_SOB_ENC_REQ")
	public Requisicao getRequisicao() {
		return requisicao;
	}

	public void setRequisicao(Requisicao requisicao) {
		this.requisicao = requisicao;
	}

	/**
	 * The child's back-reference property is evtOsSobEncomenda, not eventoOsProdSobEnc; that
	 * property owns the key and must be set on each item added here.
	 */
	@OneToMany(mappedBy = "evtOsSobEncomenda", fetch = FetchType.LAZY)
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Itens Comp. Custo")
	public List<ItemCompCustoEvtEnc> getItemCompCustoEvtEnc() {
		return itemCompCustoEvtEnc;
	}

	public void setItemCompCustoEvtEnc(List<ItemCompCustoEvtEnc> itemCompCustoEvtEnc) {
		this.itemCompCustoEvtEnc = itemCompCustoEvtEnc;
	}

	@Column(name = "TIPO_APONT_EVENTO")
	@DinamycReportMethods(name = "Tipo Apont Evento")
	public Short getTipoApontEvento() {
		return tipoApontEvento;
	}

	public void setTipoApontEvento(Short tipoApontEvento) {
		this.tipoApontEvento = tipoApontEvento;
	}

}
