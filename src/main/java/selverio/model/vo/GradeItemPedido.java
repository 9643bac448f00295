/*
 * Stores the quantity ordered for one GradeCor within an ItemPedido as a row of GRADE_ITEM_PEDIDO.
 * Because @Id sits on a getter, the provider reads and writes every mapped value through the
 * getters and setters. Three child collections point back through their own gradeItemPedido
 * property and are saved and deleted along with this row. A transient stock balance can ride along
 * in memory without being stored. data_atualizacao acts as the optimistic-lock version.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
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
import javax.persistence.Transient;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;
import selverio.model.impl.SaldoEstoqueGeralBasico;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;

@Entity
@Table(name = "GRADE_ITEM_PEDIDO")
@DinamycReportClass(name = "Grade Item Pedido")
public class GradeItemPedido implements Serializable{

	/**
	 * Zeroes quantity and reservarEstoque and gives both planning lists empty ArrayLists, so
	 * callers can add to them at once; lotesFabricacao stays null until it is set or loaded.
	 */
	public GradeItemPedido() {
		this.setQuantidade(0.0);
		itensPlanProdLinProd = new ArrayList<ItemPlanProdLinProdGrPedido>();
		itensPlanProdEncProd = new ArrayList<ItemPlanProdEncProdGrPedido>();
		reservarEstoque = 0;
	}
	
	/**
	 * Sets only the grade and a zero quantity, so the planning lists, lotesFabricacao and
	 * reservarEstoque stay null here; adding to those lists on an instance built this way throws
	 * NullPointerException until they are set.
	 */
	public GradeItemPedido(GradeCor grade) {
		this.gradeCor = grade;
		this.setQuantidade(0.0);
	}
	
	private Long identificador;
	private ItemPedido itemPedido;
	private GradeCor gradeCor;
	private Double quantidade;
	private SaldoEstoqueGeralBasico saldoEstoqueGradeTransient;
	private Short reservarEstoque;
	private List<ItemPlanProdLinProdGrPedido> itensPlanProdLinProd;
	private List<ItemPlanProdEncProdGrPedido> itensPlanProdEncProd;	
	private List<GradeItemPedidoLoteFab> lotesFabricacao;
	
	
	private java.sql.Timestamp dataAtualizacao;
	/**
	 * Initialized at the field, so it is 0 whichever constructor built the instance.
	 */
	private Short movimentacaoFisica = 0;
		
	@Id
	@Column(name = "ID_GRADE_ITEM_PEDIDO", nullable = false)	
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName="GEN_GRADE_ITEM_PEDIDO")
	@QueryFieldsFinder (fields = 
		{@QueryFieldFinder(field="identificador", name = "Identificador")
	})
	@DinamycReportMethods(name = "Identificador")	
	public Long getIdentificador() {
		return this.identificador;
	}
	
	/**
	 * Loaded on first access; nullable=false means the row cannot be stored without an owning
	 * ItemPedido.
	 */
	@ManyToOne(targetEntity = ItemPedido.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_ITEM_PEDIDO", nullable = false)
	@DinamycReportMethods(name = "Item Pedido")
	@org.hibernate.annotations.ForeignKey(name = "FK_GRADE_ITEM_PEDIDO_IT_PED")
	public ItemPedido getItemPedido() {
		return this.itemPedido;
	}
	
	@ManyToOne(targetEntity = GradeCor.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_GRADE_COR", nullable = false)
	@DinamycReportMethods(name = "Grade Cor")
	@org.hibernate.annotations.ForeignKey(name = "FK_GRADE_ITEM_PEDIDO_GC")
	public GradeCor getGradeCor() {
		return this.gradeCor;
	}
	
	@Column(name = "QUANTIDADE", nullable = false, scale= 15, precision= 6)
	@DinamycReportMethods(name = "Quantidade")
	public Double getQuantidade() {
		return this.quantidade;		 
	}

	@Transient
	public SaldoEstoqueGeralBasico getSaldoEstoqueGradeTransient() {
		return saldoEstoqueGradeTransient;
	}
		
	public void setIdentificador(Long newIdentificador) {
		this.identificador = newIdentificador;
	}
	
	public void setItemPedido(ItemPedido newItemPedido) {
		this.itemPedido = newItemPedido;
	}
	
	public void setGradeCor(GradeCor newGradeCor) {
		this.gradeCor = newGradeCor;
	}		
	
	public void setQuantidade(Double newQuantidade) {
		this.quantidade = newQuantidade;
	}

	public void setSaldoEstoqueGradeTransient(
			SaldoEstoqueGeralBasico saldoEstoqueGradeTransient) {
		this.saldoEstoqueGradeTransient = saldoEstoqueGradeTransient;
	}
	
	
	@Override
	public String toString() {
		return "";
	}

	/**
	 * Ids decide equality only when both are set; if either is null it falls back to Object
	 * identity, so distinct unsaved copies of the same grade are never equal.
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof GradeItemPedido))
			return false;
		GradeItemPedido castOther = (GradeItemPedido) obj;
		if ((this.getIdentificador() == null) || (castOther.getIdentificador() == null)) {
			return super.equals(obj);
		}
		return new EqualsBuilder().append(
			this.getIdentificador(), 
			castOther.getIdentificador())
			.isEquals();	
	}

	/**
	 * Hashes the id alone, so all unsaved instances share one hash, and an instance's hash changes
	 * once its id is assigned.
	 */
	public int hashCode() {
		return new HashCodeBuilder()
			.append(this.getIdentificador())
		.toHashCode();
	}	
	
	@Transient
	public Long getChavePrimaria() {
		return getIdentificador();
	}
	
	
	@Column(name = "reservar_estoque")
	@DinamycReportMethods(name = "Reservar Estoque")	
	public Short getReservarEstoque() {
		return reservarEstoque;
	}
	public void setReservarEstoque(Short reservarEstoque) {
		this.reservarEstoque = reservarEstoque;
	}
	
	/**
	 * The child's gradeItemPedido owns the link, so adding a lot to this list alone writes no
	 * foreign key. ALL plus DELETE_ORPHAN saves and deletes lots with this row and deletes a lot
	 * removed from the list at flush; SELECT loads the list with its own query on first access.
	 */
	@OneToMany(mappedBy = "gradeItemPedido", fetch = FetchType.LAZY, cascade={CascadeType.ALL})	
	@Cascade(value = {org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
	@org.hibernate.annotations.Fetch(org.hibernate.annotations.FetchMode.SELECT)
	@DinamycReportMethods(name = "Lotes de Fabricacao")
	public List<GradeItemPedidoLoteFab> getLotesFabricacao() {
		return lotesFabricacao;
	}
	/**
	 * Hibernate tracks orphans on the collection instance it loaded, so swapping in a new list on
	 * a managed entity, instead of changing its contents, can make the flush fail.
	 */
	public void setLotesFabricacao(
			List<GradeItemPedidoLoteFab> lotesFabricacao) {
		this.lotesFabricacao = lotesFabricacao;
	}
	
	/**
	 * Same ownership and cascade rules as lotesFabricacao: each planning row is linked only
	 * through its own gradeItemPedido, and removing it from the list deletes it.
	 */
	@OneToMany(mappedBy = "gradeItemPedido", fetch = FetchType.LAZY, cascade={CascadeType.ALL})
	@Cascade(value = {org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
	@org.hibernate.annotations.Fetch(org.hibernate.annotations.FetchMode.SELECT)
	@DinamycReportMethods(name = "Planejamento Linha Producao")
	public List<ItemPlanProdLinProdGrPedido> getItensPlanProdLinProd() {
		return itensPlanProdLinProd;
	}
	public void setItensPlanProdLinProd(
			List<ItemPlanProdLinProdGrPedido> itensPlanProdLinProd) {
		this.itensPlanProdLinProd = itensPlanProdLinProd;
	}
	
	@OneToMany(mappedBy = "gradeItemPedido", fetch = FetchType.LAZY, cascade={CascadeType.ALL})
	@Cascade(value = {org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
	@org.hibernate.annotations.Fetch(org.hibernate.annotations.FetchMode.SELECT)
	@DinamycReportMethods(name = "Planejamento Sob Encomenda")
	public List<ItemPlanProdEncProdGrPedido> getItensPlanProdEncProd() {
		return itensPlanProdEncProd;
	}
	public void setItensPlanProdEncProd(
			List<ItemPlanProdEncProdGrPedido> itensPlanProdEncProd) {
		this.itensPlanProdEncProd = itensPlanProdEncProd;
	}
	
	
	/**
	 * The provider advances this timestamp on each update and checks it in the update's condition,
	 * so saving a copy that another transaction changed since it was loaded fails with an
	 * optimistic-lock error.
	 */
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data Atualizacao")	
	public java.sql.Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}
	
	public void setDataAtualizacao(java.sql.Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	

	@Column(name = "MOVIMENTACAO_FISICA")
	@DinamycReportMethods(name = "Movimentacao Fisica")
	public Short getMovimentacaoFisica() {
		return movimentacaoFisica;
	}

	public void setMovimentacaoFisica(Short movimentacaoFisica) {
		this.movimentacaoFisica = movimentacaoFisica;
	}

}
