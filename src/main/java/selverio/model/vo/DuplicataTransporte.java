/*
 * Maps one row of duplicata_transporte to a persistent entity whose columns are read and written
 * through its getters and setters, because the @Id sits on a getter and so the provider uses
 * property access. It holds the duplicata number and its money values. It links to a Titulo, a
 * UnidadeFatFornecedor, an Empresa, a PlanoContaGerencial and a CentroCusto, and holds a list of
 * ItemDuplicataTransporte. The contatocore and selverio annotations attach labels to properties
 * for the query finder and for dynamic reports, and the methods only store and return values.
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
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

@Entity
@Table(name = "duplicata_transporte")
@QueryClassFinder(name = "Duplicata Transporte")
@DinamycReportClass(name = "Duplicata Transporte")
public class DuplicataTransporte implements Serializable{
	
	private Long identificador;
	private String nrDuplicata;
	/**
	 * Money fields start at 0.0, so a new instance never holds null here. A row with a null column
	 * still replaces this default through the setter when it is loaded.
	 */
	private Double valorTotDupInf = 0.0;	
	private Double valorDescIcmsSt = 0.0;	
	private UnidadeFatFornecedor unidadeFatFornecedor;
	/**
	 * Starts as an empty ArrayList, so items can be added to a new duplicata without a null check.
	 * The setter stores the caller's list itself rather than a copy.
	 */
	private List<ItemDuplicataTransporte> itemDupTransporte = new ArrayList<ItemDuplicataTransporte>();
	private Titulo titulo;	
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Double descFinanceiroTitulo = 0.0;
	private PlanoContaGerencial planoContaGerencial;
	private CentroCusto centroCusto;
	
	@Id
	@Column(name = "ID_duplicata_transporte", unique = false, nullable = false, insertable = true, updatable = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(sequenceName = "GEN_duplicata_transporte", name = "sequence")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "nr_duplicata", unique = false, nullable = true, length = 30)
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "nrDuplicata", name = "Nr. Duplicata")})
	@DinamycReportMethods(name = "Núm. Duplicata")
	public String getNrDuplicata() {
		return nrDuplicata;
	}
	public void setNrDuplicata(String nrDuplicata) {
		this.nrDuplicata = nrDuplicata;
	}

	@Column(name = "valor_tot_dup_inf", unique = false, nullable = true, insertable = true, updatable = true, scale = 15, precision = 2)	
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "valorTotDupInf", name = "Valor Total Fatura")})
	@DinamycReportMethods(name = "Valor Total Dup. Inf.")
	public Double getValorTotDupInf() {
		return valorTotDupInf;
	}
	public void setValorTotDupInf(Double valorTotDupInf) {
		this.valorTotDupInf = valorTotDupInf;
	}	
	
	
	@Column(name = "valor_desc_icmsst", unique = false, nullable = true, insertable = true, updatable = true, scale = 15, precision = 2)	
	@DinamycReportMethods(name = "Valor Desc. ICMS ST")
	public Double getValorDescIcmsSt() {
		return valorDescIcmsSt;
	}
	public void setValorDescIcmsSt(Double valorIcms) {
		this.valorDescIcmsSt = valorIcms;
	}
	
	@Transient
	@OneToMany(mappedBy = "duplicataTransporte")
	@DinamycReportMethods(name="Itens Duplicata Transporte")
	public List<ItemDuplicataTransporte> getItemDupTransporte() {
		return itemDupTransporte;
	}
	public void setItemDupTransporte(
			List<ItemDuplicataTransporte> itemDupTransporte) {
		this.itemDupTransporte = itemDupTransporte;
	}

	
	/**
	 * CascadeType.ALL applies persist, merge, remove, refresh and detach on the duplicata to its
	 * Titulo as well. Deleting a duplicata therefore also deletes the linked Titulo, and a new
	 * Titulo is saved along with it.
	 */
	@ManyToOne(cascade = CascadeType.ALL)
	@JoinColumn(name = "id_titulo")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "titulo.dataVencimento", name = "Data Venc. T\u00edtulo")})
	@DinamycReportMethods(name = "Título")
	@org.hibernate.annotations.ForeignKey(name = "FK_dup_transp_titulos")
	public Titulo getTitulo() {
		return titulo;
	}
	public void setTitulo(Titulo titulo) {
		this.titulo = titulo;
	}
			

	/**
	 * The query finder entries are dotted paths that run from this link through fornecedor and
	 * pessoa. Renaming any property along those paths leaves the strings pointing at nothing.
	 */
	@ManyToOne
	@JoinColumn(name = "id_unidade_fat_forn")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "unidadeFatFornecedor.fornecedor.pessoa.nome", name = "Fornecedor"),
			@QueryFieldFinder(field = "unidadeFatFornecedor.fornecedor.pessoa.complemento.cnpj", name = "CNPJ Fornecedor"),
			@QueryFieldFinder(field = "unidadeFatFornecedor.fornecedor.identificador", name = "Id. Fornecedor")})
	@DinamycReportMethods(name = "Un. Fat. Forn.")
	@org.hibernate.annotations.ForeignKey(name = "FK_dup_transp_unid_fat_forn")
	public UnidadeFatFornecedor getUnidadeFatFornecedor() {
		return unidadeFatFornecedor;
	}
	public void setUnidadeFatFornecedor(UnidadeFatFornecedor unidadeFatFornecedor) {
		this.unidadeFatFornecedor = unidadeFatFornecedor;
	}
	
	@ManyToOne
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@org.hibernate.annotations.ForeignKey(name = "FK_dup_transp_empresa")
	public Empresa getEmpresa() {
		return empresa;
	}
	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * TemporalType.DATE stores only the date part, so any time of day set here is lost after a
	 * save and reload.
	 */
	@Column(name = "data_cadastro")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}
	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}
	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	

	/**
	 * The column is not nullable, and the 0.0 default satisfies that for new instances. Passing
	 * null to the setter makes the next insert or update fail.
	 */
	@Column(name = "VOLOR_DESC_FINAN_TIT", unique = false, nullable = false, insertable = true, updatable = true, scale = 15, precision = 2)
	@DinamycReportMethods(name="Valor Desc. Financ. Titulo")
	public Double getDescFinanceiroTitulo() {
		return descFinanceiroTitulo;
	}
	public void setDescFinanceiroTitulo(Double descFinanceiroTitulo) {
		this.descFinanceiroTitulo = descFinanceiroTitulo;
	}
	
	/**
	 * LAZY fetch loads the plan only on first access, so reading it after the persistence session
	 * has closed can fail.
	 */
	@ManyToOne(targetEntity = PlanoContaGerencial.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_GERENCIAL")
	@DinamycReportMethods(name="Plano Conta Gerencial")
	@org.hibernate.annotations.ForeignKey(name = "FK_DUPLICATA_TRANSPORTE_PC_GER")
	public PlanoContaGerencial getPlanoContaGerencial() {
		return planoContaGerencial;
	}
	public void setPlanoContaGerencial(PlanoContaGerencial planoContaGerencial) {
		this.planoContaGerencial = planoContaGerencial;
	}
	
	@ManyToOne(targetEntity = CentroCusto.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CENTRO_CUSTO")
	@DinamycReportMethods(name="Centro Custo")
	@org.hibernate.annotations.ForeignKey(name = "FK_DUPLICATA_TRANSPORTE_CEN_CUS")
	public CentroCusto getCentroCusto() {
		return centroCusto;
	}
	public void setCentroCusto(CentroCusto centroCusto) {
		this.centroCusto = centroCusto;
	}
}
