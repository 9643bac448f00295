/*
 * Persists a write-off of a Bem for an Empresa, recording write-off and registration dates, the
 * written-off percentage, depreciation values and a shift count, and linking the accounting batch,
 * management entry and own-invoice item tied to it. A write-off can have component write-offs:
 * each child points to its principal through baixaBemPrincipal, and the principal lists them in
 * baixasComponentesBem, with saves and deletes cascading down. Mapping sits on the getters, so the
 * provider goes through the property accessors, and equality and hashing rest on the generated
 * identificador.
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

@SuppressWarnings("serial")
@Entity
@Table(name = "BAIXA_BEM")
@QueryClassFinder(name = "Baixa de Bem")
@DinamycReportClass(name = "Baixa de Bem")
public class BaixaBem implements Serializable {
	
	/**
	 * Null until GEN_BAIXA_BEM supplies it on insert; equals, hashCode and toString all branch on
	 * or use that null.
	 */
	private Long identificador;
	private Date dataCadastro;
	private Date dataBaixa;
	private Timestamp dataAtualizacao;
	
	/**
	 * The numeric fields start at zero, so a new write-off stores zeros rather than nulls when
	 * they are never set.
	 */
	private Double percentualBaixa = 0.0;
	private Double valorTotalDepreciacao = 0.0;
	private Double valorDepreciacaoAcumulada = 0.0;
	
	private Bem bem;
	private Empresa empresa;
	/**
	 * Null on a principal write-off; on each component it holds the write-off that owns it.
	 */
	private BaixaBem baixaBemPrincipal;
	private LoteContabil loteContabil;
	private LancamentoCtbGerencial lancamentoGerencial;
	private ItemNotaFiscalPropria itemNotaFiscalPropria;	
	private List<BaixaBem> baixasComponentesBem;
	private List<ItemCiapDepreciacaoBaixaBem> itemCiapDepreciacaoBaixaBem;
private Short nrTurnos = (short)0;
	
	/**
	 * Both lists start empty so that callers can add components and CIAP items to a new write-off
	 * without a null check; on load the provider may replace them through the setters.
	 */
	public BaixaBem() {
		this.baixasComponentesBem = new ArrayList<BaixaBem>();
		itemCiapDepreciacaoBaixaBem = new ArrayList<ItemCiapDepreciacaoBaixaBem>();
	}
	
	
	@Id
	@Column(name = "ID_BAIXA_BEM")	
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_BAIXA_BEM")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	
	/**
	 * The DATE temporal type keeps only the calendar day, so any time of day on the Date is
	 * dropped when it is stored.
	 */
	@Temporal(value = TemporalType.DATE)
	@Column(name = "DATA_CADASTRO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataCadastro", name = "Data Cadastro") })
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}
	
	@Temporal(value = TemporalType.DATE)
	@Column(name = "DATA_BAIXA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataBaixa", name = "Data Baixa") })
	@DinamycReportMethods(name = "Data Baixa")
	public Date getDataBaixa() {
		return dataBaixa;
	}
	
	/**
	 * Optimistic-locking version: the provider sets it on each update and rejects an update made
	 * from a stale copy.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO")	
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}
	
	@Column(name = "PERCENTUAL_BAIXA_BEM", precision = 6, scale = 15)	
	@DinamycReportMethods(name = "Percentual Baixa Bem")
	public Double getPercentualBaixa() {
		return percentualBaixa;
	}
	
	@Column(name = "VALOR_TOTAL_DEPRECIACAO", precision = 6, scale = 15)	
	@DinamycReportMethods(name = "Valor Total Depreciacao")
	public Double getValorTotalDepreciacao() {
		return valorTotalDepreciacao;
	}
	
	
	@Column(name = "VALOR_DEPRECIACAO_ACUMULADA", precision = 2, scale = 15)	
	@DinamycReportMethods(name = "Valor Total Depreciacao")
	public Double getValorDepreciacaoAcumulada() {
		return valorDepreciacaoAcumulada;
	}
	
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Bem.class)
	@JoinColumn(name = "ID_BEM")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Bem", field = "bem.identificador") })
	@ForeignKey(name="FK_baixa_bem_bem")
	@DinamycReportMethods(name = "Bem")  
	public Bem getBem() {
		return bem;
	}
	
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA")	
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name="FK_baixa_bem_empresa")
	public Empresa getEmpresa() {
		return empresa;
	}
	
	/**
	 * Self-reference: ID_BAIXA_BEM_PRINCIPAL is the owning column of the principal-component link.
	 * The two search entries are property paths that go through the principal to its bem's
	 * identificador and descricao.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = BaixaBem.class)
	@JoinColumn(name = "ID_BAIXA_BEM_PRINCIPAL")
	@QueryFieldsFinder(fields = { 
		@QueryFieldFinder(name = "Id. Bem Principal", field = "baixaBemPrincipal.bem.identificador"),
		@QueryFieldFinder(name = "Nome Bem Principal", field = "baixaBemPrincipal.bem.descricao") 
	})
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name="FK_baixa_bem_bem_principal")
	public BaixaBem getBaixaBemPrincipal() {
		return baixaBemPrincipal;
	}
	
	/**
	 * Cascade ALL on this link means that saving, updating or deleting the write-off carries over
	 * to its LoteContabil.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = LoteContabil.class)
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@JoinColumn(name = "ID_LOTE_CONTABIL")
	@DinamycReportMethods(name = "Lote Contabil")
	@ForeignKey(name="FK_baixa_bem_lote_contabil")
	public LoteContabil getLoteContabil() {
		return loteContabil;
	}
	
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ItemNotaFiscalPropria.class)	
	@JoinColumn(name = "ID_ITEM_NOTA_FISCAL_PROPRIA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Id. Item Nota Propria", field = "itemNotaFiscalPropria.identificador") })
	@DinamycReportMethods(name = "Item Nota Fiscal Propria")
	@ForeignKey(name="FK_baixa_bem_item_nf_propria")
	public ItemNotaFiscalPropria getItemNotaFiscalPropria() {
		return itemNotaFiscalPropria;
	}
	
	/**
	 * mappedBy makes this the inverse side, so the foreign key is written from each component's
	 * baixaBemPrincipal. Adding a child to this list alone does not link it; the child's
	 * baixaBemPrincipal must be set as well. Cascade ALL with DELETE_ORPHAN saves children with
	 * the principal and deletes any child removed from the list.
	 */
	@OneToMany(mappedBy = "baixaBemPrincipal", fetch = FetchType.LAZY)
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })	
	@DinamycReportMethods(name = "Baixas Componentes Bem")
	public List<BaixaBem> getBaixasComponentesBem() {
		return baixasComponentesBem;
	}
	
	/**
	 * ID_LANCAMENTO_GERENCIAL is held on this table, and the cascade saves and deletes the
	 * management entry together with the write-off.
	 */
	@OneToOne(targetEntity = LancamentoCtbGerencial.class, fetch = FetchType.LAZY)	
	@JoinColumn(name = "ID_LANCAMENTO_GERENCIAL")	
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })	
	@DinamycReportMethods(name = "Lancamento Gerencial")
	@ForeignKey(name="FK_baixa_bem_lanc_gerencial")
	public LancamentoCtbGerencial getLancamentoGerencial() {
		return lancamentoGerencial;
	}
	
	public void setLancamentoGerencial(LancamentoCtbGerencial lancamentoGerencial) {
		this.lancamentoGerencial = lancamentoGerencial;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	public void setDataBaixa(Date dataBaixa) {
		this.dataBaixa = dataBaixa;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	public void setPercentualBaixa(Double percentualBaixa) {
		this.percentualBaixa = percentualBaixa;
	}

	public void setValorTotalDepreciacao(Double valorTotalDepreciacao) {
		this.valorTotalDepreciacao = valorTotalDepreciacao;
	}
	
	public void setValorDepreciacaoAcumulada(Double valorDepreciacaoAcumulada) {
		this.valorDepreciacaoAcumulada = valorDepreciacaoAcumulada;
	}

	public void setBem(Bem bem) {
		this.bem = bem;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	public void setBaixaBemPrincipal(BaixaBem baixaBemPrincipal) {
		this.baixaBemPrincipal = baixaBemPrincipal;
	}

	public void setLoteContabil(LoteContabil loteContabil) {
		this.loteContabil = loteContabil;
	}

	public void setItemNotaFiscalPropria(ItemNotaFiscalPropria itemNotaFiscalPropria) {
		this.itemNotaFiscalPropria = itemNotaFiscalPropria;
	}

	public void setBaixasComponentesBem(List<BaixaBem> baixasComponentesBem) {
		this.baixasComponentesBem = baixasComponentesBem;
	}	
	
	/**
	 * Falls back to Object.toString while the instance is unsaved; once it is persisted,
	 * identificador 42 gives "Baixa de Bem numero: 42".
	 */
	public String toString() {
		return identificador == null ? super.toString() : "Baixa de Bem numero: " + identificador;
	}	
	
	/**
	 * With an id on both sides, only the ids are compared. If either id is null, Object.equals
	 * applies, so an unsaved instance equals only itself.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof BaixaBem)) {
			return false;
		}
		BaixaBem castOther = (BaixaBem) other;
		if (this.getIdentificador() == null || castOther.getIdentificador() == null){
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}
	/**
	 * Uses identificador even while it is null, so an instance's hash changes when the id is
	 * assigned; an instance placed in a hash-based collection before it is persisted will not be
	 * found there afterwards.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
	/**
	 * Inverse side of the baixaBem property on ItemCiapDepreciacaoBaixaBem, so each item's
	 * baixaBem must be set for the link to be stored. The cascade saves, updates and deletes items
	 * with this write-off and removes any item taken out of the list.
	 */
	@OneToMany(mappedBy="baixaBem")
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Baixa Bens")
	public List<ItemCiapDepreciacaoBaixaBem> getItemCiapDepreciacaoBaixaBem() {
		return itemCiapDepreciacaoBaixaBem;
	}

	public void setItemCiapDepreciacaoBaixaBem(
			List<ItemCiapDepreciacaoBaixaBem> itemCiapDepreciacaoBaixaBem) {
		this.itemCiapDepreciacaoBaixaBem = itemCiapDepreciacaoBaixaBem;
	}

	@Column(name="nr_turnos")
	@DinamycReportMethods(name = "Nr Turnos")
	public Short getNrTurnos() {
		return nrTurnos;
	}

	public void setNrTurnos(Short nrTurnos) {
		this.nrTurnos = nrTurnos;
	}
	
}
