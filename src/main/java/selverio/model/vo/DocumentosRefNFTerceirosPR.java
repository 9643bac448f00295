/*
 * Maps a row of DOCUMENTOS_REF_NF_TERC_PR linking a GrupoDocumentosRefPR to a referenced document.
 * The document is described by a key string of up to 44 characters and a NotaFiscalTerceiros. Both
 * are independent nullable properties with no check between them. Annotations are on the getters,
 * which makes the provider use property access.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name="DOCUMENTOS_REF_NF_TERC_PR")
@QueryClassFinder(name = "Documentos Referenciados NF Terceiros NF Propria")
@DinamycReportClass(name = "Documentos Referenciados NF Terceiros NF Propria")
public class DocumentosRefNFTerceirosPR implements Serializable{
	
	private Long identificador;
	private String chaveNFe;
	private GrupoDocumentosRefPR  grupoDocumentosRefPR;
	private NotaFiscalTerceiros notaFiscalTerceiros;
	
	public DocumentosRefNFTerceirosPR() {
	}

	/**
	 * Null until persist, then filled from sequence GEN_DOCUMENTOS_REF_NF_TERC_PR.
	 */
	@Id
	@Column(name="ID_DOCUMENTOS_REF_NF_TERC_PR", nullable=false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_DOCUMENTOS_REF_NF_TERC_PR")
	@QueryFieldsFinder(fields={ @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * No format check is made here; the column only limits the length to 44 characters.
	 */
	@Column(name="chave_nfe", length=44)
	@DinamycReportMethods(name = "Chave NFe")
	public String getChaveNFe() {
		return chaveNFe;
	}

	public void setChaveNFe(String chaveNFe) {
		this.chaveNFe = chaveNFe;
	}

	/**
	 * Several rows may point to the same group through id_grupo_documentos_ref_pr.
	 */
	@ManyToOne
	@JoinColumn(name = "id_grupo_documentos_ref_pr")
	@DinamycReportMethods(name = "Grupo de Documentos referenciados")
	@ForeignKey(name = "FK_doc_ref_nf_t_pr_gr_doc_ref_p")
	public GrupoDocumentosRefPR getGrupoDocumentosRefPR() {
		return grupoDocumentosRefPR;
	}

	public void setGrupoDocumentosRefPR( GrupoDocumentosRefPR  grupoDocumentosRefPR) {
		this.grupoDocumentosRefPR = grupoDocumentosRefPR;
	}


	@OneToOne
	@JoinColumn(name="id_nota_fiscal_terceiros")
	@DinamycReportMethods(name = "Nota Fiscal Terceiros")
	@ForeignKey(name = "FK_doc_ref_nf_t_pr_nt_terc")
	public NotaFiscalTerceiros getNotaFiscalTerceiros() {
		return notaFiscalTerceiros;
	}

	public void setNotaFiscalTerceiros(NotaFiscalTerceiros notaFiscalTerceiros) {
		this.notaFiscalTerceiros = notaFiscalTerceiros;
	}


}
