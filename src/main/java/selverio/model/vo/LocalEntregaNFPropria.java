/*
 * Stores the delivery place of a NotaFiscalPropria in LOCAL_ENTREGA_NF_PR. It holds an eagerly
 * loaded Endereco plus the delivery address's name, CNPJ, state registration, email and phone as
 * plain columns. Each row must point to one NotaFiscalPropria, which is loaded lazily. The address
 * is saved, merged and deleted along with the row through both JPA and Hibernate cascades.
 * Equality compares ids only when both sides have one, and the hash depends on the id alone.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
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

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

@Entity
@Table(name = "LOCAL_ENTREGA_NF_PR")
@DinamycReportClass(name = "Local Entrega NF Propria")
public class LocalEntregaNFPropria implements Serializable {

	private Long identificador;
	private Endereco enderecoEntrega;
	private NotaFiscalPropria notaFiscalPropria;	
	private String cnpjEnderecoEntrega;
	private String emailEnderecoEntrega;
	private String inscEstEnderecoEntrega;
	private String nomeEnderecoEntrega;
	private String telefone;
	
	@Id
	@Column(name = "ID_LOCAL_ENTREGA_NF_PR", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_LOCAL_ENTREGA_NF_PR")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The Hibernate and JPA cascades together carry every save, update, merge and delete of this
	 * row to its address. EAGER fetch loads the address in the same read as the row.
	 */
	@Cascade({
			org.hibernate.annotations.CascadeType.ALL, 
			org.hibernate.annotations.CascadeType.MERGE,
			org.hibernate.annotations.CascadeType.SAVE_UPDATE 
			})
	@ManyToOne(targetEntity = Endereco.class, cascade = { CascadeType.ALL }, fetch = FetchType.EAGER)
	@JoinColumn(name = "ID_ENDERECO_ENTREGA")
	@ForeignKey(name = "FK_LOCAL_ENTREGA_NF_PR_ENDERECO")
	public Endereco getEnderecoEntrega() {
		return enderecoEntrega;
	}

	public void setEnderecoEntrega(Endereco enderecoEntrega) {
		this.enderecoEntrega = enderecoEntrega;
	}

	/**
	 * Because of nullable = false, the note must be set before the row is flushed. The note itself
	 * is fetched only on first access.
	 */
	@JoinColumn(name = "ID_NOTA_PROPRIA", nullable = false)
	@OneToOne(targetEntity = NotaFiscalPropria.class, fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Nota Fiscal Propria")
	@ForeignKey(name = "FK_LOCAL_ENTREGA_NF_PR_NOTA_PR")
	public NotaFiscalPropria getNotaFiscalPropria() {
		return notaFiscalPropria;
	}

	public void setNotaFiscalPropria(NotaFiscalPropria notaFiscalPropria) {
		this.notaFiscalPropria = notaFiscalPropria;
	}
	
	@Override
	public String toString() {
		// Delegates to Object.toString, which prints the class name and the hex of hashCode().
		// Since hashCode here is id-based, a saved row's text depends on its id.
		return super.toString();
	}

	public boolean equals(Object other) {
		// The instanceof test runs before the cast in the id check, so a foreign or null argument
		// returns false instead of throwing.
		if (!(other instanceof LocalEntregaNFPropria))
			return false;
		// Ids are compared only when both are set. Otherwise Object identity decides, so an
		// unsaved row equals only itself and never a saved row with the same field values.
		if ((this.getIdentificador() != null) && (((LocalEntregaNFPropria) other).getIdentificador() != null)) {
			LocalEntregaNFPropria castOther = (LocalEntregaNFPropria) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			return super.equals(other);
		}
	}

	public int hashCode() {
		// All rows without an id share one hash, and a row's hash changes once its id is
		// generated.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * A plain column of at most 14 characters, without the QueryFieldsFinder registration that the
	 * email, registration, name and phone fields carry.
	 */
	@Column(name = "cnpj_end_entrega", length = 14)
	@DinamycReportMethods(name = "CNPJ Endereco Entrega")
	public String getCnpjEnderecoEntrega() {
		return cnpjEnderecoEntrega;
	}

	public void setCnpjEnderecoEntrega(String cnpjEnderecoEntrega) {
		this.cnpjEnderecoEntrega = cnpjEnderecoEntrega;
	}
	
	
	

	@Column(name = "EMAIL_ENDERECO_ENTREGA", length = 100)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "emailEnderecoEntrega", name = "Email Endereco Entrega") })
	@DinamycReportMethods(name = "Email Endereco Entrega")
	public String getEmailEnderecoEntrega() {
		return emailEnderecoEntrega;
	}

	public void setEmailEnderecoEntrega(String emailEnderecoEntrega) {
		this.emailEnderecoEntrega = emailEnderecoEntrega;
	}

	@Column(name = "INSC_EST_ENDERECO_ENTREGA", length = 20)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "inscEstEnderecoEntrega", name = "Insc Est Endereco Entrega") })
	@DinamycReportMethods(name = "Insc Est Endereco Entrega")
	public String getInscEstEnderecoEntrega() {
		return inscEstEnderecoEntrega;
	}

	public void setInscEstEnderecoEntrega(String inscEstEnderecoEntrega) {
		this.inscEstEnderecoEntrega = inscEstEnderecoEntrega;
	}

	@Column(name = "NOME_ENDERECO_ENTREGA", length = 100)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "nomeEnderecoEntrega", name = "Nome Endereco Entrega") })
	@DinamycReportMethods(name = "Nome Endereco Entrega")
	public String getNomeEnderecoEntrega() {
		return nomeEnderecoEntrega;
	}

	public void setNomeEnderecoEntrega(String nomeEnderecoEntrega) {
		this.nomeEnderecoEntrega = nomeEnderecoEntrega;
	}

	@Column(name = "TELEFONE", length = 20)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "telefone", name = "Telefone") })
	@DinamycReportMethods(name = "Telefone")
	public String getTelefone() {
		return telefone;
	}

	public void setTelefone(String telefone) {
		this.telefone = telefone;
	}

}
