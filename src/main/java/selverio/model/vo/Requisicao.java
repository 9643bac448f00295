/*
 * Maps the REQUISICAO table as a JPA entity with property access, so the provider reads and writes
 * every column through the annotated getters and their matching setters. Each requisição belongs
 * to one Empresa, carries its own dates and an optional note, and may point to a third-party
 * invoice, a production event, a material write-off and a production notice item. It owns its item
 * lines and its accounting batch through cascades. EventoOsProdSobEnc, ApuracidadeEstoque and
 * AtendPedidoAlmox link back to it from their own side through a requisicao property. equals and
 * hashCode use only the generated identifier.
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
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;
import selverio.tools.DateUtil;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

/**
 * The unique constraint on ID_NOTA_FISCAL_TERC lets each third-party invoice be referenced by at
 * most one requisição, so the many-to-one to NotaFiscalTerceiros behaves as one-to-one from the
 * invoice's side.
 */
@Entity
@Table(name = "REQUISICAO", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_REQUISICAO", columnNames = { "ID_NOTA_FISCAL_TERC" }) })
@QueryClassFinder(name = "Requisição")
@DinamycReportClass(name = "Requisicao")
public class Requisicao implements Serializable {

	private Long identificador;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Date dataRequisicao;
	private LoteContabil loteContabil;
	private NotaFiscalTerceiros notaFiscalTerc;
	private EventoOsProducaoLinhaProd eventoOsProducaoLinhaProd;
	private EventoOsProdSobEnc eventoOsProducaoSobEnc;
	private Empresa empresa;
	// Starts as an empty list so lines can be added to a new requisição before it is saved; when a
	// row is loaded, Hibernate puts its own lazy collection in place through setItensRequisicao.
	private List<ItemRequisicao> itensRequisicao = new ArrayList<ItemRequisicao>();	
	private String observacao;
	private ApuracidadeEstoque apuracidadeEstoque;
	private AtendPedidoAlmox atendPedidoAlmox;
	// New instances start at 0. A loaded row overwrites this through the setter, and a NULL column
	// gives null, because the column has no not-null rule.
	private Short tipoRequisicao = 0;
	private BaixaMateriaisPedCom baixaMateriaisPedCom;
	private ItemComunicadoProducao itemComunicadoProducao;

	// Placing @Id on a getter selects property access for the whole entity. The value stays null
	// until persist draws it from the GEN_REQUISICAO sequence, and equals and hashCode read it.
	@Id
	@Column(name = "ID_REQUISICAO", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_REQUISICAO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	// Stored as a date only, so any time of day in the Date is dropped. The column is NOT NULL, so
	// it must be set before the first insert.
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO", nullable = false)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	// As the @Version property, this timestamp is set by the provider on insert and on every
	// update and is added to the update's WHERE clause. A save from a copy older than the row then
	// fails instead of overwriting the newer data.
	@Version
	@Column(name = "data_atualizacao", nullable = false)
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_REQUISICAO", nullable = false)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataRequisicao", name = "Data Requisicao") })
	@DinamycReportMethods(name = "Data Requisicao")
	public Date getDataRequisicao() {
		return dataRequisicao;
	}

	// Loaded lazily. The QueryFieldFinder entries expose nested property paths of this entity,
	// such as notaFiscalTerc.numeroNota, under the given labels.
	@ManyToOne(fetch = javax.persistence.FetchType.LAZY)
	@JoinColumn(name = "ID_NOTA_FISCAL_TERC")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "notaFiscalTerc.serie", name = "Série NF Terceiros"),
			@QueryFieldFinder(field = "notaFiscalTerc.identificador", name = "Identificador NF. Terceiros"),
			@QueryFieldFinder(field = "notaFiscalTerc.numeroNota", name = "Número NF. Terceiros") })
	@DinamycReportMethods(name = "Nota Fiscal Terceiros")
	@ForeignKey(name = "FK_REQUISICAO_NF_TERCEIROS")
	public NotaFiscalTerceiros getNotaFiscalTerc() {
		return notaFiscalTerc;
	}

	@ManyToOne(fetch = javax.persistence.FetchType.LAZY)
	@JoinColumn(name = "ID_EVENTO_OS_PROD_lin_prod")
	@DinamycReportMethods(name = "Evento Os Producao Linha Prod.")
	@ForeignKey(name = "FK_REQUISICAO_EVT_OS_LIN_P")
	public EventoOsProducaoLinhaProd getEventoOsProducaoLinhaProd() {
		return eventoOsProducaoLinhaProd;
	}

	// ID_EMPRESA is NOT NULL, so an Empresa must be set before the requisição is inserted.
	@ManyToOne(fetch = javax.persistence.FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA", nullable = false)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_REQUISICAO_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	// Cascading ALL from this many-to-one means that saving, merging or deleting the requisição
	// also saves, merges or deletes the LoteContabil it points to.
	@ManyToOne(fetch = javax.persistence.FetchType.LAZY, cascade = CascadeType.ALL)
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@JoinColumn(name = "ID_LOTE_CONTABIL")
	@ForeignKey(name = "fk_requisicao_2")
	@DinamycReportMethods(name = "Lote Contabil")
	public LoteContabil getLoteContabil() {
		return loteContabil;
	}

	// ItemRequisicao owns the foreign key through its requisicao property, so each item must
	// reference this requisição for the link to be written. Cascade ALL saves the items together
	// with it, and DELETE_ORPHAN deletes any item taken out of this list.
	@OneToMany(mappedBy = "requisicao", fetch = FetchType.LAZY, cascade = { CascadeType.ALL })
	@Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(value = FetchMode.SELECT)
	@DinamycReportMethods(name = "Itens Requisicao")
	public List<ItemRequisicao> getItensRequisicao() {
		return this.itensRequisicao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	public void setDataRequisicao(Date dataRequisicao) {
		this.dataRequisicao = dataRequisicao;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	public void setEventoOsProducaoLinhaProd(EventoOsProducaoLinhaProd eventoOsProducaoLinhaProd) {
		this.eventoOsProducaoLinhaProd = eventoOsProducaoLinhaProd;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setLoteContabil(LoteContabil loteContabil) {
		this.loteContabil = loteContabil;
	}

	public void setNotaFiscalTerc(NotaFiscalTerceiros notaFiscalTerc) {
		this.notaFiscalTerc = notaFiscalTerc;
	}

	// On a loaded entity, Hibernate tracks orphan removal through the collection instance it put
	// here. Adding to or removing from the returned list keeps that tracking, while passing in a
	// different list replaces the instance.
	public void setItensRequisicao(List<ItemRequisicao> itensRequisicao) {
		this.itensRequisicao = itensRequisicao;
	}

	@Override
	public String toString() {
		// Example: identifier 15, a dataRequisicao and observacao "urgente" give "15-<date from
		// DateUtil.dateToStr>-urgente". With both left null, the result is "15", or "null" before
		// the identifier is assigned.
		StringBuilder sb = new StringBuilder();
		sb.append(getIdentificador());
		if (getDataRequisicao() != null) {
			sb.append("-");
			sb.append(DateUtil.dateToStr(getDataRequisicao()));
		}
		if (getObservacao() != null) {
			sb.append("-");
			sb.append(getObservacao());
		}
		return sb.toString();
	}

	/**
	 * Compares this object to the specified object. The result is <code>true</code> if and only if the argument is not
	 * <code>null</code> and is a <code>Requisicao</code> object that has the same identifier value as this object.
	 * 
	 * @param other
	 *            the object to compare this instance with.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof Requisicao))
			return false;
		Requisicao castOther = (Requisicao) other;
		if (castOther == null) {
			return false;
		}
		// EqualsBuilder treats two null identifiers as equal, so two unsaved requisições compare
		// equal here.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes only the identifier, matching equals. The value changes once persist assigns the
		// identifier.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	// EventoOsProdSobEnc holds the foreign key through its requisicao property. Setting this side
	// alone writes nothing to the database.
	@OneToOne(mappedBy = "requisicao", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Evento Prod. Sob. Encomenda")
	public EventoOsProdSobEnc getEventoOsProducaoSobEnc() {
		return eventoOsProducaoSobEnc;
	}

	public void setEventoOsProducaoSobEnc(EventoOsProdSobEnc eventoOsProducaoSobEnc) {
		this.eventoOsProducaoSobEnc = eventoOsProducaoSobEnc;
	}

	@DinamycReportMethods(name = "Observacao")
	@Column(name = "Observacao", length = 500)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "observacao", name = "Observacao") })
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	// Owned by ApuracidadeEstoque through its requisicao property, as with
	// getEventoOsProducaoSobEnc; this side is read-only as far as the database link goes.
	@OneToOne(mappedBy = "requisicao", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Acuracidade Estoque")
	public ApuracidadeEstoque getApuracidadeEstoque() {
		return apuracidadeEstoque;
	}

	public void setApuracidadeEstoque(ApuracidadeEstoque apuracidadeEstoque) {
		this.apuracidadeEstoque = apuracidadeEstoque;
	}

	// Owned by AtendPedidoAlmox through its requisicao property. Keep both sides in step in memory
	// when linking them.
	@OneToOne(mappedBy = "requisicao", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Atendimento Pedido Almoxarifado")
	public AtendPedidoAlmox getAtendPedidoAlmox() {
		return atendPedidoAlmox;
	}

	public void setAtendPedidoAlmox(AtendPedidoAlmox atendPedidoAlmox) {
		this.atendPedidoAlmox = atendPedidoAlmox;
	}

	@Column(name = "tipo_requisicao")
	@DinamycReportMethods(name = "Tipo Requisicao")
	public Short getTipoRequisicao() {
		return tipoRequisicao;
	}

	public void setTipoRequisicao(Short tipoRequisicao) {
		this.tipoRequisicao = tipoRequisicao;
	}

	// Optional lazy link. The column may be null, and no cascade applies, so the
	// BaixaMateriaisPedCom must already be persistent when the requisição is saved.
	@ManyToOne(fetch = javax.persistence.FetchType.LAZY)
	@JoinColumn(name = "id_baixa_materiais_ped_com")
	@DinamycReportMethods(name = "Baixa Materiais Pedido Comercio")
	@ForeignKey(name = "FK_REQUISICAO_BAIXA_MAT_PED_COM")
	public BaixaMateriaisPedCom getBaixaMateriaisPedCom() {
		return baixaMateriaisPedCom;
	}

	public void setBaixaMateriaisPedCom(BaixaMateriaisPedCom baixaMateriaisPedCom) {
		this.baixaMateriaisPedCom = baixaMateriaisPedCom;
	}

	// Optional lazy link without cascade, like getBaixaMateriaisPedCom.
	@ManyToOne(fetch = javax.persistence.FetchType.LAZY)
	@JoinColumn(name = "ID_item_comunicado_producao")
	@DinamycReportMethods(name = "Item Comunicado Producao")
	@ForeignKey(name = "FK_REQUISICAO_ITEM_COM_PROD")
	public ItemComunicadoProducao getItemComunicadoProducao() {
		return itemComunicadoProducao;
	}

	public void setItemComunicadoProducao(ItemComunicadoProducao itemComunicadoProducao) {
		this.itemComunicadoProducao = itemComunicadoProducao;
	}

}
