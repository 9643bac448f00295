/*
 * Maps the group of documents that a NotaFiscalPropria references, stored in
 * grupo_documentos_ref_pr with a one-to-one link to that note. Eight child lists, one per kind of
 * referenced document or process, are mapped by the children's grupoDocumentosRefPR field, so each
 * child row holds the foreign key and the group only reads it back. Every list cascades all
 * operations and deletes orphans, so saving or deleting the group saves or deletes its children.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;
import javax.persistence.FetchType;

@Entity
@Table(name = "grupo_documentos_ref_pr")
@QueryClassFinder(name = "Grupo Documentos Ref Nota Fiscal Propria")
@DinamycReportClass(name = "Grupo Documentos Ref Nota Fiscal Propria")
public class GrupoDocumentosRefPR implements Serializable{
	
	/**
	 * Filled from the GEN_grupo_documentos_ref_pr sequence when the group is first saved.
	 */
	private Long identificador;
	private NotaFiscalPropria notaFiscalPropria;
	/**
	 * Each list starts empty rather than null, so a new group can be filled with add calls before
	 * it is saved; Hibernate puts its own collection in place when it loads a group.
	 */
	private List<DocumentosRefNFCePR> nfces = new ArrayList<DocumentosRefNFCePR>();
	private List<DocumentosRefNFPropriaPR> notasProprias = new ArrayList<DocumentosRefNFPropriaPR>();
	private List<DocumentosRefNFTerceirosPR> notasTerceiros = new ArrayList<DocumentosRefNFTerceirosPR>();
	private List<DocumentosRefCTePR> ctes = new ArrayList<DocumentosRefCTePR>();
	private List<DocumentosRefNFProdutorPR> notasProdutor = new ArrayList<DocumentosRefNFProdutorPR>();
	private List<DocumentosRefCupomFiscalPR> cuponsFiscais = new ArrayList<DocumentosRefCupomFiscalPR>();
	private List<DocumentosRefMod1APR> notasMod1A = new ArrayList<DocumentosRefMod1APR>();
	private List<DocumentosRefProcessosPR> processosReferenciados = new ArrayList<DocumentosRefProcessosPR>();
		
	@Id
	@Column(name = "ID_grupo_documentos_ref_pr", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_grupo_documentos_ref_pr")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
		
	/**
	 * No fetch type is given, so the JPA default for one-to-one applies and the note is loaded
	 * eagerly with the group. The join column is nullable, so a group may exist without a note.
	 */
	@OneToOne
	@JoinColumn(name = "id_nota_fiscal_propria")
	@DinamycReportMethods(name = "Nota Fiscal Propria")
    @ForeignKey(name = "FK_GRUPO_DOCUMENTOS_REF_PR_NFP")
	public NotaFiscalPropria getNotaFiscalPropria() {
		return notaFiscalPropria;
	}
	
	public void setNotaFiscalPropria(NotaFiscalPropria notaFiscalPropria) {
		this.notaFiscalPropria = notaFiscalPropria;
	}
		
	/**
	 * The mapping is inverse, so adding a child to this list does not link it: the child's
	 * grupoDocumentosRefPR must also point at this group, or the cascaded insert leaves its
	 * foreign key empty. Through DELETE_ORPHAN, removing a child from the list deletes its row at
	 * flush.
	 */
	@OneToMany(mappedBy = "grupoDocumentosRefPR")
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Notas proprias referenciadas")
	public List<DocumentosRefNFPropriaPR> getNotasProprias() {
		return notasProprias;
	}
	
	/**
	 * With delete-orphan, Hibernate tracks the collection instance it loaded. On a managed group,
	 * change the contents by clearing and adding rather than passing a new list to this or the
	 * other list setters, which Hibernate rejects at flush.
	 */
	public void setNotasProprias(List<DocumentosRefNFPropriaPR> notasProprias) {
		this.notasProprias = notasProprias;
	}
		
	@OneToMany(mappedBy = "grupoDocumentosRefPR")
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Notas terceiros referenciadas")
	public List<DocumentosRefNFTerceirosPR> getNotasTerceiros() {
		return notasTerceiros;
	}
	
	public void setNotasTerceiros(List<DocumentosRefNFTerceirosPR> notasTerceiros) {
		this.notasTerceiros = notasTerceiros;
	}
		
	@OneToMany(mappedBy = "grupoDocumentosRefPR")
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "CTe referenciadas")
	public List<DocumentosRefCTePR> getCtes() {
		return ctes;
	}
	
	public void setCtes(List<DocumentosRefCTePR> ctes) {
		this.ctes = ctes;
	}
		
	@OneToMany(mappedBy = "grupoDocumentosRefPR")
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Notas produtor referenciadas")
	public List<DocumentosRefNFProdutorPR> getNotasProdutor() {
		return notasProdutor;
	}
	
	public void setNotasProdutor(List<DocumentosRefNFProdutorPR> notasProdutor) {
		this.notasProdutor = notasProdutor;
	}
		
	@OneToMany(mappedBy = "grupoDocumentosRefPR")
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Cupons Fiscais referenciadas")
	public List<DocumentosRefCupomFiscalPR> getCuponsFiscais() {
		return cuponsFiscais;
	}
	
	public void setCuponsFiscais(List<DocumentosRefCupomFiscalPR> cuponsFiscais) {
		this.cuponsFiscais = cuponsFiscais;
	}
	
	@OneToMany(mappedBy = "grupoDocumentosRefPR")
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Notas modelo 1a referenciadas")
	public List<DocumentosRefMod1APR> getNotasMod1A() {
		return notasMod1A;
	}
	
	public void setNotasMod1A(List<DocumentosRefMod1APR> notasMod1A) {
		this.notasMod1A = notasMod1A;
	}
	
	@OneToMany(mappedBy = "grupoDocumentosRefPR")
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Processos Fiscais Referenciados")
	public List<DocumentosRefProcessosPR> getProcessosReferenciados() {
		return processosReferenciados;
	}

	public void setProcessosReferenciados(List<DocumentosRefProcessosPR> processosReferenciados) {
		this.processosReferenciados = processosReferenciados;
	}	

	/**
	 * Writing LAZY out matches the JPA default for one-to-many, so this list loads like the
	 * others: on first access, inside an open session.
	 */
	@OneToMany(mappedBy = "grupoDocumentosRefPR", fetch = FetchType.LAZY)
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Nfces")
	public List<DocumentosRefNFCePR> getNfces() {
		return nfces;
	}

	public void setNfces(List<DocumentosRefNFCePR> nfces) {
		this.nfces = nfces;
	}

}
