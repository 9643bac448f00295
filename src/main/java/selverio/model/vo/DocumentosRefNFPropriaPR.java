/*
 * Maps a row of documentos_ref_nf_propria_pr that links a GrupoDocumentosRefPR to a referenced
 * document. The document is described by a key string of up to 44 characters and by a link to a
 * NotaFiscalPropria row. The code does not require either one or tie them together; both are set
 * independently and may be null. Mapping is on the getters, so access goes through the accessor
 * pairs.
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
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "documentos_ref_nf_propria_pr")
@QueryClassFinder(name = "Documentos Referenciados NF Terceiros NF Propria")
@DinamycReportClass(name = "Documentos Referenciados NF Terceiros NF Propria")
public class DocumentosRefNFPropriaPR implements Serializable{
	
	private Long identificador;
	private String chaveNFe;
	private GrupoDocumentosRefPR grupoDocumentosRefPR;
	private NotaFiscalPropria notaFiscalPropria;
	
	public DocumentosRefNFPropriaPR() {
	}

	/**
	 * Generated from sequence GEN_documentos_ref_nf_propria_p on persist. The sequence name is
	 * shorter than the table name, so a script that creates the sequence must use this exact
	 * spelling.
	 */
	@Id
	@Column(name="ID_documentos_ref_nf_propria_pr", nullable=false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_documentos_ref_nf_propria_p")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Plain string column capped at 44 characters; nothing here checks its content or format.
	 */
	@Column(name = "chave_nfe", length = 44)
	@DinamycReportMethods(name = "Chave NFe")
	public String getChaveNFe() {
		return chaveNFe;
	}

	public void setChaveNFe(String chaveNFe) {
		this.chaveNFe = chaveNFe;
	}

	/**
	 * Many of these rows can share one group through id_grupo_documentos_ref_pr.
	 */
	@ManyToOne
	@JoinColumn(name = "id_grupo_documentos_ref_pr")
	@DinamycReportMethods(name = "Grupo de Documentos referenciados")
	@ForeignKey(name = "FK_doc_ref_nf_p_gr_doc_ref_pr")
	public GrupoDocumentosRefPR getGrupoDocumentosRefPR() {
		return grupoDocumentosRefPR;
	}

	public void setGrupoDocumentosRefPR(GrupoDocumentosRefPR grupoDocumentosRefPR) {
		this.grupoDocumentosRefPR = grupoDocumentosRefPR;
	}

	/**
	 * Eager by the JPA default, so reading this row also fetches the referenced NotaFiscalPropria
	 * through id_nota_fiscal_propria.
	 */
	@ManyToOne
	@JoinColumn(name = "id_nota_fiscal_propria")
	@DinamycReportMethods(name = "Nota Fiscal Propria")
	@ForeignKey(name = "FK_doc_ref_nf_p_nf_propria")
	public NotaFiscalPropria getNotaFiscalPropria() {
		return notaFiscalPropria;
	}

	public void setNotaFiscalPropria(NotaFiscalPropria notaFiscalPropria) {
		this.notaFiscalPropria = notaFiscalPropria;
	}


}
