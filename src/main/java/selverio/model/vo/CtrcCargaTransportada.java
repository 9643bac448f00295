/*
 * Persistent entry for one block of cargo carried under a CTRC. It holds a dispatch number, the
 * sender and recipient registrations and municipality codes, one pickup/delivery record and a list
 * of fiscal documents. It owns the link to its Ctrc, so its ctrc reference decides which parent
 * row it belongs to. The pickup record and the fiscal documents own their own links back to this
 * entry, and saves and removals cascade down to both.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.util.ArrayList;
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
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "Ctrc_carga_transportada")
@DinamycReportClass(name = "Carga Transportada CTRC")
public class CtrcCargaTransportada implements Serializable {

	/**
	 * Null until persisted, when the GEN_CTRC_Carga_transportada sequence assigns it.
	 */
	private Long identificador;
	private String despacho;
	/**
	 * The column lengths declared on the getters are 20 for despacho, 14 for the registration
	 * fields and 7 for the municipality codes; the setters do not check length, so the limits
	 * apply only when the row is written.
	 */
	private String cnpjRemetente;
	private String inscEstRemetente;
	private String codMunOrigem;
	private String cnpjDestinatario;
	private String inscEstDestinatario;
	private String codMunDestinatario;
	private Ctrc ctrc;
	private CtrcColetaEntrega ctrcColetaEntrega;
	private List<CtrcDocumentosFiscais> ctrcDocFiscais = new ArrayList<CtrcDocumentosFiscais>();

	@Id
	@Column(name = "ID_CTRC_Carga_transportada")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CTRC_Carga_transportada")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "despacho", length = 20)
	@DinamycReportMethods(name = "Despacho")
	public String getDespacho() {
		return despacho;
	}

	public void setDespacho(String despacho) {
		this.despacho = despacho;
	}

	@Column(name = "cnpj_remetente", length = 14)
	@DinamycReportMethods(name = "CNPJ Remetente")
	public String getCnpjRemetente() {
		return cnpjRemetente;
	}

	public void setCnpjRemetente(String cnpjRemetente) {
		this.cnpjRemetente = cnpjRemetente;
	}

	@Column(name = "insc_est_remetente", length = 14)
	@DinamycReportMethods(name = "Insc. Est. Remetente")
	public String getInscEstRemetente() {
		return inscEstRemetente;
	}

	public void setInscEstRemetente(String inscEstRemetente) {
		this.inscEstRemetente = inscEstRemetente;
	}

	@Column(name = "cod_mun_origem", length = 7)
	@DinamycReportMethods(name = "Cód. Mun. Origem")
	public String getCodMunOrigem() {
		return codMunOrigem;
	}

	public void setCodMunOrigem(String codMunOrigem) {
		this.codMunOrigem = codMunOrigem;
	}

	@Column(name = "cnpj_destinatario", length = 14)
	@DinamycReportMethods(name = "CNPJ Destinatário")
	public String getCnpjDestinatario() {
		return cnpjDestinatario;
	}

	public void setCnpjDestinatario(String cnpjDestinatario) {
		this.cnpjDestinatario = cnpjDestinatario;
	}

	@Column(name = "insc_est_destinatario", length = 14)
	@DinamycReportMethods(name = "Insc. Est. Destinatário")
	public String getInscEstDestinatario() {
		return inscEstDestinatario;
	}

	public void setInscEstDestinatario(String inscEstDestinatario) {
		this.inscEstDestinatario = inscEstDestinatario;
	}

	@Column(name = "cod_mun_destinatario", length = 7)
	@DinamycReportMethods(name = "Cód. Mun. Destinatário")
	public String getCodMunDestinatario() {
		return codMunDestinatario;
	}

	public void setCodMunDestinatario(String codMunDestinatario) {
		this.codMunDestinatario = codMunDestinatario;
	}

	/**
	 * Owning side of Ctrc.cargaTransportada: this reference writes the non-nullable ID_Ctrc, so it
	 * must be set before saving, even when the entry was already added to the parent's list.
	 */
	@ManyToOne(targetEntity = Ctrc.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_Ctrc", nullable = false)
	@DinamycReportMethods(name = "CTRC")
	@ForeignKey(name = "FK_ctrc_carga_tr_ctrc")
	public Ctrc getCtrc() {
		return ctrc;
	}

	public void setCtrc(Ctrc ctrc) {
		this.ctrc = ctrc;
	}

	/**
	 * With mappedBy, CtrcColetaEntrega holds the key, so setting this field alone links nothing
	 * unless that object's ctrcCargaTransportada points back here. Replacing or nulling the
	 * reference on a persistent entry removes the old record at flush through DELETE_ORPHAN.
	 */
	@OneToOne(mappedBy = "ctrcCargaTransportada", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@DinamycReportMethods(name = "CTRC Coleta Entrega")
	public CtrcColetaEntrega getCtrcColetaEntrega() {
		return ctrcColetaEntrega;
	}

	public void setCtrcColetaEntrega(CtrcColetaEntrega ctrcColetaEntrega) {
		this.ctrcColetaEntrega = ctrcColetaEntrega;
	}

	/**
	 * The same ownership rule applies here: each document's ctrcCargaTransportada writes the key,
	 * and a document removed from this list is deleted at flush.
	 */
	@OneToMany(mappedBy = "ctrcCargaTransportada", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Docs Fiscais CTRC")
	public List<CtrcDocumentosFiscais> getCtrcDocFiscais() {
		return ctrcDocFiscais;
	}

	/**
	 * As with the other delete-orphan collections, changing the contents of the existing list is
	 * preferable to passing a new one to a persistent entry.
	 */
	public void setCtrcDocFiscais(List<CtrcDocumentosFiscais> ctrcDocFiscais) {
		this.ctrcDocFiscais = ctrcDocFiscais;
	}
}
