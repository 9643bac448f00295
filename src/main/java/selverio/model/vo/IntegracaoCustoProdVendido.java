/*
 * Maps one cost-of-goods-sold integration run to integracao_custo_pr_vendido: a date range for one
 * Empresa, a cascaded stock-change lock and two Short flags that default to 0. The run owns its
 * IntegCustoProdVendidoData items and cascades every operation to them, deleting any item removed
 * from the list. Each item's own back-reference holds the foreign key. Equality and hashing follow
 * the identifier once Hibernate has assigned it from the GEN_int_custo_pr_vendido sequence.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;
import selverio.tools.DateUtil;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "integracao_custo_pr_vendido")
@DinamycReportClass(name ="Integracao Custo Produto Vendido")
public class IntegracaoCustoProdVendido implements Serializable {
	
	private Long identificador;
	private BloqueioAlteracaoEstoque bloqueioAlteracaoEstoque;
	/**
	 * Starts empty rather than null, so items can be added before the first save.
	 */
	private List<IntegCustoProdVendidoData> itemIntegCustoProdVendData = new ArrayList<IntegCustoProdVendidoData>();
	private Date dataInicial;
	private Date dataFinal;
	private Empresa empresa;
	/**
	 * Both flags default to 0, so a flag the caller never sets is stored as 0.
	 */
	private Short gerarContabil = (short) 0;
	private Short gerarGerencial = (short) 0;
	
	
	
	@Id
	@Column(name = "ID_integracao_custo_pr_vendido")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_int_custo_pr_vendido")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador" )
	public Long getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(final Long identificador) {
		this.identificador = identificador;
	}
	
	@Column(name = "DATA_INICIAL")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataInicial", name = "Data Inicial") })
	@DinamycReportMethods(name = "Data Inicial" )
	public Date getDataInicial() {
		return this.dataInicial;
	}
	
	public void setDataInicial(final Date dataInicial) {
		this.dataInicial = dataInicial;
	}
	
	@Column(name = "DATA_FINAL")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataFinal", name = "Data Final") })
	@DinamycReportMethods(name = "Data Final" )
	public Date getDataFinal() {
		return this.dataFinal;
	}
	
	public void setDataFinal(final Date dataFinal) {
		this.dataFinal = dataFinal;
	}
	
	/**
	 * Cascade ALL ties the BloqueioAlteracaoEstoque to this run: it is saved, merged and deleted
	 * together with it.
	 */
	@OneToOne(cascade = CascadeType.ALL)
	@Cascade(value = org.hibernate.annotations.CascadeType.ALL)
	@JoinColumn(name = "ID_BLOQUEIO_alt_estoque")
	@DinamycReportMethods(name = "Bloqueio Alt. Estoque")
	@ForeignKey(name = "FK_INT_CUSTO_PR_VENDIDO_BLOQUEI")
	public BloqueioAlteracaoEstoque getBloqueioAlteracaoEstoque() {
		return bloqueioAlteracaoEstoque;
	}
	
	public void setBloqueioAlteracaoEstoque(BloqueioAlteracaoEstoque bloqueioAlteracaoEstoque) {
		this.bloqueioAlteracaoEstoque = bloqueioAlteracaoEstoque;
	}
	
	@ManyToOne
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_INT_CUSTO_PR_VENDIDO_EMPRESA")
	public Empresa getEmpresa() {
		return this.empresa;
	}
	
	public void setEmpresa(final Empresa empresa) {
		this.empresa = empresa;
	}
	
	@Override
	public String toString() {
		return this.getIdentificador() + " - " + DateUtil.dateToStr(this.dataInicial) + " a " + DateUtil.dateToStr(this.dataFinal);
	}
	
	@Override
	public boolean equals(final Object other) {
		// The instanceof test, rather than a class comparison, lets a Hibernate proxy subclass
		// compare equal. Identifiers are read through the getters so that a proxy's value is used.
		if (!(other instanceof IntegracaoCustoProdVendido)) {
			return false;
		}
		final IntegracaoCustoProdVendido castOther = (IntegracaoCustoProdVendido) other;
		// While either identifier is still null, equality falls back to Object identity, so an
		// unsaved run equals only itself. Two saved runs with id 5 are equal even when they are
		// separate instances.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null)
			return super.equals(other);
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}
	
	@Override
	public int hashCode() {
		// The hash uses the identifier alone, which matches equals for saved runs. Every unsaved
		// run shares the hash of a null identifier, and the value changes once an id is assigned.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
	/**
	 * mappedBy makes IntegCustoProdVendidoData the owning side, so each item's
	 * integracaoCustoProdVendido must point at this run for the link to be written. DELETE_ORPHAN
	 * deletes any item removed from the list. On a managed run, change the list's contents instead
	 * of passing a new list to the setter, because Hibernate tracks this collection by instance.
	 */
	@OneToMany(cascade = { CascadeType.ALL }, mappedBy = "integracaoCustoProdVendido")
	@Cascade(value = { org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Integracao Custo Produto Vendido Data")
	public List<IntegCustoProdVendidoData> getItemIntegCustoProdVendData() {
		return this.itemIntegCustoProdVendData;
	}
	
	public void setItemIntegCustoProdVendData(List<IntegCustoProdVendidoData> itemIntegCustoProdVendData) {
		this.itemIntegCustoProdVendData = itemIntegCustoProdVendData;
	}
	
	
	@Column(name="GERAR_CONTABIL")	
	@DinamycReportMethods(name = "Gerar Contabil")
	public Short getGerarContabil() {
		return gerarContabil;
	}
	
	public void setGerarContabil(Short gerarContabil) {
		this.gerarContabil = gerarContabil;
	}
	
	
	@Column(name="GERAR_GERENCIAL")	
	@DinamycReportMethods(name = "Gerar Gerencial")
	public Short getGerarGerencial() {
		return gerarGerencial;
	}
	
	public void setGerarGerencial(Short gerarGerencial) {
		this.gerarGerencial = gerarGerencial;
	}
	
}
