/*
 * Holds one persisted row recording how a single grade line of a warehouse order item is being
 * served. It ties that line to its order grade line and to its parent service item through two
 * required many-to-one links. It also keeps the requisition items and stock-center transfer items
 * produced for the line through two join tables, an optional one-to-one purchase-need record owned
 * from the other side, and an optional lazily loaded cost center. The persistence provider reads
 * the mapping from the annotated getters, so mapping changes belong on the getters, not on the
 * fields.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;
import javax.persistence.FetchType;

@Entity
@Table(name = "atend_pedido_almox_item_gr")
@QueryClassFinder(name = "Atendimento Pedido Almoxarifado Item Grade")
@DinamycReportClass(name = "Atendimento Pedido Almoxarifado Item Grade")
public class AtendPedidoAlmoxItemGrade implements Serializable {

	private Long identificador;
	private Short tipoAtendimento;
	private GradeItemPedidoAlmoxarifado gradeItemPedAlmox;
	private AtendPedidoAlmoxItem atendPedidoAlmoxItem;
	/**
	 * Both lists start empty rather than null, so callers can add to them on a new instance.
	 * Replacing a list through its setter swaps the whole collection that the join table rows are
	 * built from.
	 */
	private List<ItemRequisicao> itensRequisicao = new ArrayList<ItemRequisicao>();
	private List<ItemTransfCentroEstoque> itemTransfCentroEst = new ArrayList<ItemTransfCentroEstoque>();
	/**
	 * The constructor sets this to 0 because its column is declared not null, so a new row can be
	 * inserted without the caller setting it first.
	 */
	private Double quantidadeCotar;
	private Short naoAtender;
	private Short atenderParcialmente;
	private String motivoAtendParcial;
	private Date dataNecessidade;
	private AtendPedAlmoxItemGradeNecComp atendPedItemGradeNecCompra;
	private CentroCusto centroCusto;
	private String observacao;
	/**
	 * This one is initialised at the field rather than in the constructor, but either way a new
	 * instance starts at 0.
	 */
	private Short tipoNecessidade = 0;

	/**
	 * Puts 0 in the two flags, the service type and the quotation quantity, so those columns never
	 * start as null. Links, dates and texts stay null until they are set.
	 */
	public AtendPedidoAlmoxItemGrade() {
		this.naoAtender = (short) 0;
		this.tipoAtendimento = (short) 0;
		this.quantidadeCotar = 0d;
		this.atenderParcialmente = (short) 0;
	}

	/**
	 * The id comes from the database sequence named in the generator. It stays null until the
	 * entity is persisted, and equals and hashCode see that null until then.
	 */
	@Id
	@Column(name = "ID_atend_pedido_almox_item_gr", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_atend_pedido_almox_item_gr")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "tipo_atendimento")
	@DinamycReportMethods(name = "Tipo Atendimento")
	public Short getTipoAtendimento() {
		return tipoAtendimento;
	}

	public void setTipoAtendimento(Short tipoAtendimento) {
		this.tipoAtendimento = tipoAtendimento;
	}

	/**
	 * Mapped as not null, so this link must be set before the row is saved or the insert fails at
	 * the database.
	 */
	@ManyToOne
	@JoinColumn(name = "id_grade_it_pedido_almoxarifado", nullable = false)
	@DinamycReportMethods(name = "Grade Item Pedido Almoxarifado")
	@ForeignKey(name = "FK_Atend_p_almox_it_gr_it_al")
	public GradeItemPedidoAlmoxarifado getGradeItemPedAlmox() {
		return gradeItemPedAlmox;
	}

	public void setGradeItemPedAlmox(GradeItemPedidoAlmoxarifado gradeItemPedAlmox) {
		this.gradeItemPedAlmox = gradeItemPedAlmox;
	}

	/**
	 * Also required, so each row belongs to exactly one parent service item as well as one grade
	 * line.
	 */
	@ManyToOne
	@JoinColumn(name = "id_atend_pedido_almoxarifado_it", nullable = false)
	@DinamycReportMethods(name = "Atendimento Pedido Almoxarifado item")
	@ForeignKey(name = "FK_Atend_p_almox_it_gr_at_it_al")
	public AtendPedidoAlmoxItem getAtendPedidoAlmoxItem() {
		return atendPedidoAlmoxItem;
	}

	public void setAtendPedidoAlmoxItem(AtendPedidoAlmoxItem atendPedidoAlmoxItem) {
		this.atendPedidoAlmoxItem = atendPedidoAlmoxItem;
	}

	/**
	 * No cascade is declared, so each ItemRequisicao must already be persisted. Saving this row
	 * only writes link rows in the join table, keyed by this row's id and the requisition item's
	 * id.
	 */
	@OneToMany
	@JoinTable(name = "atend_ped_almox_it_gr_it_req", joinColumns = { @JoinColumn(name = "id_atend_ped_almox_it_gr") }, inverseJoinColumns = { @JoinColumn(name = "id_item_requisicao") })
	@DinamycReportMethods(name = "Itens Requisicao")
	@ForeignKey(name = "FK_Atend_p_al_it_gr_it_req_aten", inverseName = "FK_Atend_p_al_it_gr_it_req_req")
	public List<ItemRequisicao> getItensRequisicao() {
		return itensRequisicao;
	}

	public void setItensRequisicao(List<ItemRequisicao> itensRequisicao) {
		this.itensRequisicao = itensRequisicao;
	}

	@Column(name = "quantidade_cotar", precision = 6, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Quantidade a cotar")
	public Double getQuantidadeCotar() {
		return quantidadeCotar;
	}

	public void setQuantidadeCotar(Double quantidadeCotar) {
		this.quantidadeCotar = quantidadeCotar;
	}

	@Column(name = "nao_atender")
	@DinamycReportMethods(name = "Nao atender")
	public Short getNaoAtender() {
		return naoAtender;
	}

	public void setNaoAtender(Short naoAtender) {
		this.naoAtender = naoAtender;
	}

	/**
	 * Compares ids only, through EqualsBuilder. Two instances with id 7 are equal whatever their
	 * other fields hold, and two unsaved instances, whose ids are both null, also compare equal.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof AtendPedidoAlmoxItemGrade))
			return false;
		AtendPedidoAlmoxItemGrade castOther = (AtendPedidoAlmoxItemGrade) other;
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Hashes the id alone to stay consistent with equals. The value therefore changes when an
	 * instance receives its id on save.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * The other entity owns the foreign key, so setting this side alone does not store the link.
	 * The purchase-need record's own reference must point back here.
	 */
	@OneToOne(mappedBy = "atendPedidoAlmoxItemGrade")
	@DinamycReportMethods(name = "Atendimento Ped Almox Grade Necessidade Compra")
	public AtendPedAlmoxItemGradeNecComp getAtendPedItemGradeNecCompra() {
		return atendPedItemGradeNecCompra;
	}

	public void setAtendPedItemGradeNecCompra(AtendPedAlmoxItemGradeNecComp atendPedItemGradeNecCompra) {
		this.atendPedItemGradeNecCompra = atendPedItemGradeNecCompra;
	}

	/**
	 * The DATE temporal type keeps only the calendar day, so any time part of the Date is dropped
	 * on save.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "data_necessidade")
	@DinamycReportMethods(name = "Data Necessidade")
	public Date getDataNecessidade() {
		return dataNecessidade;
	}

	public void setDataNecessidade(Date dataNecessidade) {
		this.dataNecessidade = dataNecessidade;
	}

	@Column(name = "atender_parcialmente")
	@DinamycReportMethods(name = "Atender Parcialmente")
	public Short getAtenderParcialmente() {
		return atenderParcialmente;
	}

	public void setAtenderParcialmente(Short atenderParcialmente) {
		this.atenderParcialmente = atenderParcialmente;
	}

	/**
	 * The column length limits this text to 500 characters.
	 */
	@Column(name = "motivo_atend_parcial", length = 500)
	@DinamycReportMethods(name = "Motivo Antedimento Parcial")
	public String getMotivoAtendParcial() {
		return motivoAtendParcial;
	}

	public void setMotivoAtendParcial(String motivoAtendParcial) {
		this.motivoAtendParcial = motivoAtendParcial;
	}

	/**
	 * Uses the same join-table pattern as the requisition items, again with no cascade, so
	 * transfer items must be saved on their own.
	 */
	@OneToMany
	@JoinTable(name = "atend_ped_almox_it_gr_it_transf", joinColumns = { @JoinColumn(name = "id_atend_ped_almox_it_gr") }, inverseJoinColumns = { @JoinColumn(name = "id_item_transf_cen_estoque") })
	@DinamycReportMethods(name = "Itens Transferencia")
	@ForeignKey(name = "FK_Atend_p_al_it_gr_it_tr_aten", inverseName = "FK_Atend_p_al_it_gr_it_tr_tr")
	public List<ItemTransfCentroEstoque> getItemTransfCentroEst() {
		return itemTransfCentroEst;
	}

	public void setItemTransfCentroEst(List<ItemTransfCentroEstoque> itemTransfCentroEst) {
		this.itemTransfCentroEst = itemTransfCentroEst;
	}

	/**
	 * Loaded lazily, so the cost center is a proxy that is filled on first access, which needs an
	 * open persistence session.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CentroCusto.class)
	@JoinColumn(name = "ID_CENTRO_CUSTO")
	@ForeignKey(name = "FK_ATEND_PEDIDO_ALMOX_ITEM_GR_C")
	@DinamycReportMethods(name = "Centro Custo")
	public CentroCusto getCentroCusto() {
		return centroCusto;
	}

	public void setCentroCusto(CentroCusto centroCusto) {
		this.centroCusto = centroCusto;
	}

	@Column(name = "OBSERVACAO", length = 255)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "observacao", name = "Observacao") })
	@DinamycReportMethods(name = "Observacao")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	/**
	 * The column has no not-null mapping, so a null passed to the setter is stored as null despite
	 * the 0 default.
	 */
	@Column(name = "TIPO_NECESSIDADE")
	@DinamycReportMethods(name = "Tipo Necessidade")
	public Short getTipoNecessidade() {
		return tipoNecessidade;
	}

	public void setTipoNecessidade(Short tipoNecessidade) {
		this.tipoNecessidade = tipoNecessidade;
	}

}
