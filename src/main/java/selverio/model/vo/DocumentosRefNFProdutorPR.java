/*
 * Maps one row of table DOCUMENTOS_REF_NF_PRODUT_PR: a document referenced from a
 * GrupoDocumentosRefPR, described by issue date, issuer, fiscal document model, series and number,
 * with an optional NotaFiscalTerceiros link. Its fields and mapping match DocumentosRefMod1APR
 * except for the table, sequence, constraint names and the note's join column. Because @Id sits on
 * getIdentificador, the provider uses property access, so annotations must stay on the getters to
 * take effect. Methods only store and return values.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "DOCUMENTOS_REF_NF_PRODUT_PR")
@QueryClassFinder(name = "Documentos Referenciados NF Produtor NF Propria")
@DinamycReportClass(name = "Documentos Referenciados NF Produtor NF Propria")
public class DocumentosRefNFProdutorPR implements Serializable{
	
	private Long identificador;
	private GrupoDocumentosRefPR grupoDocumentosRefPR;
	private Date dataEmissao;
	private Pessoa emissor;
	private ModeloDocFiscal modeloDocFiscal;
	private String serie;
	/**
	 * Defaults to 0, so a number left unset is persisted as 0, not as a null column.
	 */
	private Integer numero = 0;
	private NotaFiscalTerceiros notaTerceiros;
	
	public DocumentosRefNFProdutorPR() {
	}

	/**
	 * Assigned from sequence GEN_DOCUMENTOS_REF_NF_PRODUT_PR on persist; null on an instance that
	 * has not been saved.
	 */
	@Id
	@Column(name="ID_DOCUMENTOS_REF_NF_PRODUT_PR", nullable=false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_DOCUMENTOS_REF_NF_PRODUT_PR")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Join column id_grupo_documentos_ref_pr ties many referenced documents to one group; with the
	 * default eager fetch the group is loaded along with each row.
	 */
	@ManyToOne
	@JoinColumn(name = "id_grupo_documentos_ref_pr")
	@DinamycReportMethods(name = "Grupo de Documentos referenciados")
	@ForeignKey(name = "FK_doc_ref_nf_p_rurl_gr_doc_ref")
	public GrupoDocumentosRefPR getGrupoDocumentosRefPR() {
		return grupoDocumentosRefPR;
	}

	public void setGrupoDocumentosRefPR(GrupoDocumentosRefPR grupoDocumentosRefPR) {
		this.grupoDocumentosRefPR = grupoDocumentosRefPR;
	}

	/**
	 * Only the date part reaches the data_emissao column; hours and minutes are dropped on save.
	 */
	@Column(name = "data_emissao")
	@DinamycReportMethods(name = "Data Emissao")
	@Temporal(TemporalType.DATE)
	public Date getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	@ManyToOne
	@JoinColumn(name = "id_emissor")
	@DinamycReportMethods(name = "Emissor")
	@ForeignKey(name = "FK_doc_ref_nf_p_rural_emissor")
	public Pessoa getEmissor() {
		return emissor;
	}

	public void setEmissor(Pessoa emissor) {
		this.emissor = emissor;
	}

	@ManyToOne
	@JoinColumn(name = "id_modelo_doc_fiscal")
	@DinamycReportMethods(name = "Modelo Documento Fiscal")
	@ForeignKey(name = "FK_doc_ref_nf_p_rural_m_doc")
	public ModeloDocFiscal getModeloDocFiscal() {
		return modeloDocFiscal;
	}

	public void setModeloDocFiscal(ModeloDocFiscal modeloDocFiscal) {
		this.modeloDocFiscal = modeloDocFiscal;
	}

	/**
	 * serie holds at most three characters.
	 */
	@Column(name = "serie", length = 3)
	@DinamycReportMethods(name = "Serie")
	public String getSerie() {
		return serie;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}

	@Column(name = "numero")
	@DinamycReportMethods(name = "Numero")
	public Integer getNumero() {
		return numero;
	}

	public void setNumero(Integer numero) {
		this.numero = numero;
	}

	/**
	 * This join column is id_nota_fiscal_terceiros, not id_nota_terceiros as in
	 * DocumentosRefMod1APR, so hand-written SQL must use the right name for each table.
	 */
	@ManyToOne
	@JoinColumn(name = "id_nota_fiscal_terceiros")
	@DinamycReportMethods(name = "Nota Fiscal Terceiros")
	@ForeignKey(name = "FK_doc_ref_nf_p_rural_nota_terc")
	public NotaFiscalTerceiros getNotaTerceiros() {
		return notaTerceiros;
	}

	public void setNotaTerceiros(NotaFiscalTerceiros notaTerceiros) {
		this.notaTerceiros = notaTerceiros;
	}


}
