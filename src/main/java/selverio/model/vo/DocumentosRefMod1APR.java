/*
 * Maps one row of table documentos_ref_mod1a_pr. The row is a referenced document that belongs to
 * a GrupoDocumentosRefPR and records an issue date, issuer, fiscal document model, series and
 * number, plus an optional link to a NotaFiscalTerceiros. All JPA mapping sits on the getters, so
 * the persistence provider uses property access and reads and writes state only through these
 * getter and setter pairs. The custom annotations attach display names to the class and its
 * properties. No method holds logic beyond storing and returning a value.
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
@Table(name = "documentos_ref_mod1a_pr")
@QueryClassFinder(name = "Documentos Referenciados Modelo 1A NF Propria")
@DinamycReportClass(name = "Documentos Referenciados Modelo 1A NF Propria")
public class DocumentosRefMod1APR implements Serializable{

	private Long identificador;
	private GrupoDocumentosRefPR grupoDocumentosRefPR;
	private Date dataEmissao;
	private Pessoa emissor;
	private ModeloDocFiscal modeloDocFiscal;
	private String serie;
	/**
	 * Starts at 0 rather than null, so a new instance saved without a number stores 0 in the
	 * numero column.
	 */
	private Integer numero = 0;
	private NotaFiscalTerceiros notaTerceiros;

	public DocumentosRefMod1APR() {
	}

	/**
	 * The identifier comes from the database sequence GEN_documentos_ref_mod1a_pr when the entity
	 * is persisted; it stays null on a new instance until then.
	 */
	@Id
	@Column(name = "ID_documentos_ref_mod1a_pr", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_documentos_ref_mod1a_pr")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne
	@JoinColumn(name = "id_grupo_documentos_ref_pr")
	@DinamycReportMethods(name = "Grupo de Documentos referenciados")
	@ForeignKey(name = "FK_doc_ref_mod1apr_gr_doc_ref_p")
	public GrupoDocumentosRefPR getGrupoDocumentosRefPR() {
		return grupoDocumentosRefPR;
	}

	public void setGrupoDocumentosRefPR(GrupoDocumentosRefPR grupoDocumentosRefPR) {
		this.grupoDocumentosRefPR = grupoDocumentosRefPR;
	}

	/**
	 * TemporalType.DATE keeps only the calendar date, so any time of day set on the Date is lost
	 * once the row is reloaded.
	 */
	@Column(name = "data_emissao")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Emissao")
	public Date getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	@ManyToOne
	@JoinColumn(name = "id_emissor")
	@DinamycReportMethods(name = "Emissor")
	@ForeignKey(name = "FK_doc_ref_mod1apr_emissor")
	public Pessoa getEmissor() {
		return emissor;
	}

	public void setEmissor(Pessoa emissor) {
		this.emissor = emissor;
	}

	@ManyToOne
	@JoinColumn(name = "id_modelo_doc_fiscal")
	@DinamycReportMethods(name = "Modelo Doc Fiscal")
	@ForeignKey(name = "FK_doc_ref_mod1apr_mod_doc_fis")
	public ModeloDocFiscal getModeloDocFiscal() {
		return modeloDocFiscal;
	}

	public void setModeloDocFiscal(ModeloDocFiscal modeloDocFiscal) {
		this.modeloDocFiscal = modeloDocFiscal;
	}

	/**
	 * The column is three characters wide, so a longer series cannot be stored as given.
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
	 * The link to the third-party note is held in id_nota_terceiros; a null value leaves the
	 * column empty.
	 */
	@ManyToOne
	@JoinColumn(name = "id_nota_terceiros")
	@DinamycReportMethods(name = "Nota Fiscal Terceiros")
	@ForeignKey(name = "FK_doc_ref_mod1apr_nota_terc")
	public NotaFiscalTerceiros getNotaTerceiros() {
		return notaTerceiros;
	}

	public void setNotaTerceiros(NotaFiscalTerceiros notaTerceiros) {
		this.notaTerceiros = notaTerceiros;
	}


}
