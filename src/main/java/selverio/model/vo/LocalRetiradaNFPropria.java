/*
 * Stores the pickup place of a NotaFiscalPropria in LOCAL_RETIRADA_NF_PR. It pairs an eagerly
 * loaded Endereco with the pickup address's name, CNPJ, state registration, email and phone kept
 * as plain columns. Every row must reference one NotaFiscalPropria, fetched lazily, and the
 * address follows the row through saves, merges and deletes via JPA and Hibernate cascades. Two
 * rows are equal when both have the same id; the hash is built from the id alone.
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
@Table(name = "LOCAL_RETIRADA_NF_PR")
@DinamycReportClass(name = "Local Retirada NF Propria")
public class LocalRetiradaNFPropria implements Serializable {

	private Long identificador;
	private Endereco enderecoRetirada;
	private NotaFiscalPropria notaFiscalPropria;
	private String cnpjEnderecoRetirada;
	private String emailEnderecoRetirada;
	private String inscEstEnderecoRetirada;
	private String nomeEnderecoRetirada;
	private String telefone;
		
	@Id
	@Column(name = "ID_LOCAL_RETIRADA_NF_PR", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_LOCAL_RETIRADA_NF_PR")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * With Hibernate's ALL, MERGE and SAVE_UPDATE plus JPA's ALL, any persist, merge, update or
	 * delete of this row is applied to its address too. FetchType.EAGER reads the address together
	 * with the row.
	 */
	@Cascade({
			org.hibernate.annotations.CascadeType.ALL, 
			org.hibernate.annotations.CascadeType.MERGE,
			org.hibernate.annotations.CascadeType.SAVE_UPDATE 
			})
	@ManyToOne(targetEntity = Endereco.class, cascade = { CascadeType.ALL }, fetch = FetchType.EAGER)
	@JoinColumn(name = "ID_ENDERECO_RETIRADA")
	@ForeignKey(name = "FK_LOCAL_RETIR_NF_PR_ENDERECO")
	public Endereco getEnderecoRetirada() {
		return enderecoRetirada;
	}

	public void setEnderecoRetirada(Endereco enderecoRetirada) {
		this.enderecoRetirada = enderecoRetirada;
	}

	/**
	 * The join column is declared non-null, so a row cannot be flushed without its note. The note
	 * is loaded on first access rather than with the row.
	 */
	@JoinColumn(name = "ID_NOTA_PROPRIA", nullable = false)
	@OneToOne(targetEntity = NotaFiscalPropria.class, fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Nota Fiscal Propria")
	@ForeignKey(name = "FK_LOCAL_RETIRADA_NF_PR_NOTA_PR")
	public NotaFiscalPropria getNotaFiscalPropria() {
		return notaFiscalPropria;
	}

	public void setNotaFiscalPropria(NotaFiscalPropria notaFiscalPropria) {
		this.notaFiscalPropria = notaFiscalPropria;
	}
	
	@Override
	public String toString() {
		// Uses Object.toString, giving the class name, an at sign and the hex of the id-based
		// hashCode(), so the text of a saved row varies with its id.
		return super.toString();
	}


	public boolean equals(Object other) {
		// Checking the type first means the cast inside the id test cannot fail; null or another
		// type simply yields false.
		if (!(other instanceof LocalRetiradaNFPropria))
			return false;
		// Only when both rows carry an id are the ids compared. Otherwise identity is used, so an
		// unsaved row equals nothing but itself.
		if ((this.getIdentificador() != null) && (((LocalRetiradaNFPropria) other).getIdentificador() != null)) {
			LocalRetiradaNFPropria castOther = (LocalRetiradaNFPropria) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			return super.equals(other);
		}
	}

	public int hashCode() {
		// Rows with a null id all hash to the same value, and the hash of a row changes when its
		// id is assigned.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * Limited to 14 characters and, unlike the email, registration, name and phone columns, not
	 * registered with QueryFieldsFinder.
	 */
	@Column(name = "cnpj_end_retirada", length = 14)
	@DinamycReportMethods(name = "CNPJ Endereco Retirada")
	public String getCnpjEnderecoRetirada() {
		return cnpjEnderecoRetirada;
	}

	public void setCnpjEnderecoRetirada(String cnpjEnderecoRetirada) {
		this.cnpjEnderecoRetirada = cnpjEnderecoRetirada;
	}
	
	

	@Column(name = "EMAIL_ENDERECO_RETIRADA", length = 100)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "emailEnderecoRetirada", name = "Email Endereco Retirada") })
	@DinamycReportMethods(name = "Email Endereco Retirada")
	public String getEmailEnderecoRetirada() {
		return emailEnderecoRetirada;
	}

	public void setEmailEnderecoRetirada(String emailEnderecoRetirada) {
		this.emailEnderecoRetirada = emailEnderecoRetirada;
	}

	@Column(name = "INSC_EST_ENDERECO_RETIRADA", length = 20)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "inscEstEnderecoRetirada", name = "Insc Est Endereco Retirada") })
	@DinamycReportMethods(name = "Insc Est Endereco Retirada")
	public String getInscEstEnderecoRetirada() {
		return inscEstEnderecoRetirada;
	}

	public void setInscEstEnderecoRetirada(String inscEstEnderecoRetirada) {
		this.inscEstEnderecoRetirada = inscEstEnderecoRetirada;
	}

	@Column(name = "NOME_ENDERECO_RETIRADA", length = 100)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "nomeEnderecoRetirada", name = "Nome Endereco Retirada") })
	@DinamycReportMethods(name = "Nome Endereco Retirada")
	public String getNomeEnderecoRetirada() {
		return nomeEnderecoRetirada;
	}

	public void setNomeEnderecoRetirada(String nomeEnderecoRetirada) {
		this.nomeEnderecoRetirada = nomeEnderecoRetirada;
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
