/*
 * Maps a row of documentos_ref_processos_pr that associates a ProcessoFiscal with a
 * GrupoDocumentosRefPR, acting as a link entity between the two. It carries no other data, and
 * both links are optional many-to-one columns. Annotations on the getters select property access,
 * so the provider goes through these accessors.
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
@Table(name="documentos_ref_processos_pr")
@QueryClassFinder(name = "Grupo Documentos Ref Nota Fiscal Propria")
@DinamycReportClass(name = "Grupo Documentos Ref Nota Fiscal Propria")
public class DocumentosRefProcessosPR implements Serializable{
	
	private Long identificador;
	private ProcessoFiscal processoFiscal;
	private GrupoDocumentosRefPR grupoDocumentosRefPR;
	
	public DocumentosRefProcessosPR() {
	}

	/**
	 * The sequence GEN_documentos_ref_processos_pr supplies the identifier when the row is first
	 * persisted.
	 */
	@Id
	@Column(name="id_documentos_ref_processos_pr", nullable=false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_documentos_ref_processos_pr")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Many rows may reference one fiscal process; the fetch is eager by the JPA default, so the
	 * process loads with the row.
	 */
	@ManyToOne
	@JoinColumn(name="id_processo_fiscal")
	@DinamycReportMethods(name="Processo Fiscal")
	@ForeignKey(name="FK_doc_ref_proc_proc_fiscal")
	public ProcessoFiscal getProcessoFiscal() {
		return processoFiscal;
	}

	public void setProcessoFiscal(ProcessoFiscal processoFiscal) {
		this.processoFiscal = processoFiscal;
	}

	/**
	 * Uses the same join column name, id_grupo_documentos_ref_pr, as the other referenced-document
	 * entities, each in its own table.
	 */
	@ManyToOne
	@JoinColumn(name="id_grupo_documentos_ref_pr")
	@DinamycReportMethods(name="Grupo Documentos Ref")
	@ForeignKey(name="FK_doc_ref_proc_gr_doc_ref_pr")
	public GrupoDocumentosRefPR getGrupoDocumentosRefPR() {
		return grupoDocumentosRefPR;
	}

	public void setGrupoDocumentosRefPR(GrupoDocumentosRefPR grupoDocumentosRefPR) {
		this.grupoDocumentosRefPR = grupoDocumentosRefPR;
	}


}
