/*
 * Maps a payment group for aggregated carriers to GRUPO_PAGTO_TRANSP_AGREGADO through
 * JPA/Hibernate property access, with every mapping annotation on a getter. A group holds a start,
 * end and payment date, a payment method and a company, and owns three child lists: payments,
 * operation types, and event payment methods. Saving or deleting the group cascades to all three
 * lists, and removing an element from any of them deletes its row. Seven Short flags, each
 * defaulting to 0, are stored in their own columns. Identity in equals and hashCode comes from the
 * sequence-generated identifier once it exists.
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
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "GRUPO_PAGTO_TRANSP_AGREGADO")
@DinamycReportClass(name = "Grupo Pgto Transp. Agregado")
@QueryClassFinder(name="Grupo de pagamento transportador agregado")
public class GrupoPagtoTranspAgregado implements Serializable{

	/**
	 * Null until Hibernate first persists the group and takes a value from
	 * GEN_GRUPO_PAGTO_TRANSP_AGREGADO.
	 */
	private Long identificador;
	private Date dataInicial;
	private Date dataFinal;
	private Date dataPagto;
	private FormaPagamento formaPagamento;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	/**
	 * The three child lists start empty, so a new group can collect children before it is saved.
	 */
	private List<PagtoTranspAgregado> pagtoTranspAgregado = new ArrayList<PagtoTranspAgregado>(); 
	private List<TipoOperacaoPagtoTranspAgregado> tipoOperacaoPagtoTranspAgregado = new ArrayList<TipoOperacaoPagtoTranspAgregado>();
	private List<FormaPagEventoPagtoTranspAgregado> formaPagEventoPagtoTranspAgregado = new ArrayList<FormaPagEventoPagtoTranspAgregado>();
	/**
	 * Each pesquisa flag starts at 0, so a group saved without setting it writes 0 to its column.
	 */
	private Short pesquisaCte = 0;
	private Short pesquisaPreRps = 0;
	private Short pesquisaRps = 0;
	private Short pesquisaFreteCombinado = 0;
	private Short pesquisaConsumo = 0;
	private Short pesquisaAdiantamentos = 0;
	private Short pesquisaCteGlobalizado = 0;

	@Id
	@Column(name = "ID_GRUPO_PAGTO_TRANSP_AGREGADO")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_GRUPO_PAGTO_TRANSP_AGREGADO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador" )
	public Long getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * The three dates are non-nullable in the generated schema, so saving a group whose start, end
	 * or payment date is null fails at the database; DATE keeps only the day.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name="DATA_INICIAL", nullable=false)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataInicial", name = "Data Inicial") })
	@DinamycReportMethods(name = "Data Inicial" )
	public Date getDataInicial() {
		return dataInicial;
	}
	
	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}
	
	@Temporal(TemporalType.DATE)
	@Column(name="DATA_FINAL", nullable=false)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataFinal", name = "Data Final") })
	@DinamycReportMethods(name = "Data Final" )
	public Date getDataFinal() {
		return dataFinal;
	}
	
	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}
	
	@Temporal(TemporalType.DATE)
	@Column(name="DATA_PAGTO", nullable=false)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataPagto", name = "Data Pagamento") })
	@DinamycReportMethods(name = "Data Pgto" )
	public Date getDataPagto() {
		return dataPagto;
	}
	
	public void setDataPagto(Date dataPagto) {
		this.dataPagto = dataPagto;
	}
	
	/**
	 * Lazy many-to-one: Hibernate may hand back a proxy, and reading its fields after the session
	 * closes raises LazyInitializationException; the company reference below behaves the same way.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = FormaPagamento.class)
	@JoinColumn(name = "ID_FORMA_PAGAMENTO")
	@DinamycReportMethods(name = "Forma Pagamento" )
	@ForeignKey(name = "FK_GRUPO_PAGTO_TRANSP_AGR_1")
	public FormaPagamento getFormaPagamento() {
		return formaPagamento;
	}
	
	public void setFormaPagamento(FormaPagamento formaPagamento) {
		this.formaPagamento = formaPagamento;
	}
	
	/**
	 * Also non-nullable, so it must be set before the first save.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name="DATA_CADASTRO", nullable=false)
	@DinamycReportMethods(name = "Data Cadastro" )
	public Date getDataCadastro() {
		return dataCadastro;
	}
	
	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	/**
	 * Optimistic-lock version, updated by Hibernate on each write; a stale copy is rejected at
	 * flush, and the column is non-nullable.
	 */
	@Version
	@Column(name="DATA_ATUALIZACAO", nullable=false)
	@DinamycReportMethods(name = "Data Atualiza\u00e7\u00e3o" )
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}
	
	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	@ManyToOne(fetch = FetchType.LAZY, targetEntity=Empresa.class)
	@JoinColumn(name ="ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa" )
	@ForeignKey(name = "FK_GRUPO_PAGTO_TRANSP_AGR_2")
	public Empresa getEmpresa() {
		return empresa;
	}
	
	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	/**
	 * The child's grupoPagtoTranspAgregado property owns the foreign key, so it must point back to
	 * this group for the link to be saved. Each of the three lists loads lazily with its own
	 * SELECT, cascades every operation and deletes orphans.
	 */
	@OneToMany(mappedBy="grupoPagtoTranspAgregado", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@Cascade({org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL})
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Pgtos Transp. Agreg." )
	public List<PagtoTranspAgregado> getPagtoTranspAgregado() {
		return pagtoTranspAgregado;
	}
	
	/**
	 * On a managed group, editing the existing list keeps Hibernate's orphan tracking intact;
	 * passing in a different list instance can break it. The same holds for the other two list
	 * setters.
	 */
	public void setPagtoTranspAgregado(
			List<PagtoTranspAgregado> pagtoTranspAgregado) {
		this.pagtoTranspAgregado = pagtoTranspAgregado;
	}
	
	@OneToMany(mappedBy="grupoPagtoTranspAgregado", fetch = FetchType.LAZY, cascade= CascadeType.ALL)
	@Cascade({org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL})
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Tipos Opera\u00e7\u00e3o Pagto Transp. Agreg." )
	public List<TipoOperacaoPagtoTranspAgregado> getTipoOperacaoPagtoTranspAgregado() {
		return tipoOperacaoPagtoTranspAgregado;
	}
	
	public void setTipoOperacaoPagtoTranspAgregado(
			List<TipoOperacaoPagtoTranspAgregado> tipoOperacaoPagtoTranspAgregado) {
		this.tipoOperacaoPagtoTranspAgregado = tipoOperacaoPagtoTranspAgregado;
	}
	
	/**
	 * Returns only the identifier, so id 42 prints "42"; before the first save it falls back to
	 * Object's default text.
	 */
	@Override
	public String toString() {
		return getIdentificador() != null ? getIdentificador().toString() : super.toString();
	}
	
	/**
	 * Compares identifiers only when both sides have one; otherwise it falls back to identity, so
	 * an unsaved group equals only itself.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof GrupoPagtoTranspAgregado)) {
			return false;
		}
		
		if (getIdentificador() != null && ((GrupoPagtoTranspAgregado) other).getIdentificador() != null) {
			GrupoPagtoTranspAgregado castOther = (GrupoPagtoTranspAgregado) other;
			return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
		}
		
		return super.equals(other);
	}
	
	/**
	 * Hash from the identifier alone: null gives 629 under HashCodeBuilder's defaults of 17 and
	 * 37, and id 3 gives 632. The value shifts once the id is assigned, so a group placed in a
	 * hash-based collection before its first save must be re-inserted afterwards.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
	/**
	 * Maps to the PESQUISA_CTE column; the remaining pesquisa flags follow the same pattern, each
	 * in its own column.
	 */
	@Column(name = "PESQUISA_CTE")
	@DinamycReportMethods(name = "Pesquisa CTe" )
	public Short getPesquisaCte() {
		return pesquisaCte;
	}
	
	public void setPesquisaCte(Short pesquisaCte) {
		this.pesquisaCte = pesquisaCte;
	}
	
	@Column(name = "PESQUISA_PRE_RPS")
	@DinamycReportMethods(name = "Pesquisa Pr\u00e9-RPS" )
	public Short getPesquisaPreRps() {
		return pesquisaPreRps;
	}
	
	public void setPesquisaPreRps(Short pesquisaPreRps) {
		this.pesquisaPreRps = pesquisaPreRps;
	}
	
	@Column(name = "PESQUISA_RPS")
	@DinamycReportMethods(name = "Pesquisa RPS" )
	public Short getPesquisaRps() {
		return pesquisaRps;
	}
	
	public void setPesquisaRps(Short pesquisaRps) {
		this.pesquisaRps = pesquisaRps;
	}
	
	@Column(name = "PESQUISA_FRETE_COMBINADO")
	@DinamycReportMethods(name = "Pesquisa Frete Combinado" )
	public Short getPesquisaFreteCombinado() {
		return pesquisaFreteCombinado;
	}
	
	public void setPesquisaFreteCombinado(Short pesquisaFreteCombinado) {
		this.pesquisaFreteCombinado = pesquisaFreteCombinado;
	}
	
	/**
	 * The column name is PESQUISA_FRETE_CONSUMO, which differs from the property name, so SQL and
	 * reports must use that name.
	 */
	@Column(name = "PESQUISA_FRETE_CONSUMO")
	@DinamycReportMethods(name = "Pesquisa Consumo" )
	public Short getPesquisaConsumo() {
		return pesquisaConsumo;
	}
	
	public void setPesquisaConsumo(Short pesquisaConsumo) {
		this.pesquisaConsumo = pesquisaConsumo;
	}
	
	@Column(name = "PESQUISA_ADIANTAMENTOS")
	@DinamycReportMethods(name = "Pesquisa Adiantamentos" )
	public Short getPesquisaAdiantamentos() {
		return pesquisaAdiantamentos;
	}
	
	public void setPesquisaAdiantamentos(Short pesquisaAdiantamentos) {
		this.pesquisaAdiantamentos = pesquisaAdiantamentos;
	}
	
	/**
	 * Third owned list, with the same back-reference rule, lazy SELECT loading and cascading as
	 * the payment and operation-type lists.
	 */
	@OneToMany(mappedBy = "grupoPagtoTranspAgregado", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@Cascade({org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL})
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Forma Pag. Evento Pagto Transp. Agreg." )
	public List<FormaPagEventoPagtoTranspAgregado> getFormaPagEventoPagtoTranspAgregado() {
		return formaPagEventoPagtoTranspAgregado;
	}
	
	public void setFormaPagEventoPagtoTranspAgregado(
			List<FormaPagEventoPagtoTranspAgregado> formaPagEventoPagtoTranspAgregado) {
		this.formaPagEventoPagtoTranspAgregado = formaPagEventoPagtoTranspAgregado;
	}
	
	/**
	 * Seventh flag, mapped to PESQUISA_CTE_GLOBALIZADO and defaulting to 0 like the others.
	 */
	@Column(name = "PESQUISA_CTE_GLOBALIZADO")
	@DinamycReportMethods(name = "Pesquisa CTe Globalizado" )
	public Short getPesquisaCteGlobalizado() {
		return pesquisaCteGlobalizado;
	}
	
	public void setPesquisaCteGlobalizado(Short pesquisaCteGlobalizado) {
		this.pesquisaCteGlobalizado = pesquisaCteGlobalizado;
	}
	
	

}
