/*
 * Maps the DOC_FISCAL_BEM table with JPA annotations on the getters, holding a series, a note
 * number, an issue date, an NFe key and an emitter indicator. It also links to ModeloDocFiscal,
 * Pessoa and Bem and to the inverse list of DocFiscalBemProduto rows. ModeloDocFiscal, Pessoa and
 * the issue date are not-null columns, so all three must be set before the entity is persisted, or
 * the insert fails. equals and hashCode are not overridden, so two instances count as equal only
 * when they are the same object.
 */
package selverio.model.vo;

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
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name="DOC_FISCAL_BEM")
@DinamycReportClass(name = "Doc Fiscal Bem")
public class DocFiscalBem implements Serializable{

	private Long identificador;
	private String serie;
	/**
	 * Starts at 0, as indicadorEmitente does, so a new row stores 0 instead of null when the
	 * setter is never called.
	 */
	private Integer numeroNota = 0;
	private Date dataEmissao;
	private String chaveNFe;
	private ModeloDocFiscal modeloDocFiscal;
	private Short indicadorEmitente = 0;
	private Pessoa pessoa;
	private List<DocFiscalBemProduto> produtos = new ArrayList<DocFiscalBemProduto>();
	private Bem bem;
	
	/**
	 * JPA needs this no-argument constructor to create instances when it loads rows.
	 */
	public DocFiscalBem() {
		
	}

	/**
	 * The id is filled from the GEN_DOC_FISCAL_BEM sequence on persist and stays null before that.
	 */
	@Id
	@Column( name="ID_DOC_FISCAL_BEM")
	@GeneratedValue(generator="sequence", strategy= GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_DOC_FISCAL_BEM")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The column holds at most 10 characters, and chaveNFe holds at most 100.
	 */
	@Column(name="serie", length = 10)
	@DinamycReportMethods(name = "Série")
	public String getSerie() {
		return serie;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}

	@Column(name="numero_nota")
	@DinamycReportMethods(name = "Núm. Nota")
	public Integer getNumeroNota() {
		return numeroNota;
	}

	public void setNumeroNota(Integer numeroNota) {
		this.numeroNota = numeroNota;
	}

	/**
	 * Only the date part is stored, so a time of day set on this value is lost after a reload.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name="DATA_EMISSAO", nullable=false)
	@DinamycReportMethods(name = "Data Emissão")
	public Date getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	@Column(name="chave_nfe", length = 100)
	@DinamycReportMethods(name = "Chave NFe")
	public String getChaveNFe() {
		return chaveNFe;
	}
	
	public void setChaveNFe(String chaveNFe) {
		this.chaveNFe = chaveNFe;
	}
	
	/**
	 * Uses the default eager fetch, so loading a document also loads its ModeloDocFiscal, and the
	 * same holds for Pessoa and Bem.
	 */
	@ManyToOne
    @JoinColumn(name="id_modelo_doc_fiscal", nullable=false)
	@DinamycReportMethods(name = "Modelo Doc Fiscal")
	@ForeignKey(name = "FK_doc_fiscal_bem_mod_doc")
	public ModeloDocFiscal getModeloDocFiscal() {
		return modeloDocFiscal;
	}
	
	public void setModeloDocFiscal(ModeloDocFiscal modeloDocFiscal) {
		this.modeloDocFiscal = modeloDocFiscal;
	}
	
	@Column(name="indicador_emitente")
	@DinamycReportMethods(name = "Indicador Emitente")
	public Short getIndicadorEmitente() {
		return indicadorEmitente;
	}
	
	public void setIndicadorEmitente(Short indicadorEmitente) {
		this.indicadorEmitente = indicadorEmitente;
	}
	
	@ManyToOne
    @JoinColumn(name="id_pessoa", nullable=false)
	@DinamycReportMethods(name = "Pessoa")
	@ForeignKey(name = "FK_doc_bem_pessoa")
	public Pessoa getPessoa() {
		return pessoa;
	}
	
	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	/**
	 * Product rows of the document, stored in doc_fiscal_bem_produto (one row per product, each
	 * pointing at its Produto). There is no cascade, so each Produto must already be persisted.
	 */
	@OneToMany(mappedBy = "docFiscalBem")
	@DinamycReportMethods(name = "Produtos")
	public List<DocFiscalBemProduto> getProdutos() {
		return this.produtos;
	}
	
	/**
	 * Replacing the list changes only the in-memory view, because each product row keeps its link
	 * through its own docFiscalBem value.
	 */
	public void setProdutos(List<DocFiscalBemProduto> produtos) {
		this.produtos = produtos;
	}
	
	/**
	 * Unlike pessoa and modeloDocFiscal, this join column is nullable, so a document may be saved
	 * without a Bem.
	 */
	@ManyToOne
	@JoinColumn( name="id_bem")
	@DinamycReportMethods(name = "Bem")
	@ForeignKey(name = "FK_doc_bem_bem")
	public Bem getBem() {
		return bem;
	}
	
	public void setBem(Bem bem) {
		this.bem = bem;
	}
	
}
