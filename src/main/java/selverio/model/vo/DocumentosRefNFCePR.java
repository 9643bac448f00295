/*
 * Maps one row of DOCUMENTOS_REF_NFCE_PR as a JPA entity that links an NFCe and a
 * GrupoDocumentosRefPR to an NFe key stored in CHAVE_NFE. The mapping annotations sit on the
 * getters, so Hibernate reads and writes state through these accessors rather than through the
 * fields. A sequence-assigned identificador underlies equals, hashCode and toString, and
 * DATA_ATUALIZACAO serves as the optimistic-lock version.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Version;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * Documentos Ref NFCe PR.
 */
@Entity
@Table(name = "DOCUMENTOS_REF_NFCE_PR")
@QueryClassFinder(name = "Documentos Ref NFCe PR")
@DinamycReportClass(name = "Documentos Ref NFCe PR")
public class DocumentosRefNFCePR implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until Hibernate draws a value from GEN_DOCUMENTOS_REF_NFCE_PR on persist; equals and
	 * hashCode behave differently before and after that moment.
	 */
	private Long identificador;
	private Timestamp dataAtualizacao;
	private NFCe nfce;
	private GrupoDocumentosRefPR grupoDocumentosRefPR;
	private String chaveNFe;

	@Id
	@Column(name = "ID_DOCUMENTOS_REF_NFCE_PR", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_DOCUMENTOS_REF_NFCE_PR")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Hibernate sets this timestamp itself on each update and matches the old value in the
	 * update's condition, so saving a stale copy fails with an optimistic-lock error instead of
	 * overwriting newer data.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Lazy: the getter may return an uninitialized proxy, which throws if it is first read after
	 * its session has closed; ID_NFCE is written from this side.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = NFCe.class)
	@JoinColumn(name = "ID_NFCE")
	@ForeignKey(name = "FK_DOCUMENTOS_REF_NFCE_PR_NFCE")
	@DinamycReportMethods(name = "Nfce")
	public NFCe getNfce() {
		return nfce;
	}

	public void setNfce(NFCe nfce) {
		this.nfce = nfce;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = GrupoDocumentosRefPR.class)
	@JoinColumn(name = "ID_GRUPO_DOCUMENTOS_REF_PR")
	@ForeignKey(name = "FK_DOC_REF_NFC_PR_GRU_DOC_REF")
	@DinamycReportMethods(name = "Grupo Documentos Ref PR")
	public GrupoDocumentosRefPR getGrupoDocumentosRefPR() {
		return grupoDocumentosRefPR;
	}

	public void setGrupoDocumentosRefPR(GrupoDocumentosRefPR grupoDocumentosRefPR) {
		this.grupoDocumentosRefPR = grupoDocumentosRefPR;
	}

	/**
	 * Length 44 shapes only the column definition; setChaveNFe accepts any string, so only the
	 * database can reject a longer one.
	 */
	@Column(name = "CHAVE_NFE", length = 44)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "chaveNFe", name = "Chave NFe") })
	@DinamycReportMethods(name = "Chave NFe")
	public String getChaveNFe() {
		return chaveNFe;
	}

	public void setChaveNFe(String chaveNFe) {
		this.chaveNFe = chaveNFe;
	}

	@Override
	public String toString() {
		// An unsaved instance falls back to Object.toString, which calls the overridden hashCode;
		// a null id hashes to 629, so the text ends in @275.
		return identificador == null ? super.toString() : "Documentos Ref NFCe PR: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof DocumentosRefNFCePR)) {
			return false;
		}
		DocumentosRefNFCePR castOther = (DocumentosRefNFCePR) other;
		// Ids are read through the getters so that a Hibernate proxy, which passes the instanceof
		// test as a subclass, compares by its real id.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// HashCodeBuilder starts at 17 and multiplies by 37, so id 5 gives 17 * 37 + 5 = 634 and a
		// null id gives 629; the hash therefore changes when the id is assigned.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
