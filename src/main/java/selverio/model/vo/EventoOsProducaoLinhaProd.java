/*
 * Maps one production-line service-order event to the EVENTO_OS_PROD_linha_prod table through JPA
 * and Hibernate annotations placed on the getters, so Hibernate reads and writes state through
 * these accessors and takes property names from the getter names. The event points to a
 * subdivision and to several lookup entities through lazy many-to-one links. Collaborators,
 * equipment, a production communication and a requisition are child rows whose foreign keys live
 * on their own tables, and their lifecycle cascades from this row. Equality and hashing rest only
 * on the sequence-generated identifier, and the timestamp version column drives optimistic locking
 * on every update.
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
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "EVENTO_OS_PROD_linha_prod")
@QueryClassFinder(name = "Evento OS Produção Linha")
@DinamycReportClass(name = "Evento OS Produção Linha")
public class EventoOsProducaoLinhaProd implements Serializable {

	/**
	 * Filled from the GEN_EVENTO_OS_PROD_linha_prod sequence when the entity is first persisted,
	 * and null until then.
	 */
	private Long identificador;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Date dataAbertura;
	private Date dataFechamento;
	private TipoEvento tipoEvento;
	private FaseProdutiva faseProdutiva;
	private Double horaEvento;
	private SubdivisaoOSProdLinhaProd subdivisaoOSProd;
	/**
	 * Starts as an empty list so children can be added before the first save; each child must also
	 * point back to this event through its eventoOsProducao property, because that side owns the
	 * foreign key.
	 */
	private List<ColabEvtOsProdLinhaProd> colaboradoresEvtProd = new ArrayList<ColabEvtOsProdLinhaProd>();
	private ComunicadoProducao comunicadoProducao;
	private Requisicao requisicao;
	private TurnoDeTrabalho turnoDeTrabalho;
	private ItemEmbalagemProducaoOS itemEmbalagemProdOS;
	private List<EventoOsProdLinProdEquip> equipamentos = new ArrayList<EventoOsProdLinProdEquip>();
	/**
	 * New events start at 1 unless a caller sets another value; the mapped column has no not-null
	 * rule.
	 */
	private Short tipoApontEvento = 1;
	private ClassificacaoEvtOsLinProd classificacaoEvento;
	private EventoOSProdLinMultSubOS eventoMultiploSubOS;
	/**
	 * Starts at 0.0, but unlike horaEvento its column is nullable, so a null passed to the setter
	 * is stored as is.
	 */
	private Double horaEventoRoteiro = 0.0;

	/**
	 * Sets horaEvento to 0.0 so a new instance already carries a value for the not-null
	 * HORA_EVENTO column.
	 */
	public EventoOsProducaoLinhaProd() {
		this.horaEvento = 0.0;
	}

	@Id
	@Column(name = "ID_EVENTO_OS_PROD_linha_prod", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_EVENTO_OS_PROD_linha_prod")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Mapped as a full timestamp and marked not-null, so the opening moment must be set before the
	 * event can be inserted.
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
	 * Hibernate writes a fresh timestamp here on each update and checks the previous value in the
	 * UPDATE, so saving a stale copy fails with an optimistic lock error instead of overwriting
	 * newer data.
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
	 * Stored with TemporalType.DATE, so only the calendar day survives a round trip, whereas
	 * dataAbertura keeps the time of day.
	 */
	@Column(name = "data_cadastro", nullable = false)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Nullable, unlike dataAbertura; the column is named data_encerramento, so HQL uses
	 * dataFechamento while native SQL uses the column name.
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

	/**
	 * Lazy: the company is a proxy until first accessed, and initialising it needs an open
	 * session.
	 */
	@JoinColumn(name = "ID_EMPRESA")
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_EVT_OS_PROD_LIN_PROD_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@JoinColumn(name = "id_tipo_evento")
	@ManyToOne(fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Tipo Evento")
	@ForeignKey(name = "FK_EVT_OS_PROD_LIN_PROD_TP_EVT")
	public TipoEvento getTipoEvento() {
		return tipoEvento;
	}

	public void setTipoEvento(TipoEvento tipoEvento) {
		this.tipoEvento = tipoEvento;
	}

	/**
	 * Two events are equal when their identifiers are equal, and EqualsBuilder treats two null
	 * identifiers as equal, so any two unsaved events compare equal. Identifiers are read through
	 * the getters, which also works on lazy proxies whose fields are unset.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof EventoOsProducaoLinhaProd))
			return false;
		EventoOsProducaoLinhaProd castOther = (EventoOsProducaoLinhaProd) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Hashes only the identifier to match equals; the value changes when the sequence assigns an
	 * id, so an event put into a hash set before saving stays filed under its old hash.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * Required column; the constructor's 0.0 default keeps inserts valid when no hours were
	 * recorded.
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
	@ForeignKey(name = "FK_EVT_OS_PROD_LIN_PROD_PROD")
	public FaseProdutiva getFaseProdutiva() {
		return faseProdutiva;
	}

	public void setFaseProdutiva(FaseProdutiva faseProdutiva) {
		this.faseProdutiva = faseProdutiva;
	}

	/**
	 * Cascade ALL with DELETE_ORPHAN: saving or deleting the event does the same to its
	 * collaborators, and a collaborator removed from this list is deleted at flush.
	 */
	@OneToMany(mappedBy = "eventoOsProducao", fetch = FetchType.LAZY)
	@Cascade(value = { org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Colaboradores")
	public List<ColabEvtOsProdLinhaProd> getColaboradoresEvtProd() {
		return colaboradoresEvtProd;
	}

	public void setColaboradoresEvtProd(List<ColabEvtOsProdLinhaProd> colaboradoresEvtProd) {
		this.colaboradoresEvtProd = colaboradoresEvtProd;
	}

	/**
	 * Cascades merge, refresh and save-update but not delete, so saving an event also saves
	 * changes to its subdivision, while deleting the event leaves the subdivision row in place.
	 * The query paths start at this property and reach the order code, the sub-order number, both
	 * lot numbers and the product.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@Cascade(value = { org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.REFRESH,
			org.hibernate.annotations.CascadeType.SAVE_UPDATE })
	@JoinColumn(name = "id_subdivisao_os_prod")
	@DinamycReportMethods(name = "Subdivisão")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "subdivisaoOSProd.ordemServicoProdLinhaProd.codigo", name = "Código OS"),
			@QueryFieldFinder(field = "subdivisaoOSProd.nrOrdem", name = "Sub-codigo OS"),
			@QueryFieldFinder(field = "subdivisaoOSProd.ordemServicoProdLinhaProd.loteFabricacao.loteFabricacao", name = "Lote de Fabricação OS Principal"),
			@QueryFieldFinder(field = "subdivisaoOSProd.loteFabricacao.loteFabricacao", name = "Lote de Fabricação Subos"),
			@QueryFieldFinder(field = "subdivisaoOSProd.ordemServicoProdLinhaProd.produto.identificador", name = "Identificador do Produto"),
			@QueryFieldFinder(field = "subdivisaoOSProd.ordemServicoProdLinhaProd.produto.nome", name = "Produto") })
	@ForeignKey(name = "FK_EVT_OS_PROD_LIN_PROD_SUB")
	public SubdivisaoOSProdLinhaProd getSubdivisaoOSProd() {
		return subdivisaoOSProd;
	}

	public void setSubdivisaoOSProd(SubdivisaoOSProdLinhaProd subdivisaoOSProd) {
		this.subdivisaoOSProd = subdivisaoOSProd;
	}

	/**
	 * The owning side is ComunicadoProducao.eventoOsProducao, so setting only this field writes no
	 * link; the communication's own property must point here. Deleting the event deletes the
	 * communication.
	 */
	@OneToOne(mappedBy = "eventoOsProducao", cascade = javax.persistence.CascadeType.ALL, fetch = FetchType.LAZY)
	@Cascade(value = { org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Comunicado Produção")
	public ComunicadoProducao getComunicadoProducao() {
		return comunicadoProducao;
	}

	public void setComunicadoProducao(ComunicadoProducao comunicadoProducao) {
		this.comunicadoProducao = comunicadoProducao;
	}

	/**
	 * Same ownership and cascade as comunicadoProducao, but the owning property on Requisicao is
	 * named eventoOsProducaoLinhaProd.
	 */
	@OneToOne(mappedBy = "eventoOsProducaoLinhaProd", cascade = javax.persistence.CascadeType.ALL, fetch = FetchType.LAZY)
	@Cascade(value = { org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Requisicao")
	public Requisicao getRequisicao() {
		return requisicao;
	}

	public void setRequisicao(Requisicao requisicao) {
		this.requisicao = requisicao;
	}

	/**
	 * Yields, for example, "Evento: 42" once persisted, or "Evento: sem identificador" before the
	 * sequence has assigned an id.
	 */
	@Override
	public String toString() {
		if (this.getIdentificador() != null) {
			return "Evento: " + this.getIdentificador().toString();
		} else {
			return "Evento: sem identificador";
		}
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_turno_de_trabalho")
	@DinamycReportMethods(name = "Turno de Trabalho")
	@ForeignKey(name = "FK_EVT_OS_PROD_LIN_PROD_TURN_TR")
	public TurnoDeTrabalho getTurnoDeTrabalho() {
		return turnoDeTrabalho;
	}

	public void setTurnoDeTrabalho(TurnoDeTrabalho turnoDeTrabalho) {
		this.turnoDeTrabalho = turnoDeTrabalho;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_item_embalagem_producao_os")
	@DinamycReportMethods(name = "Embalagem Producao OS")
	@ForeignKey(name = "FK_EVT_OS_PROD_LIN_PROD_IT_EMB")
	public ItemEmbalagemProducaoOS getItemEmbalagemProdOS() {
		return itemEmbalagemProdOS;
	}

	public void setItemEmbalagemProdOS(ItemEmbalagemProducaoOS itemEmbalagemProdOS) {
		this.itemEmbalagemProdOS = itemEmbalagemProdOS;
	}

	/**
	 * No fetch attribute, so the one-to-many default of lazy loading applies; cascades like
	 * colaboradoresEvtProd, and each equipment row owns the link through eventoOsLinProd.
	 */
	@OneToMany(mappedBy = "eventoOsLinProd")
	@Cascade(value = { org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Equipamentos")
	public List<EventoOsProdLinProdEquip> getEquipamentos() {
		return equipamentos;
	}

	public void setEquipamentos(List<EventoOsProdLinProdEquip> equipamentos) {
		this.equipamentos = equipamentos;
	}

	@Column(name = "tipo_apont_evento")
	@DinamycReportMethods(name = "Tipo apontamento evento")
	public Short getTipoApontEvento() {
		return tipoApontEvento;
	}

	public void setTipoApontEvento(Short tipoApontEvento) {
		this.tipoApontEvento = tipoApontEvento;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Classificacao Evento")
	@JoinColumn(name = "ID_CLASSIFICACAO_EVT_OS_LIN_PR")
	@ForeignKey(name = "FK_EVT_OS_PROD_LIN_PROD_CL_EVT")
	public ClassificacaoEvtOsLinProd getClassificacaoEvento() {
		return classificacaoEvento;
	}

	public void setClassificacaoEvento(ClassificacaoEvtOsLinProd classificacaoEvento) {
		this.classificacaoEvento = classificacaoEvento;
	}

	/**
	 * With property access the mapped property is named eventoMultiplos after the getter, not
	 * eventoMultiploSubOS after the field, so queries must use that name. The owning side is
	 * eventoGerado, no cascade is set, and one-to-one loads eagerly by default.
	 */
	@OneToOne(mappedBy = "eventoGerado")
	@DinamycReportMethods(name = "Evento Multiplo")
	public EventoOSProdLinMultSubOS getEventoMultiplos() {
		return eventoMultiploSubOS;
	}

	public void setEventoMultiplos(EventoOSProdLinMultSubOS eventoMultiplos) {
		this.eventoMultiploSubOS = eventoMultiplos;
	}

	/**
	 * Precision 15 with two decimal places; starts at 0.0 from the field initializer.
	 */
	@Column(name = "HORA_EVENTO_ROTEIRO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Hora Evento Roteiro")
	public Double getHoraEventoRoteiro() {
		return horaEventoRoteiro;
	}

	public void setHoraEventoRoteiro(Double horaEventoRoteiro) {
		this.horaEventoRoteiro = horaEventoRoteiro;
	}

}
