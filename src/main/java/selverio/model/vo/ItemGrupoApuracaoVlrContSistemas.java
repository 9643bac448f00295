/*
 * Maps one row of item_grupo_apuracao_contato as a Hibernate entity. The mapping annotations sit
 * on the getters, so Hibernate reads and writes its state through these getters and setters. Each
 * item holds Double amounts and links to a parent group, a client, two Rps records and a
 * CustoMensal. It owns child lists whose saves and deletes cascade from it. Amounts and flags
 * start at zero, and equality rests on the generated identifier once both sides have one.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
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
import javax.persistence.JoinTable;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

/**
 * QueryClassFinder and DinamycReportClass give the display name for the entity as a whole, while
 * DinamycReportMethods on each getter labels a single property.
 */
@Entity
@Table(name = "item_grupo_apuracao_contato")
@QueryClassFinder(name = "Item Apuração Valores Contato Sistemas")
@DinamycReportClass(name = "Item Apuração Valores Contato Sistemas")
public class ItemGrupoApuracaoVlrContSistemas implements Serializable{
	
	/**
	 * Null until the item is saved and the sequence on getIdentificador fills it; equals, hashCode
	 * and toString all behave differently before and after that.
	 */
	private Long identificador;
	private GrupoApuracaoVlrContSistemas grupoApuracaoVlrContSistemas;
	private ClienteFinancContSistemas clienteFinancContSistemas;
	/**
	 * Amounts default to 0 rather than null, so arithmetic on a fresh instance never unboxes a
	 * null; the constructor gives valorDebito, infValorFatMensal and valorFatMensInf the same
	 * default.
	 */
	private Double valorTotal = 0d;
	private Double valorMensal = 0d;
	private Double valorReembolso = 0d;
	private Double valorOutrosServicos = 0d;
	private Double valorCredito = 0d;
	private Double valorDebito;
	private Double valorVenda = 0d;
	private Double valorRenegociacao = 0d;
	private Short infValorFatMensal;
	private Double valorFatMensInf;
		
	private List<ItemReembolsoApuracao> itensReembolsoApuracao = new ArrayList<ItemReembolsoApuracao>();
	private List<ItemOutrosServicosApuracao> itensOutrosServicosApuracao = new ArrayList<ItemOutrosServicosApuracao>();
	private List<GrApuracaoCredDebValorTouch> creditoValorTouch = new ArrayList<GrApuracaoCredDebValorTouch>();
	/**
	 * Unlike the other lists, this one is created in the constructor, but it is likewise never
	 * null on a new instance.
	 */
	private List<GrApuracaoItemVendaTouch> itemVendaServicosTouch;
	private List<Titulo> titulos = new ArrayList<Titulo>();
	
	private Rps rpsMensal;
	private Rps rpsVenda;
	
	private CustoMensal custoMensal;
	private String observacao;
	
	
	/**
	 * valor_debito and valor_fat_mens_inf are mapped nullable = false, so these zeros let a new
	 * item be inserted without setting them first.
	 */
	public ItemGrupoApuracaoVlrContSistemas() {
		valorDebito = 0d;
		infValorFatMensal = 0;
		valorFatMensInf = 0d;
		itemVendaServicosTouch = new ArrayList<GrApuracaoItemVendaTouch>();
	}
	
	@Id
	@Column(name = "id_item_grupo_apuracao_contato", nullable = false)
	@GeneratedValue(generator="sequence",strategy=GenerationType.AUTO)
	@SequenceGenerator(name="sequence",sequenceName="GEN_item_grupo_apuracao_contato")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	/**
	 * Lazy: the group is loaded on first access, which needs an open Hibernate session, so reading
	 * it from a detached item raises a lazy-initialization error.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_grupo_apuracao_contato")
	@DinamycReportMethods(name = "Grupo Apuracao")
	@ForeignKey(name="FK_ITEM_GRUPO_APUR_CONTATO_GRUP")
	public GrupoApuracaoVlrContSistemas getGrupoApuracaoVlrContSistemas() {
		return grupoApuracaoVlrContSistemas;
	}
	
	public void setGrupoApuracaoVlrContSistemas(
			GrupoApuracaoVlrContSistemas grupoApuracaoVlrContSistemas) {
		this.grupoApuracaoVlrContSistemas = grupoApuracaoVlrContSistemas;
	}
	
	/**
	 * Eager, unlike the other references: every load of an item also loads its client, so the
	 * client is usable after the session closes.
	 */
	@ManyToOne(fetch=FetchType.EAGER)
	@JoinColumn(name="id_cliente_financ_cont_sistemas")
	@DinamycReportMethods(name = "Cliente Financeiro Contato Sistemas")
	@ForeignKey(name="FK_ITEM_GRUPO_APUR_CONTATO_CLIE")
	public ClienteFinancContSistemas getClienteFinancContSistemas() {
		return clienteFinancContSistemas;
	}
	
	public void setClienteFinancContSistemas(
			ClienteFinancContSistemas clienteFinancContSistemas) {
		this.clienteFinancContSistemas = clienteFinancContSistemas;
	}
	
	@Column(name = "valor_total", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Total")
	public Double getValorTotal() {
		return valorTotal;
	}
	
	public void setValorTotal(Double valorTotal) {
		this.valorTotal = valorTotal;
	}
	
	@Column(name = "valor_mensal", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Mensal")
	public Double getValorMensal() {
		return valorMensal;
	}
	
	public void setValorMensal(Double valorMensal) {
		this.valorMensal = valorMensal;
	}
	
	@Column(name = "valor_reembolso", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Reembolso")
	public Double getValorReembolso() {
		return valorReembolso;
	}
	
	public void setValorReembolso(Double valorReembolso) {
		this.valorReembolso = valorReembolso;
	}
	
	@Column(name = "valor_outros_servicos", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Outros Servicos")
	public Double getValorOutrosServicos() {
		return valorOutrosServicos;
	}
	
	public void setValorOutrosServicos(Double valorOutrosServicos) {
		this.valorOutrosServicos = valorOutrosServicos;
	}
	
	/**
	 * Inverse side: the child's itemGrupoApuracaoVlrContSistemas property holds the foreign key,
	 * so a new child must have it set as well as being added here. With DELETE_ORPHAN, a child
	 * removed from this list is deleted on flush.
	 */
	@Fetch(value=FetchMode.SELECT)
	@OneToMany(mappedBy = "itemGrupoApuracaoVlrContSistemas", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@Cascade(value = {org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name = "Itens Reembolso")
	public List<ItemReembolsoApuracao> getItensReembolsoApuracao() {
		return itensReembolsoApuracao;
	}
	
	public void setItensReembolsoApuracao(
			List<ItemReembolsoApuracao> itensReembolsoApuracao) {
		// Hibernate tracks the list it loaded for orphan deletion, so on a managed item change
		// that list in place instead of passing a new one.
		this.itensReembolsoApuracao = itensReembolsoApuracao;
	}
	
	/**
	 * Same inverse mapping and cascade rules as the reimbursement items.
	 */
	@Fetch(value=FetchMode.SELECT)
	@OneToMany(mappedBy = "itemGrupoApuracaoVlrContSistemas", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@Cascade(value = {org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name = "Itens Reembolso")
	public List<ItemOutrosServicosApuracao> getItensOutrosServicosApuracao() {
		return itensOutrosServicosApuracao;
	}
	
	public void setItensOutrosServicosApuracao(
			List<ItemOutrosServicosApuracao> itensOutrosServicosApuracao) {
		this.itensOutrosServicosApuracao = itensOutrosServicosApuracao;
	}
	
	@Override
	public String toString() {		
		// Prints the identifier once saved; before that it falls back to Object's
		// class-name-and-hash text.
		return getIdentificador() != null ? getIdentificador().toString() : super.toString();
	}
	
	@Override
	public boolean equals(Object other) {
		if(!(other instanceof ItemGrupoApuracaoVlrContSistemas))
			return false;
		ItemGrupoApuracaoVlrContSistemas castOther = (ItemGrupoApuracaoVlrContSistemas) other;
		// With both identifiers set, items are equal exactly when they match, e.g. id 7 and a
		// separately loaded copy with id 7; if either is unsaved, only the same instance is equal.
		return getIdentificador() != null && castOther.getIdentificador() != null ? new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals() : super.equals(other);
	}
	
	@Override
	public int hashCode() {
		// Hashes only the identifier, so the hash of an item changes when saving assigns one; this
		// matters when unsaved items are kept in hash-based collections.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
	@Column(name = "valor_credito", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor de Credito")
	public Double getValorCredito() {
		return valorCredito;
	}

	public void setValorCredito(Double valorCredito) {
		this.valorCredito = valorCredito;
	}
	
	@Column(name = "valor_venda", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor de Venda")
	public Double getValorVenda() {
		return valorVenda;
	}

	public void setValorVenda(Double valorVenda) {
		this.valorVenda = valorVenda;
	}
	
	/**
	 * Mapped by the child's itemGrupoApuracao property, a different name from the reimbursement
	 * lists, and without an explicit Fetch mode; removed entries are deleted as orphans.
	 */
	@OneToMany(mappedBy="itemGrupoApuracao", fetch = FetchType.LAZY)
	@Cascade(value = {org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name = "Credito ou debito valor touch")
	public List<GrApuracaoCredDebValorTouch> getCreditoValorTouch() {
		return creditoValorTouch;
	}
	
	public void setCreditoValorTouch(
			List<GrApuracaoCredDebValorTouch> creditoValorTouch) {
		this.creditoValorTouch = creditoValorTouch;
	}
	
	@Column(name = "valor_renegociacao", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Renegociacao")
	public Double getValorRenegociacao() {
		return valorRenegociacao;
	}

	public void setValorRenegociacao(Double valorRenegociacao) {
		this.valorRenegociacao = valorRenegociacao;
	}
	
	/**
	 * Saving or merging the item also saves or merges the linked Rps, but no delete cascade is
	 * listed, so deleting the item leaves the Rps row.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="id_rps_mensal")
	@Cascade(value={org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.SAVE_UPDATE})
	@DinamycReportMethods(name = "Rps Mensal")
	@ForeignKey(name="FK_ITEM_GRUPO_APUR_CONTATO_MENS")
	public Rps getRpsMensal() {
		return rpsMensal;
	}

	public void setRpsMensal(Rps rpsMensal) {
		this.rpsMensal = rpsMensal;
	}

	/**
	 * Same cascade as rpsMensal, stored in id_rps_venda.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="id_rps_venda")
	@Cascade(value={org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.SAVE_UPDATE})
	@DinamycReportMethods(name = "Rps Venda")
	@ForeignKey(name="FK_ITEM_GRUPO_APUR_CONTATO_VEND")
	public Rps getRpsVenda() {
		return rpsVenda;
	}

	public void setRpsVenda(Rps rpsVenda) {
		this.rpsVenda = rpsVenda;
	}
	
	/**
	 * One-directional link through the join table it_apur_vlr_titulos. With DELETE_ORPHAN,
	 * removing a Titulo from this list deletes the Titulo row itself, not only its join row.
	 */
	@OneToMany(fetch=FetchType.LAZY)
	@JoinTable(name="it_apur_vlr_titulos", joinColumns={ @JoinColumn(name="id_item_apur_valores") }, inverseJoinColumns={ @JoinColumn(name="id_titulo") }
    )
    @ForeignKey(name="FK_IT_APUR_VLR_TITULOS_TITULO", inverseName="FK_IT_APUR_VLR_TITULOS_IT_AP_VA")
    @Cascade(value={org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
	public List<Titulo> getTitulos() {
		return titulos;
	}

	public void setTitulos(List<Titulo> titulos) {
		this.titulos = titulos;
	}
	
	/**
	 * No cascade here, so the CustoMensal must already be persistent when the item is flushed.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="id_custo_mensal")
	@DinamycReportMethods(name = "Custo Mensal")
	@ForeignKey(name="FK_ITEM_GRUPO_APUR_CUSTO_MENSAL")
	public CustoMensal getCustoMensal() {
		return custoMensal;
	}

	public void setCustoMensal(CustoMensal custoMensal) {
		this.custoMensal = custoMensal;
	}
	
	/**
	 * Declared not-null, which is why the constructor sets 0; assigning null breaks that column
	 * rule.
	 */
	@Column(name = "valor_debito", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor Debito")
	public Double getValorDebito() {
		return valorDebito;
	}

	public void setValorDebito(Double valorDebito) {
		this.valorDebito = valorDebito;
	}
	
	@Column(name = "inf_valor_fat_mensal")
	@DinamycReportMethods(name = "Valor Mensal Manual")
	public Short getInfValorFatMensal() {
		return infValorFatMensal;
	}

	public void setInfValorFatMensal(Short infValorFatMensal) {
		this.infValorFatMensal = infValorFatMensal;
	}
	
	/**
	 * Also not-null and defaulted to 0 in the constructor.
	 */
	@Column(name = "valor_fat_mens_inf", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor Faturamento Mensal Informado")
	public Double getValorFatMensInf() {
		return valorFatMensInf;
	}

	public void setValorFatMensInf(Double valorFatMensInf) {
		this.valorFatMensInf = valorFatMensInf;
	}
	
	/**
	 * Stored in a column of at most 1000 characters.
	 */
	@Column(name = "observacao", length = 1000)
	@DinamycReportMethods(name = "Observacao")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}
	
	/**
	 * Same inverse mapping on itemGrupoApuracao and orphan deletion as creditoValorTouch.
	 */
	@OneToMany(mappedBy="itemGrupoApuracao", fetch = FetchType.LAZY)
	@Cascade(value = {org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name = "Item Venda Servicos")
	public List<GrApuracaoItemVendaTouch> getItemVendaServicosTouch() {
		return itemVendaServicosTouch;
	}

	public void setItemVendaServicosTouch(
			List<GrApuracaoItemVendaTouch> itemVendaServicosTouch) {
		this.itemVendaServicosTouch = itemVendaServicosTouch;
	}
}
